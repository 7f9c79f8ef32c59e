/*
 * Shows a voice message's length in seconds and plays it when the bubble is tapped. The duration
 * comes from the IM sound element. For a custom message it comes from the message's data, which
 * also gives a remote url. A tap stops any playback in progress. Otherwise it plays a local file
 * that exists, downloads an IM sound and then plays it, or plays the remote url. All playback goes
 * through the single AudioPlayer instance.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

/**
 * A voice message: its length; a tap plays it (a received IM voice is downloaded first), a tap
 * while playing stops it.
 */
public class MessageAudioHolder extends MessageContentHolder {
    private ImageView audioPlayImage;
    private TextView audioTimeText;

    public MessageAudioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        audioPlayImage = rootView.findViewById(R.id.audio_play_iv);
        audioTimeText = rootView.findViewById(R.id.audio_time_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        long seconds = 0;
        String url = null;
        if (msg.getElement() instanceof TIMSoundElem) {
            seconds = ((TIMSoundElem) msg.getElement()).getDuration();
        } else {
            CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(msg);
            CustomMsgStringBean.MessageDataBean data = bean == null ? null : bean.getMessageDataBean();
            if (data != null) {
                seconds = data.getDuration();
                url = data.getUrl();
            }
        }
        // The number is followed by two apostrophes, so 12 seconds reads 12''.
        audioTimeText.setText(seconds + "''");
        // Copied into a final local so the click lambda can capture it; it stays null when the
        // custom data is missing or has no url.
        final String remote = url;
        msgContentFrame.setOnClickListener(v -> {
            // AudioPlayer is one shared instance, so this stops playback started from any row, not
            // only this one, and the tap does nothing more.
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
                return;
            }
            if (!TextUtils.isEmpty(msg.getDataPath()) && new File(msg.getDataPath()).exists()) {
                play(msg.getDataPath());
            } else if (msg.getElement() instanceof TIMSoundElem) {
                download(msg, (TIMSoundElem) msg.getElement());
            } else if (!TextUtils.isEmpty(remote)) {
                play(remote);
            }
        });
    }

    private void download(final MessageInfo msg, TIMSoundElem sound) {
        // The file is named by the sound's uuid inside the record download directory, and the
        // directory is created first in case it does not exist yet.
        final String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + sound.getUuid();
        new File(TUIKitConstants.RECORD_DOWNLOAD_DIR).mkdirs();
        sound.getSoundToFile(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("语音下载失败");
            }

            @Override
            public void onSuccess() {
                // Storing the path makes the next tap find the local file and play it without
                // downloading again.
                msg.setDataPath(path);
                play(path);
            }
        });
    }

    private void play(String path) {
        // The play image stays selected while playing. The completion callback clears it whether
        // playback succeeded or not.
        audioPlayImage.setSelected(true);
        AudioPlayer.getInstance().startPlay(path, success -> audioPlayImage.setSelected(false));
    }
}
