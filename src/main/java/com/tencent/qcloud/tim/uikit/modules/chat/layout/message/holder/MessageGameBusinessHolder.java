/*
 * Shows a business message whose HTML body and WeChat id come from the custom message data, and
 * turns a tap on the body, the id or the copy button into one copy-and-open-WeChat request. Font
 * size and colour follow the chat properties, with the right or left colour chosen by whether the
 * message is the user's own. The download service is looked up through ARouter in the constructor
 * and is shared by all three click targets.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;

/**
 * 游戏商家消息展示视图
 */

public class MessageGameBusinessHolder extends MessageContentHolder {

    private TextView msgBodyText;
    private TextView mWeChatIdTv;
    private TextView mCopyAndGoTv;

    private ImDownloadHttpService mImDownloadHttpService;

    public MessageGameBusinessHolder(View itemView) {
        super(itemView);

        mImDownloadHttpService = (ImDownloadHttpService) (ARouter.getInstance().build("/http/UikitDownloadHttpService")).navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_game_business;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_htv);
        mWeChatIdTv = rootView.findViewById(R.id.msg_we_chat_tv);
        mCopyAndGoTv = rootView.findViewById(R.id.msg_copy_go_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        // A zero size or colour means the property is unset, so the layout's own value is kept.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }
        CustomMsgStringBean stringBean = MsgTypeUtils.getMsgStringBean(msg);
        // Both texts are cleared so a recycled holder does not show the previous message's
        // content; the method returns before any listener is attached.
        if (stringBean == null || stringBean.getMessageDataBean() == null) {
            msgBodyText.setText("");
            mWeChatIdTv.setText("");
            return;
        }
        // When getMsgStringBean returns a bean, its message data carries both html and
        // wechat. The HTML is rendered through Html.fromHtml.
        msgBodyText.setText(Html.fromHtml(stringBean.getMessageDataBean().getHtml()));
        mWeChatIdTv.setText(stringBean.getMessageDataBean().getWechat());

        // All three listeners read the WeChat id from the TextView at click time rather than from
        // the bean, so they copy whatever text this bind put there.
        mWeChatIdTv.setOnClickListener(v -> {
            mImDownloadHttpService.CopyAndGoWeChat(mWeChatIdTv.getText().toString());
        });
        mCopyAndGoTv.setOnClickListener(v -> {
            mImDownloadHttpService.CopyAndGoWeChat(mWeChatIdTv.getText().toString());
        });
        msgBodyText.setOnClickListener(v -> {
            mImDownloadHttpService.CopyAndGoWeChat(mWeChatIdTv.getText().toString());
        });
    }

    /**
     * Span type for clickable tables; newInstance hands back a fresh instance of this same class
     * on each call.
     */
    public class ClickableTableSpanImpl extends ClickableTableSpan {

        @Override
        public ClickableTableSpan newInstance() {
            return new ClickableTableSpanImpl();
        }

        @Override
        public void onClick(View view) {

        }
    }
}
