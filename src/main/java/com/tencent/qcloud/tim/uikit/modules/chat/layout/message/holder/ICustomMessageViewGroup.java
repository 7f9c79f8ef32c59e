/*
 * Lets a custom-message drawer put its own view into a message bubble.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * The bubble a custom message is drawn into (see MessageLayout.IOnCustomMessageDrawListener).
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
