/*
 * Renders an invitation to a live room as a rounded card in place of the normal bubble. The bind
 * reads msg_data from the custom message bean and parses it into LiveInviteBean, stopping silently
 * if either step yields null. It then sizes the panel corners by sender side, loads the cover and
 * name, and wires the button to HttpService.liveRoom with the sender flag and live id.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.LiveInviteBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.json.JsonUtils;

/**
 * 邀请进入直播间及处理
 */
public class MessageLiveInviteHolder extends MessageContentHolder {
    private final String TAG = MessageLiveInviteHolder.class.getSimpleName();
    /**
     * Kept so the bind can read dimension resources for the corner radii and image radius.
     */
    private final View itemView;



    /**
     * 邀请面板
     */
    private RadiusLinearLayout mLyLiveRoot;

    /**
     * 直播间 名称
     */
    private TextView mTvLiveName;
    /**
     * 直播间 图片
     */
    private ImageView mIvLiveBg;

    /**
     * 直播标签
     */
    private TextView mTvLiveLabel;
    /**
     * 进入直播间
     */
    private TextView mTvLiveGo;


    private final HttpService mHttpService;

    public MessageLiveInviteHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_invite_live;
    }

    @Override
    public void initVariableViews() {
        mLyLiveRoot = rootView.findViewById(R.id.ly_live_root);
        mTvLiveName = rootView.findViewById(R.id.tv_live_name);
        mIvLiveBg = rootView.findViewById(R.id.iv_live_bg);
        mTvLiveLabel = rootView.findViewById(R.id.iv_live_label);
        mTvLiveGo = rootView.findViewById(R.id.tv_live_go);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
        // An early return leaves the views as a previous bind set them on a reused holder.
        if (bean == null) {
            return;
        }
        LiveInviteBean desc = JsonUtils.fromJson(bean.getMsg_data(), LiveInviteBean.class);
        if (desc == null) {
            return;
        }

        // customMessageBubble
        msgContentFrame.setBackground(null);

        int cornerPx = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int arrowPx = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);
        // Own messages get the 12 dp radius top-left and 5 dp top-right, and received ones the
        // reverse. The bottom corners are always 12 dp.
        mLyLiveRoot.getDelegate().setTopLeftRadius(msg.isSelf() ? arrowPx : cornerPx);
        mLyLiveRoot.getDelegate().setTopRightRadius(!msg.isSelf() ? arrowPx : cornerPx);
        mLyLiveRoot.getDelegate().setBottomLeftRadius(arrowPx);
        mLyLiveRoot.getDelegate().setBottomRightRadius(arrowPx);

        int leftPadding = itemView.getResources().getDimensionPixelSize(R.dimen.dp_10);

        // Loads the cover with ic_default_image as the default drawable and a 5 dp corner radius.
        ImageLoader2.loadImage(mIvLiveBg, desc.game_pic, R.drawable.ic_default_image, itemView.getResources().getDimensionPixelSize(R.dimen.dp_5));
        mTvLiveName.setText(desc.name);


        // Both branches call liveRoom the same way, passing isSelf so the service can tell the
        // sides apart. Only the button label differs between own and received messages.
        if (msg.isSelf()) {
            mTvLiveGo.setText("进入直播间");
            mTvLiveGo.setOnClickListener(v -> {
                mHttpService.liveRoom(msg.isSelf(), desc.live_id);
            });
        } else {
            mTvLiveGo.setText("加入直播间");
            mTvLiveGo.setOnClickListener(v -> mHttpService.liveRoom(msg.isSelf(), desc.live_id));
        }
    }

}
