/*
 * Shows the blacklisted contacts in a ContactListView and opens a contact's profile when one is
 * tapped. onCreate sets the layout, then init finds and wires the title bar and list. onResume
 * reloads the list each time, so changes made on the profile screen appear on return.
 */
package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.draravia.fruit.im.BaseActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class BlackListActivity extends BaseActivity {

    public ContactListView contactListView;
    public TitleBarLayout titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_blacklist_activity);
        // init must run after setContentView, because findViewById needs the inflated layout. It
        // also sets contactListView, which onResume uses.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadBlackList();
    }

    public void reloadBlackList() {
        contactListView.loadDataSource(2);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void init() {
        titleBar = findViewById(R.id.black_list_titlebar);
        titleBar.setTitle(getResources().getString(R.string.blacklist), ITitleBarLayout.POSITION.LEFT);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar keeps only its left action, which closes the screen.
        titleBar.getRightGroup().setVisibility(View.GONE);

        contactListView = findViewById(R.id.black_list);
        contactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent intent = new Intent(BlackListActivity.this, FriendProfileActivity.class);
                // FriendProfileActivity reads the contact back under the "content" key.
                intent.putExtra("content", contact);
                BlackListActivity.this.startActivity(intent);
            }
        });
    }
}
