/*
 * A chat list holder for a family-invite custom message. It parses the message's msg_data JSON
 * into FamilyInviteBean and fills a card with the avatar, family name and invite text. The card's
 * top corners depend on which side sent it. The button depends on direction: the sender's own card
 * enters the family room, and a received card accepts the invite on behalf of the message's
 * sender. initVariableViews must run before layoutVariableViews, which reads the view fields it
 * fills.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.FamilyInviteBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.json.JsonUtils;

public class MessageFamilyInviteHolder extends MessageContentHolder {
    private final String TAG = MessageFamilyInviteHolder.class.getSimpleName();
    private final View     itemView;
    private final HttpService mHttpService;

    private RadiusLinearLayout mLyFamilyRoot;
    private ImageView          mIvAvatar;
    private TextView           mTvFamilyName;
    private RadiusTextView     mTvJoinFamily;
    private TextView inviteNameTv;

    public MessageFamilyInviteHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Each holder resolves the HTTP service once through its route path and reuses it for
        // button taps.
        mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_invite_family;
    }

    @Override
    public void initVariableViews() {
        // Looks up the card's views in rootView so that each bind can update them.
        mLyFamilyRoot = rootView.findViewById(R.id.ly_family_root);
        mIvAvatar = rootView.findViewById(R.id.iv_avatar);
        mTvFamilyName = rootView.findViewById(R.id.tv_family_name);
        mTvJoinFamily = rootView.findViewById(R.id.tv_join_family);
        inviteNameTv = rootView.findViewById(R.id.tv_family_desc);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // If the custom payload or its inner JSON cannot be read, the method returns before
        // touching any view.
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
        if (bean == null) {
            return;
        }
        final FamilyInviteBean familyInviteBean = JsonUtils.fromJson(bean.getMsg_data(), FamilyInviteBean.class);
        if (familyInviteBean == null) {return;}
        // Clears the bubble background so only the card's own rounded shape shows.
        msgContentFrame.setBackground(null);


        // The top corner on one side uses 5dp and every other corner uses 12dp. For the sender's
        // own message, top-left is 12dp and top-right is 5dp; for a received message, the two top
        // corners swap.
        int defaultSpace = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int maxSpace = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);
        mLyFamilyRoot.getDelegate().setTopLeftRadius(msg.isSelf() ? maxSpace : defaultSpace);
        mLyFamilyRoot.getDelegate().setTopRightRadius(!msg.isSelf() ? maxSpace : defaultSpace);
        mLyFamilyRoot.getDelegate().setBottomLeftRadius(maxSpace);
        mLyFamilyRoot.getDelegate().setBottomRightRadius(maxSpace);
        int pic = itemView.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Falls back to head_portrait when the avatar cannot be loaded.
        ImageLoader2.load(mIvAvatar, familyInviteBean.getAvatar(), R.drawable.head_portrait, pic);
        mTvFamilyName.setText(familyInviteBean.getFamily_name());
        inviteNameTv.setText(familyInviteBean.getInvite_text());

        // The label and listener are set again on every bind, so a reused holder acts on the
        // current message's family_id.
        if (msg.isSelf()) {
            mTvJoinFamily.setText("进入家族");
            mTvJoinFamily.setOnClickListener(v -> {
                mHttpService.familyRoom(familyInviteBean.getFamily_id());
            });
        } else {
            mTvJoinFamily.setText("加入家族");
            mTvJoinFamily.setOnClickListener(v -> {
                // Accepts the invite for the family, passing the user who sent the invite message.
                mHttpService.FamilyInviteAccept(familyInviteBean.getFamily_id(), msg.getFromUser());
            });
        }
    }
}
