/*
 * Renders an invitation to join the mic as a rounded card. The bind parses msg_data from the
 * custom message bean into MicUserBean and returns quietly if either is null. It shapes the panel
 * by sender side, as the live-invite card does. The sender sees only the tip. The receiver sees
 * reject and accept buttons, which post a MicMessageJoinEventBus on the default EventBus, leaving
 * the handling to whatever subscribes.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.MicMessageJoinEventBus;
import com.tencent.qcloud.tim.uikit.bean.MicUserBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

/**
 * 邀请上麦及处理
 */
public class MessageMicInviteHolder extends MessageContentHolder {
    private final String TAG = MessageMicInviteHolder.class.getSimpleName();
    private final View itemView;



    /**
     * 邀请面板
     */
    private RadiusRelativeLayout mLyMicRoot;

    /**
     * 邀请提示
     */
    private TextView mTvTips;

    /**
     * 拒绝
     */
    private RadiusTextView mTvReject;

    /**
     * 接受
     */
    private RadiusTextView mTvAccept;

    private final HttpService mHttpService;

    public MessageMicInviteHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_invite_mic;
    }

    @Override
    public void initVariableViews() {
        mLyMicRoot = rootView.findViewById(R.id.ly_mic_root);
        mTvTips = rootView.findViewById(R.id.tv_tips);
        mTvReject = rootView.findViewById(R.id.tv_reject);
        mTvAccept = rootView.findViewById(R.id.tv_accept);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
        // Returning early keeps whatever a previous bind left in the views.
        if (bean == null) {
            return;
        }
        MicUserBean desc = JsonUtils.fromJson(bean.getMsg_data(), MicUserBean.class);
        if (desc == null) {
            return;
        }

        // customMessageBubble
        msgContentFrame.setBackground(null);

        int cornerPx = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int arrowPx = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);
        // Own messages get the 12 dp radius top-left and 5 dp top-right, and received ones the
        // reverse. Both bottom corners are 12 dp.
        mLyMicRoot.getDelegate().setTopLeftRadius(msg.isSelf() ? arrowPx : cornerPx);
        mLyMicRoot.getDelegate().setTopRightRadius(!msg.isSelf() ? arrowPx : cornerPx);
        mLyMicRoot.getDelegate().setBottomLeftRadius(arrowPx);
        mLyMicRoot.getDelegate().setBottomRightRadius(arrowPx);

        // INVISIBLE rather than GONE keeps every child's space, so the card has the same size on
        // both sides.
        mTvTips.setVisibility(msg.isSelf() ? View.VISIBLE : View.INVISIBLE);
        mTvReject.setVisibility(msg.isSelf() ? View.INVISIBLE : View.VISIBLE);
        mTvAccept.setVisibility(msg.isSelf() ? View.INVISIBLE : View.VISIBLE);


        // Listeners are set only for received messages, where the buttons are visible.
        if (!msg.isSelf()) {
            // Each button posts the choice (false to reject, true to accept) together with the
            // inviter's f_uid.
            mTvReject.setOnClickListener(v -> EventBus.getDefault().post(new MicMessageJoinEventBus(false, desc.getF_uid())));
            mTvAccept.setOnClickListener(v -> EventBus.getDefault().post(new MicMessageJoinEventBus(true, desc.getF_uid())));
        }
    }

}
