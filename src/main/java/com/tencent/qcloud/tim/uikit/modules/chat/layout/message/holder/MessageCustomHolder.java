/*
 * Shows a custom message that has no holder of its own by letting the app's drawer add views to
 * the bubble through addMessageContentView. The bubble is cleared on every bind. If there is no
 * drawer, or the drawer adds nothing, the message's extra is shown as plain text.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A card (custom message) that has no holder of its own: the app draws it into the bubble
 * (MessageLayout.IOnCustomMessageDrawListener); without a drawer it shows its short text.
 */
public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // No fixed layout, because the content is rebuilt on every bind.
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clearing first drops the views left from the message this reused row showed before.
        msgContentFrame.removeAllViews();
        MessageLayout.IOnCustomMessageDrawListener drawer = mAdapter == null ? null : mAdapter.getOnCustomMessageDrawListener();
        if (drawer != null) {
            drawer.onDraw(this, msg);
        }
        if (msgContentFrame.getChildCount() == 0) {
            TextView text = new TextView(rootView.getContext());
            text.setText(String.valueOf(msg.getExtra()));
            msgContentFrame.addView(text);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }
}
