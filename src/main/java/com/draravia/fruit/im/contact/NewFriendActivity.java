/*
 * Lists new friends with ContactListView and opens FriendProfileActivity for the tapped contact.
 * The click handler is set in onCreate and the data is loaded in onResume, so the list is fetched
 * again each time the screen comes back.
 */
package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.draravia.fruit.im.BaseActivity;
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
        contactListView = ContactListView.showAsScreen(this, "新的联系人");

        contactListView.setOnItemClickListener((position, contact) -> {
            Intent intent = new Intent(NewFriendActivity.this, FriendProfileActivity.class);
            // The whole contact object is passed under the key "content", not just its id.
            intent.putExtra("content", contact);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate, so contactListView is already set when it is used here.
        contactListView.loadDataSource(ContactListView.DataSource.NEW_FRIEND_LIST);
    }
}
