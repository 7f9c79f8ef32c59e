/*
 * Shows one chat. setChatInfo stores the chat, titles the screen, and points the matching manager
 * and the input bar at it. initDefault then binds the message list to that chat's store and loads
 * it. The order matters: initDefault opens the chat only if setChatInfo came first. The manager is
 * chosen anew from the stored chat's type on every call, so group and one-to-one chats share this
 * layout.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

/**
 * The chat screen of one chat (ChatInfo): a one-to-one chat through C2CChatManagerKit, a group
 * chat through GroupChatManagerKit.
 */
public class ChatLayout extends AbsChatLayout {
    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ChatManagerKit getChatManager() {
        // A null chat, or any type other than Group, falls back to the one-to-one manager, so a
        // manager is available even before a chat is set.
        if (mChatInfo != null && mChatInfo.getType() == TIMConversationType.Group) {
            return GroupChatManagerKit.getInstance();
        }
        return C2CChatManagerKit.getInstance();
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    /** Opens the chat: its title, and its messages once the layout is wired (initDefault). */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        // An empty or null name shows the id instead; for example, a name of "" and an id of
        // "1001" titles the screen 1001.
        getTitleBar().setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName(),
                ITitleBarLayout.POSITION.MIDDLE);
        getChatManager().setCurrentChatInfo(chatInfo);
        getInputLayout().setChatInfo(chatInfo);
    }

    @Override
    public void initDefault() {
        super.initDefault();
        if (mChatInfo != null) {
            openChat();
        }
    }

    private void openChat() {
        // The adapter reads the same per-id store that the manager fills, so messages loaded
        // through the manager appear in this list.
        mAdapter.setRepository(ChatMsgRepository.getInstance(mChatInfo.getId()));
        loadMessages();
    }
}
