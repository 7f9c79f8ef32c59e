/*
 * Shows the profile of the contact passed under "content", which comes from the contact list or
 * the blacklist, and handles its two buttons. Start conversation builds a C2C ChatInfo for the
 * contact and opens ChatActivity with it. Delete friend opens MainActivity.
 */
package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draravia.fruit.im.BaseActivity;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

public class FriendProfileActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_profile_activity);
        FriendProfileLayout friendProfileLayout = findViewById(R.id.friend_profile);

        friendProfileLayout.initData(getIntent().getSerializableExtra("content"));
        friendProfileLayout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {
            @Override
            public void onStartConversationClick(ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(contact.getId());
                // The chat title falls back in order from remark to nickname to id. For example,
                // an empty remark with a non-empty nickname gives the nickname, and both empty
                // gives the id.
                String chatName = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    chatName = contact.getNickname();
                }
                chatInfo.setChatName(chatName);

                // This is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                Intent intent = new Intent(YddApp.getAppInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YddApp.getAppInstance().startActivity(intent);
            }

            @Override
            public void onDeleteFriendClick(String id) {
                // This is started from this activity's own context, so no NEW_TASK flag is needed.
                // The profile screen itself is not finished here.
                Intent intent = new Intent(YddApp.getAppInstance(), MainActivity.class);
                FriendProfileActivity.this.startActivity(intent);
            }
        });
    }
}
