/*
 * Renders a chat message whose payload carries HTML, shown in an HtmlTextView. The constructor
 * resolves a download service by router path. The base holder supplies the layout id and calls
 * initVariableViews to find the view. Each layoutVariableViews call sets the font size, table
 * spans, list indent and link handler again before it sets the HTML, so a reused holder never
 * keeps settings from another message. Taps on anchor tags pass the link text to the service.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.OnClickATagListener;

///Html文本消息布局
public class MessageHtmlHolder extends MessageContentHolder {

    //文本view
    private HtmlTextView msgBodyText;
    /**
     * Resolved once per holder through ARouter and used only by the anchor-tag click handler.
     */
    private ImDownloadHttpService mImDownloadHttpService;

    public MessageHtmlHolder(View itemView) {
        super(itemView);

        mImDownloadHttpService = (ImDownloadHttpService) ARouter.getInstance().build(
                "/http/UikitDownloadHttpService").navigation();

    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_html;
    }

    @Override
    public void initVariableViews() {
        //获取文本view实例
        msgBodyText = rootView.findViewById(R.id.msg_body_htv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {


        //设置显示
        msgBodyText.setVisibility(View.VISIBLE);

        //设置字体大小
        if (properties.getChatContextFontSize() != 0) {
            // A size of zero means none is configured, so the layout's default text size stays.
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }


        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);

        msgBodyText.setClickableTableSpan(new ClickableTableSpanImpl());

        DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();

        drawTableLinkSpan.setTableLinkText("[tap for table]");
        msgBodyText.setDrawTableLinkSpan(drawTableLinkSpan);


        DisplayMetrics dm = new DisplayMetrics();

        // Converts 10 dp to pixels with the screen density; for example, density 3.0 gives a 30 px
        // list indent.
        msgBodyText.setListIndentPx(10 * TUIKit.getAppContext().getResources().getDisplayMetrics().density);


        msgBodyText.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public void onClick(View widget, @Nullable String spannedText) {
                mImDownloadHttpService.PerformAction(spannedText);

            }
        });


        // A missing payload clears the text, so a reused view shows no earlier HTML; the spans and
        // listener set above still apply.
        if (bean == null || bean.getMessageDataBean() == null) {
            msgBodyText.setText("");
            return;
        }
        msgBodyText.setHtml(bean.getMessageDataBean().getHtml());


    }


    /**
     * newInstance hands the text view a fresh copy for each table, and the empty onClick makes a
     * tapped table do nothing.
     */
    public class ClickableTableSpanImpl extends ClickableTableSpan {
        @Override
        public ClickableTableSpan newInstance() {
            return new ClickableTableSpanImpl();
        }


        @Override
        public void onClick(View widget) {
        }


    }


}
