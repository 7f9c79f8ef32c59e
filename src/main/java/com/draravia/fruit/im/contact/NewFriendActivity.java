package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.draravia.fruit.im.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * New friends (the first entry of the contact list): the users who follow this user and are not
 * followed back. A tap opens their profile, from where a chat starts.
 */
public class NewFriendActivity extends BaseActivity {

    public ContactListView contactListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle("新的联系人", ITitleBarLayout.POSITION.LEFT);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.getRightGroup().setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactListView = new ContactListView(this);
        root.addView(contactListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        contactListView.setOnItemClickListener((position, contact) -> {
            Intent intent = new Intent(NewFriendActivity.this, FriendProfileActivity.class);
            intent.putExtra("content", contact);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        contactListView.loadDataSource(ContactListView.DataSource.NEW_FRIEND_LIST);
    }
}
