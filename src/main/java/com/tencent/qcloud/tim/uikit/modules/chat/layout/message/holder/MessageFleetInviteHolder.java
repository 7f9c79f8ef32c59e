/*
 * Renders a fleet-invitation card inside a chat bubble from the JSON in a custom message's
 * msg_data, and wires up its accept button. The constructor looks up an HttpService through
 * ARouter once. initVariableViews must run before layoutVariableViews, because binding writes to
 * the views it finds. Binding stops without changing anything when the custom bean or the parsed
 * FleetMsgData is null. The accept action depends on who sent the message: the sender's own copy
 * posts a join event on EventBus, while a received copy asks the HTTP service to join the sender's
 * fleet.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.FleetMsgData;
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

public class MessageFleetInviteHolder extends MessageContentHolder {
    private final String TAG = MessageFleetInviteHolder.class.getSimpleName();

    private final View itemView;
    private final HttpService mHttpService;

    private RadiusRelativeLayout mLyGameRoot;
    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private TextView mTvGameArea;
    private TextView mTvGameInfo;
    private ImageView mIvGameImage;
    private RadiusTextView mTvContactFlag;
    private RadiusTextView mTvAccept;

    public MessageFleetInviteHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Resolved once per holder and reused by every accept click this holder handles.
        mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_invite_game;
    }

    @Override
    public void initVariableViews() {
        mLyGameRoot = rootView.findViewById(R.id.ly_game_root);

        mIvGameIcon = rootView.findViewById(R.id.iv_game_icon);
        mTvGameName = rootView.findViewById(R.id.tv_game_name);
        mTvGameArea = rootView.findViewById(R.id.tv_game_area);
        mTvGameInfo = rootView.findViewById(R.id.tv_game_info);
        mIvGameImage = rootView.findViewById(R.id.iv_game_image);

        mTvContactFlag = rootView.findViewById(R.id.tv_contact_flag);
        mTvAccept = rootView.findViewById(R.id.tv_accept);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        CustomMsgStringBean stringBean = MsgTypeUtils.getMsgStringBean(msg);
        if (stringBean == null) {
            return;
        }
        FleetMsgData fleetMsgData = JsonUtils.fromJson(stringBean.getMsg_data(), FleetMsgData.class);
        if (fleetMsgData == null) {
            return;
        }
        // Clearing the shared bubble background lets the rounded card below supply the visible
        // shape.
        msgContentFrame.setBackground(null);
        int defaultRadius = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);
        // The corner nearest the sender's avatar gets the smaller radius: an own message gets
        // dp_12 at top-left and dp_5 at top-right, a received one the reverse, and both bottom
        // corners use dp_12.
        mLyGameRoot.getDelegate().setTopLeftRadius(msg.isSelf() ? radius : defaultRadius);
        mLyGameRoot.getDelegate().setTopRightRadius(!msg.isSelf() ? radius : defaultRadius);
        mLyGameRoot.getDelegate().setBottomLeftRadius(radius);
        mLyGameRoot.getDelegate().setBottomRightRadius(radius);
        ImageLoader2.loadRoundImage(mIvGameIcon, fleetMsgData.getGame_icon(), R.drawable.head_portrait, -1);
        ImageLoader2.loadRoundImage(mIvGameImage, fleetMsgData.getGame_pic(), R.drawable.ic_default_image, itemView.getResources().getDimensionPixelSize(R.dimen.dp_5));
        mTvGameName.setText(fleetMsgData.getGame_name());
        mTvGameArea.setText(fleetMsgData.getArea());
        // Each successful bind replaces this listener, so its captured msg and fleetMsgData belong
        // to the message bound most recently.
        mTvAccept.setOnClickListener(v -> {
            if (msg.isSelf()) {
                EventBus.getDefault().post(new JoinFleetInventBus(fleetMsgData.getFleet_id()));
            } else {
                // The sender id must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException inside the click handler.
                int toUid = Integer.valueOf(msg.getFromUser());
                mHttpService.fleet2Join(toUid, fleetMsgData.getFleet_id(), fleetMsgData.getGame_id());

            }
        });
    }
}
