/*
 * Renders an audio or video call record as one line of text with an icon. The text first shows the
 * message extra through the emoji handler. It is then rebuilt from the custom bean in three steps:
 * a prefix chosen by comparing the sender with the bean's f_uid, a status phrase chosen by
 * msg_type_desc, and a side-specific text colour and icon. The icon is drawn on the right for own
 * messages and on the left for received ones.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draravia.commlib.utils.DateUtils;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CallMsgBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.activity.ActivityStackManager;

import app.json.JsonUtils;

///音视频通话消息布局
public class MessageTRTCHolder extends MessageContentHolder {

    //文本view
    private TextView msgBodyText;

    public MessageTRTCHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        //获取文本view实例
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {


        //设置显示
        msgBodyText.setVisibility(View.VISIBLE);

        //显示文本
        FaceManager.handlerEmojiText(msgBodyText, msg.getExtra().toString(), false);

        // Zero means no configured size, so the layout default is kept.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }


        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);


        // The call details (uid, media type, length) come from msg_data parsed as CallMsgBean.
        CallMsgBean desc = JsonUtils.fromJson(bean.getMsg_data(), CallMsgBean.class);

        StringBuilder sb = new StringBuilder();

        // The uid goes through String.valueOf so it can be compared with the string sender id.
        // Example: a received message from "42" with f_uid 42 and code 101 gets " 对方" and then
        // "已取消 ", giving " 对方已取消 ".
        if (msg.isSelf() && msg.getFromUser().equals(String.valueOf(desc.getF_uid()))) {
            sb.append(" ");
        } else if (!msg.isSelf() && !msg.getFromUser().equals(String.valueOf(desc.getF_uid()))) {
            sb.append(" ");
        } else {

            // Code 104, which shows the call duration, never gets the " 对方" prefix.
            if (bean.getMsg_type_desc() != 104) {
                sb.append(" 对方");
            }
        }

        if (msg.isSelf()) {
            // Codes 104, 101, 106 and 102 append the duration (formatted by
            // DateUtils.formatSeconds), 已取消, 未接听 and 已拒绝. Any other code leaves only the prefix.
            switch (bean.getMsg_type_desc()) {
                case 104:
                    sb.append(String.format(" 聊天时长  %s ",
                            DateUtils.formatSeconds(desc.getLen())
                    ));
                    break;
                case 101:
                    sb.append("已取消 ");
                    break;
                case 106:
                    sb.append("未接听 ");
                    break;
                case 102:
                    sb.append("已拒绝 ");
                    break;
            }
            msgBodyText.setText(sb.toString());

            // Applied only when nonzero, so a colour of zero keeps the layout's colour.
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }

            Drawable rechargeIcon;
            // media_tp 1 picks ic_trtc_my and any other value picks ic_trtc_my1. The drawable is
            // loaded with the top activity as its context.
            if (desc.getMedia_tp() == 1) {
                rechargeIcon = ContextCompat.getDrawable(ActivityStackManager.getInstance().getTopActivity(),
                        R.drawable.ic_trtc_my);

            } else {
                rechargeIcon =
                        ContextCompat.getDrawable(ActivityStackManager.getInstance().getTopActivity(),
                                R.drawable.ic_trtc_my1);
            }
            // Own messages draw the icon at the end (right) of the text.
            msgBodyText.setCompoundDrawablesWithIntrinsicBounds(null, null, rechargeIcon, null);

        } else {


            // The same code-to-phrase mapping as for own messages.
            switch (bean.getMsg_type_desc()) {
                case 104:
                    sb.append(String.format(" 聊天时长  %s ",
                            DateUtils.formatSeconds(desc.getLen())
                    ));
                    break;
                case 101:
                    sb.append("已取消 ");
                    break;
                case 106:
                    sb.append("未接听 ");
                    break;
                case 102:
                    sb.append("已拒绝 ");
                    break;
            }
            msgBodyText.setText(sb.toString());


            // The received side uses the left-side colour, again only when nonzero.
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }

            Drawable rechargeIcon;
            // On the received side, media_tp 1 picks ic_trtc_other1 and any other value picks
            // ic_trtc_other.
            if (desc.getMedia_tp() == 1) {
                rechargeIcon = ContextCompat.getDrawable(ActivityStackManager.getInstance().getTopActivity(),
                        R.drawable.ic_trtc_other1);

            } else {
                rechargeIcon = ContextCompat.getDrawable(ActivityStackManager.getInstance().getTopActivity(), R.drawable.ic_trtc_other);
            }
            // Received messages draw the icon at the start (left) of the text.
            msgBodyText.setCompoundDrawablesWithIntrinsicBounds(rechargeIcon, null, null, null);
        }
        // The empty listener marks the text as clickable, so a tap on it does nothing.
        msgBodyText.setOnClickListener(view -> {
        });


    }


}
