/*
 * Shows a text message's body with its emoji codes drawn by FaceManager, at the font size from
 * Properties when one is set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A text message, with its emoji codes drawn.
 */
public class MessageTextHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // String.valueOf turns a null extra into the text "null" rather than failing.
        FaceManager.handlerEmojiText(msgBodyText, String.valueOf(msg.getExtra()), false);
        // 0 means no size was set, and the layout's own size stays. A non-zero value is applied in
        // sp, the TextView default unit.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
    }
}
