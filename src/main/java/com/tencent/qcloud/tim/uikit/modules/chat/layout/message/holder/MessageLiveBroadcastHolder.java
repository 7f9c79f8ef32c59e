/*
 * Shows a live-room invitation card built from a custom message's raw JSON. layoutVariableViews
 * parses the element bytes into a root bean. It then parses the nested msg_data into one of two
 * beans, chosen by the secondary type, and fills the image, title and text from it. It also starts
 * the card's frame animation. A tap on the card opens a room through the router-resolved service,
 * guarded by lastTime, which every bind of this holder shares.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.KingInvitationBean;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.LiveInvitationBean;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.MsgAnalysisRootBean;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.TextImage;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;

///直播邀请消息布局
public class MessageLiveBroadcastHolder extends MessageContentHolder {

    //直播间标题
    private TextView textView1;
    //直播间图片
    private ImageView imageView;
    //直播间描述
    private TextView textView;
    //直播间布局
    private View parentView;
    //动画
    private ImageView mLiveInviteAni;
    /**
     * Visible only for secondary type 84; otherwise INVISIBLE, so it still takes its space in the
     * layout.
     */
    private ImageView LiveVsImg;
    private ImDownloadHttpService mImDownloadHttpService;
    //房间id
    private String roomID;
    /**
     * Time of the last tap that was acted on; starting at 0 lets the first tap through.
     */
    private long lastTime = 0;


    public MessageLiveBroadcastHolder(View itemView) {
        super(itemView);
        mImDownloadHttpService = (ImDownloadHttpService) ARouter.getInstance().build("/http/UikitDownloadHttpService").navigation();

    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_live_broadcast;
    }

    @Override
    public void initVariableViews() {
        textView1 = rootView.findViewById(R.id.live_title1);
        imageView = rootView.findViewById(R.id.live_img);
        textView = rootView.findViewById(R.id.live_text);
        parentView = rootView.findViewById(R.id.live_root);
        mLiveInviteAni = rootView.findViewById(R.id.live_invite_img);
        LiveVsImg = rootView.findViewById(R.id.live_vs_img);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        TIMCustomElem elem = (TIMCustomElem) msg.getElement();
        // new String(byte[]) decodes the payload with the platform default charset before Gson
        // parses it.
        String data = new String(elem.getData());
        Gson gson = new Gson();
        MsgAnalysisRootBean root = gson.fromJson(data, MsgAnalysisRootBean.class);
        TextImage livebean;
        // Type 84 parses msg_data as KingInvitationBean and shows the versus image; every other
        // type uses LiveInvitationBean. Both are read only through TextImage below.
        if (root.getSecond_msg_type() == 84) {
            livebean = gson.fromJson(root.getMsg_data(), KingInvitationBean.class);
            LiveVsImg.setVisibility(View.VISIBLE);
        } else {
            livebean = gson.fromJson(root.getMsg_data(), LiveInvitationBean.class);
            LiveVsImg.setVisibility(View.INVISIBLE);
        }
        // Loads the cover with a 24 px corner radius and passes null for the third argument.
        GlideEngine.loadCornerImage(imageView, livebean.getImageUrl(), null, 24.0F);
        textView1.setText(livebean.getTitleStr());
        textView.setText(livebean.getTextStr());


        //2秒内防重复点击
        parentView.setOnClickListener((View v) -> {
            // Example: a tap at 5000 ms is taken and stores 5000; a tap at 6500 gives 1500 and is
            // ignored; a tap at 7100 gives 2100 and is taken. The lambda captures root and
            // livebean from this bind.
            if ((System.currentTimeMillis() - lastTime) > 2000L) {
                lastTime = System.currentTimeMillis();
                switch (root.getSecond_msg_type()) {
                    case 84:
                        // The cast holds because type 84 made the bind parse a KingInvitationBean.
                        KingInvitationBean kingInvitationBean = (KingInvitationBean) livebean;
                        mImDownloadHttpService.goKingRoom(msg.getFromUser(), kingInvitationBean.getRoom_id());
                        break;
                    case 85:
                        // Type 85 opens the sender's live room. Any type other than 84 or 85 still
                        // draws the card, but a tap does nothing.
                        mImDownloadHttpService.goLiveRoom(rootView.getContext(), msg.getFromUser());
                        break;
                }
            }
        });

        // Expects the background of live_invite_img to be an AnimationDrawable. It starts only
        // when stopped, so a rebind doesn't restart a running animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLiveInviteAni.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }


    }


    /**
     * newInstance returns a fresh copy, and onClick is empty, so a tap does nothing.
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
