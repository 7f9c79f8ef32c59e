// Stand-in for the LiteAV SDK's RTMP pusher (com.tencent.rtmp.TXLivePusher): no camera, microphone
// or network stream here. startPusher on a push URL succeeds and the push listener gets the connect
// and push-begin events on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.audio.TXAudioEffectManager;

public class TXLivePusher {
    static final int PUSH_EVT_CONNECT_SUCC = 1001;
    static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private ITXLivePushListener listener;
    private boolean pushing;
    private boolean mute;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * As the SDK: -1 for an empty or non-push URL, 0 once pushing.
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("rtmp://") || url.startsWith("trtc://") || url.startsWith("room://"))) {
            return -1;
        }
        pushing = true;
        notifyEvent(PUSH_EVT_CONNECT_SUCC, "connected");
        notifyEvent(PUSH_EVT_PUSH_BEGIN, "push begin");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    /**
     * The flag is only stored here, while the SDK pusher keeps pushing but sends silent audio
     * while muted.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    private void notifyEvent(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        mainHandler.post(() -> {
            if (pushing && listener != null) {
                listener.onPushEvent(event, param);
            }
        });
    }
}
