/*
 * Shows a profile header at the top of a chat, made of age, profession, a voice intro, up to four
 * photos and a description, from a MsgHeaderInfoBean handed in through setMsgHeaderInfo. The bean
 * must be set before layoutViews runs; without a bean the whole row is collapsed to zero size and
 * hidden. Views are looked up once in the constructor, where the two click listeners are also
 * attached. The listeners read the bean when tapped and post a CommTimObjectEvenBus event carrying
 * a one-entry map, leaving navigation and playback to the event's subscribers.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.bean.MsgHeaderInfoBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.common.CommTimEvenBusEnum;
import com.tencent.qcloud.tim.uikit.utils.common.CommTimObjectEvenBus;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHeaderInfoHolder  extends MessageBaseHolder {
    /**
     * Null until setMsgHeaderInfo is called; both rendering and the click handlers branch on it.
     */
    private MsgHeaderInfoBean headerInfoBean = null;
    private RadiusLinearLayout msgHeaderInfoLayout; //消息头
    public TextView layoutInfoAboutAge; //年龄
    public TextView layoutInfoProfession;   //职业
    public LinearLayout layoutInfoVoice;
    public TextView layoutInfoVoiceLen; //语音时长
    public ImageView layoutInfoPhotoOne; //图片一
    public ImageView layoutInfoPhotoTwo; //图片二
    public ImageView layoutInfoPhotoThree;    //图片三
    public ImageView layoutInfoPhotoFour;    //图片四
    public TextView layoutInfoDesc; //描述

    public MessageHeaderInfoHolder(View itemView) {
        super(itemView);
        msgHeaderInfoLayout = itemView.findViewById(R.id.msgheader_info_layout);
        layoutInfoAboutAge = itemView.findViewById(R.id.chat_layout_info_about_age);
        layoutInfoProfession = itemView.findViewById(R.id.chat_layout_info_profession);
        layoutInfoVoice = itemView.findViewById(R.id.chat_layout_info_voice);
        layoutInfoVoiceLen = itemView.findViewById(R.id.chat_layout_info_voicelen);
        layoutInfoPhotoOne = itemView.findViewById(R.id.chat_layout_info_photo_one);
        layoutInfoPhotoTwo = itemView.findViewById(R.id.chat_layout_info_photo_two);
        layoutInfoPhotoThree = itemView.findViewById(R.id.chat_layout_info_photo_three);
        layoutInfoPhotoFour = itemView.findViewById(R.id.chat_layout_info_photo_four);
        layoutInfoDesc = itemView.findViewById(R.id.chat_layout_info_desc);

        // Posts the header owner's uid under the key "uid" with the others-home-page notice; a tap
        // before any bean is set does nothing.
        msgHeaderInfoLayout.setOnClickListener(v -> {
            if(headerInfoBean!=null){
                Map<String, Object> data = new HashMap<>();
                data.put("uid", headerInfoBean.uid);
                EventBus.getDefault().post(new CommTimObjectEvenBus(CommTimEvenBusEnum.Common_Tim_OthersHomePage_Notice, data));
            }
        });

        // Posts the voice value under the key "info_voice" with the audio-player notice; the voice
        // row is only visible when that value is non-empty and its length is positive.
        layoutInfoVoice.setOnClickListener(v -> {
            if(headerInfoBean!=null){
                Map<String, Object> data = new HashMap<>();
                data.put("info_voice", headerInfoBean.info_voice);
                EventBus.getDefault().post(new CommTimObjectEvenBus(CommTimEvenBusEnum.Common_Tim_AudioPlayer_Notice, data));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The cast requires the row's layout params to be RecyclerView.LayoutParams, which holds
        // once a RecyclerView has laid the item out.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (null != headerInfoBean) {
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            // Zero width and height together with GONE keep an empty header from taking any space
            // in the list.
            marginLayoutParams.height = 0;
            marginLayoutParams.width = 0;
            rootView.setVisibility(View.GONE);
        }
        // The params are set again so that the size change is applied to the row.
        rootView.setLayoutParams(marginLayoutParams);
        if(headerInfoBean!=null){

            layoutInfoAboutAge.setText(headerInfoBean.about_age);
            layoutInfoProfession.setText(headerInfoBean.profession);
            // A length of 15 shows as 15 followed by a double quote; an empty voice value or a
            // length of 0 or less hides the whole voice row.
            if (!TextUtils.isEmpty(headerInfoBean.info_voice) &&
                    headerInfoBean.info_voice_len > 0) {
                layoutInfoVoiceLen.setText(headerInfoBean.info_voice_len + "\"");
                layoutInfoVoice.setVisibility(View.VISIBLE);
            } else {
                layoutInfoVoice.setVisibility(View.GONE);
            }

            layoutInfoDesc.setText(headerInfoBean.info);

            // The first photo is loaded without a size or null check, so getPhotos must return a
            // list with at least one entry; this method does not change the first photo view's
            // visibility.
            List<MsgHeaderInfoBean.PhotosBean> photosBeans = headerInfoBean.getPhotos();
            ImageLoader2.loadRoundImageWithError(
                    layoutInfoPhotoOne,
                    photosBeans.get(0).getUrl(),
                    R.drawable.default_chat_icon,
                    R.drawable.default_chat_icon,
                    10);
            // Photos fill the slots in order, and each later slot is tested only when the slot
            // before it had a URL. With three photos where the second URL is empty, only slot one
            // is loaded, slot two is hidden, and slots three and four are not touched.
            if (photosBeans.size() > 1 && photosBeans.get(1) != null && !TextUtils.isEmpty(photosBeans.get(1).getUrl())) {
                ImageLoader2.loadRoundImageWithError(
                        layoutInfoPhotoTwo,
                        photosBeans.get(1).getUrl(),
                        R.drawable.default_chat_icon,
                        R.drawable.default_chat_icon,
                        10);
                layoutInfoPhotoTwo.setVisibility(View.VISIBLE);
                if (photosBeans.size() > 2 && photosBeans.get(2) != null && !TextUtils.isEmpty(photosBeans.get(2).getUrl())) {
                    ImageLoader2.loadRoundImageWithError(
                            layoutInfoPhotoThree,
                            photosBeans.get(2).getUrl(),
                            R.drawable.default_chat_icon,
                            R.drawable.default_chat_icon,
                            10);
                    layoutInfoPhotoThree.setVisibility(View.VISIBLE);
                    if (photosBeans.size() > 3 && photosBeans.get(3) != null && !TextUtils.isEmpty(photosBeans.get(3).getUrl())) {
                        ImageLoader2.loadRoundImageWithError(
                                layoutInfoPhotoFour,
                                photosBeans.get(3).getUrl(),
                                R.drawable.default_chat_icon,
                                R.drawable.default_chat_icon,
                                10);
                        layoutInfoPhotoFour.setVisibility(View.VISIBLE);
                    } else {
                        layoutInfoPhotoFour.setVisibility(View.GONE);
                    }
                } else {
                    layoutInfoPhotoThree.setVisibility(View.GONE);
                }
            } else {
                layoutInfoPhotoTwo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only stores the bean; layoutViews must run again for the change to show.
     */
    public void setMsgHeaderInfo(MsgHeaderInfoBean msgHeaderInfoBean) {
        headerInfoBean = msgHeaderInfoBean;
    }
}
