/*
 * Shows a centred notice line: who revoked a message when the status is revoked, otherwise the
 * message's extra as text.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A line in the middle of the list: a revoked message or a group notice.
 */
public class MessageTipsHolder extends MessageBaseHolder {
    private final TextView tipsText;

    public MessageTipsHolder(View itemView) {
        super(itemView);
        tipsText = itemView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // The text names the user for an own message and the other party otherwise.
            tipsText.setText(msg.isSelf() ? "您撤回了一条消息" : "对方撤回了一条消息");
        } else {
            // A null extra shows as the text "null" rather than failing.
            tipsText.setText(String.valueOf(msg.getExtra()));
        }
    }
}
