/*
 * Shows the user's groups with the IM UI kit's ContactListView, filling the whole screen, and
 * opens ChatActivity for the tapped group. The click handler is set before the list is loaded, and
 * the list is loaded only once, in onCreate.
 */
package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.draravia.fruit.im.BaseActivity;
import com.draravia.fruit.im.chat.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * The groups the user is in (the second entry of the contact list). A tap opens the group chat.
 */
public class GroupListActivity extends BaseActivity {

    public ContactListView contactListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactListView = ContactListView.showAsScreen(this, "群聊");

        contactListView.setOnItemClickListener((position, contact) -> {
            // Builds the chat target by hand: the Group type, the contact's id as the conversation
            // id, and its display name as the title.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.Group);
            chatInfo.setId(contact.getId());
            chatInfo.setChatName(contact.getDisplayName());
            Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
            // The ChatInfo travels as an extra under "chatInfo"; changing this key breaks the
            // hand-off unless the reading side changes with it.
            intent.putExtra("chatInfo", chatInfo);
            startActivity(intent);
        });
        // Loaded only here, so the list does not refresh when the screen returns to the
        // foreground, unlike NewFriendActivity, which reloads in onResume.
        contactListView.loadDataSource(ContactListView.DataSource.GROUP_LIST);
    }
}
