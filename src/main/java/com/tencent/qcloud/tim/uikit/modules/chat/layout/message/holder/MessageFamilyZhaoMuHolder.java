/*
 * A chat list holder for a family recruitment card. It parses msg_data into FamilyZhaoMuMsgData
 * and shows the family icon, picture, name, area and member count. The card's top corners depend
 * on which side sent it. The join button's look is set by direction: it is changed for the
 * sender's own card, and restored to the layout's label and background for a received card. Taps
 * on the card or the button open the family room only on received cards.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.FamilyZhaoMuMsgData;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.json.JsonUtils;

public class MessageFamilyZhaoMuHolder extends MessageContentHolder {
    private final String TAG = MessageFamilyZhaoMuHolder.class.getSimpleName();
    private final View           itemView;
    private final HttpService    mHttpService;
    private       RadiusLinearLayout mLyGameRoot;
    private       ImageView          mIvFamilyAvatar;
    private       TextView           mIvFamilyTitle;//家族名称
    private       TextView           mIvFamilyDesc;//描述
    private       ImageView          mIvFamilyIv;//图片
    private       RadiusTextView     mIvFamilyFlag;
    private       TextView           mIvFamilyArea;//家族区域
    private       TextView           mIvFamilyAreaNum;//家族人数
    private       RadiusTextView     mIvFamilyAdd;
    /**
     * Holds the button's label as inflated from the layout, so a received card can restore it.
     */
    private       CharSequence       mAddLabel;//按钮的布局文字
    /**
     * Holds the button's background as inflated from the layout, used to restore the look for
     * received cards.
     */
    private       Drawable           mAddBackground;//按钮的布局背景

    public MessageFamilyZhaoMuHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_family_zhaomu;
    }

    @Override
    public void initVariableViews() {
        mLyGameRoot = rootView.findViewById(R.id.ly_game_root);

        mIvFamilyAvatar = rootView.findViewById(R.id.family_zhaomu_avatar);
        mIvFamilyTitle = rootView.findViewById(R.id.family_zhaomu_title);
        mIvFamilyDesc = rootView.findViewById(R.id.family_zhaomu_desc);
        mIvFamilyIv = rootView.findViewById(R.id.family_zhaomu_iv);
        mIvFamilyFlag = rootView.findViewById(R.id.family_zhaomu_flag);
        mIvFamilyArea = rootView.findViewById(R.id.family_zhaomu_area);
        mIvFamilyAreaNum = rootView.findViewById(R.id.family_zhaomu_area_num);
        mIvFamilyAdd = rootView.findViewById(R.id.family_zhaomu_area_add);
        // These are read in initVariableViews, before any bind changes the button, so they hold
        // the layout's values and not those of a sender's card.
        mAddLabel = mIvFamilyAdd.getText();
        mAddBackground = mIvFamilyAdd.getBackground();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
        if (bean == null) {
            return;
        }
        // A missing custom payload or unreadable inner JSON ends the bind before any view changes.
        final FamilyZhaoMuMsgData familyZhaoMuMsgData = JsonUtils.fromJson(bean.getMsg_data(), FamilyZhaoMuMsgData.class);
        if (familyZhaoMuMsgData == null) {return;}

        // Clears the bubble background so the card's rounded layout shows on its own.
        msgContentFrame.setBackground(null);

        int defaultSpace = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int maxSpace = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);
        // Top corners follow the sender's side. For the sender's own card, top-left is 12dp and
        // top-right 5dp; for a received card they are reversed. Both bottom corners are 12dp.
        mLyGameRoot.getDelegate().setTopLeftRadius(msg.isSelf() ? maxSpace : defaultSpace);
        mLyGameRoot.getDelegate().setTopRightRadius(!msg.isSelf() ? maxSpace : defaultSpace);
        mLyGameRoot.getDelegate().setBottomLeftRadius(maxSpace);
        mLyGameRoot.getDelegate().setBottomRightRadius(maxSpace);
        // The icon falls back to head_portrait and the picture falls back to ic_default_image when
        // loading fails.
        ImageLoader2.load(mIvFamilyAvatar, familyZhaoMuMsgData.game_icon, R.drawable.head_portrait, -1);
        ImageLoader2.load(mIvFamilyIv, familyZhaoMuMsgData.game_pic, R.drawable.ic_default_image, itemView.getResources().getDimensionPixelSize(R.dimen.dp_5));
        mIvFamilyTitle.setText(familyZhaoMuMsgData.game_name);
        mIvFamilyArea.setText(familyZhaoMuMsgData.area);
        // The member count gets a suffix, so a user_count of 25 shows "25人".
        mIvFamilyAreaNum.setText(familyZhaoMuMsgData.user_count + "人");

        // Only the sender's own card clears the button's background and relabels it "等待接受". A
        // received card gets the layout's back, since a recycled holder may have shown an own card.
        if (msg.isSelf()) {
            mIvFamilyAdd.getDelegate().setBackgroundColor(0);
            mIvFamilyAdd.setText("等待接受");
        } else {
            mIvFamilyAdd.setBackground(mAddBackground);
            mIvFamilyAdd.setText(mAddLabel);
        }

        // Both listeners are replaced on every bind. For the sender's own card a tap does nothing.
        // A received card opens the room for its family_id, from either the card or the button.
        mLyGameRoot.setOnClickListener(v -> {
            if (msg.isSelf()) {return;}
            mHttpService.familyRoom(familyZhaoMuMsgData.family_id);
        });

        mIvFamilyAdd.setOnClickListener(v -> {
            if (msg.isSelf()) {return;}
            mHttpService.familyRoom(familyZhaoMuMsgData.family_id);
        });
    }
}
