/*
 * Shows a picture, or a video's snapshot with the play mark, in place of the bubble. The source is
 * picked in this order: an existing local file, then the thumbnail url of an IM image element,
 * then the image or snapshot url from the custom data, and last the message's own url.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import java.io.File;

/**
 * A picture or video message: the picture (the video's snapshot) from the local file when there
 * is one, else from its url; a video shows the play mark.
 */
public class MessageImageHolder extends MessageContentHolder {
    private ImageView contentImage;
    private ImageView videoPlayButton;

    public MessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        videoPlayButton = rootView.findViewById(R.id.video_play_btn);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The picture takes the bubble's place, so the background the base holder set is removed.
        msgContentFrame.setBackground(null);
        // For a custom message this is decided again from its data below, replacing the message
        // type's answer.
        boolean video = msg.getMsgType() == MessageInfo.MSG_TYPE_VIDEO;
        String source = null;
        if (!TextUtils.isEmpty(msg.getDataPath()) && new File(msg.getDataPath()).exists()) {
            source = msg.getDataPath();
        } else if (msg.getElement() instanceof TIMImageElem) {
            // If several images are of the Thumb type, the last one wins. With none, source stays
            // null and the message url is used below.
            for (TIMImage image : ((TIMImageElem) msg.getElement()).getImageList()) {
                if (image.getType() == TIMImageType.Thumb) {
                    source = image.getUrl();
                }
            }
        } else {
            CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
            CustomMsgStringBean.MessageDataBean data = bean == null ? null : bean.getMessageDataBean();
            if (data != null) {
                video = !TextUtils.isEmpty(data.getVideoURL());
                // For a video this is the snapshot url. Otherwise it is imageURL, or url when
                // imageURL is empty.
                source = video ? data.getSnapURL() : TextUtils.isEmpty(data.getImageURL()) ? data.getUrl() : data.getImageURL();
            }
        }
        // Catches every branch that found nothing, including a custom message whose data could not
        // be read.
        if (TextUtils.isEmpty(source)) {
            source = msg.getUrl();
        }
        videoPlayButton.setVisibility(video ? View.VISIBLE : View.GONE);
        ImageLoader2.loadImage(contentImage, source, R.drawable.ic_default_image, R.drawable.ic_default_image, 8);
    }
}
