/*
 * Holds the single manager for one-to-one chats, which differs from the shared ChatManagerKit only
 * in reporting that its chat is not a group.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

/**
 * The open one-to-one chat.
 */
public class C2CChatManagerKit extends ChatManagerKit {
    private static final C2CChatManagerKit instance = new C2CChatManagerKit();

    public static C2CChatManagerKit getInstance() {
        return instance;
    }

    private C2CChatManagerKit() {
    }

    @Override
    protected boolean isGroup() {
        return false;
    }
}
