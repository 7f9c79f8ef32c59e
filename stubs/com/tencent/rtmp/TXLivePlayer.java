// Stand-in for the LiteAV SDK's RTMP/FLV player (com.tencent.rtmp.TXLivePlayer): the native player
// cannot load here and there is no media. A valid URL "plays": the listener gets the connect and
// play-begin events on the main thread, and pause/resume/mute only change the player's state.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    static final int PLAY_EVT_CONNECT_SUCC = 2001;
    static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private boolean playing;
    private boolean paused;
    private boolean mute;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /**
     * As the SDK: -1 for an empty URL, -2 for a URL the type cannot play, -3 for an unknown type,
     * 0 once playing.
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (type < PLAY_TYPE_LIVE_RTMP || type > PLAY_TYPE_LOCAL_VIDEO) {
            return -3;
        }
        boolean rtmp = url.startsWith("rtmp://");
        if ((type == PLAY_TYPE_LIVE_RTMP || type == PLAY_TYPE_LIVE_RTMP_ACC) && !rtmp
                || type == PLAY_TYPE_LIVE_FLV && !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -2;
        }
        playing = true;
        paused = false;
        notifyEvent(PLAY_EVT_CONNECT_SUCC, "connected");
        notifyEvent(PLAY_EVT_PLAY_BEGIN, "play begin");
        return 0;
    }

    /**
     * clearLastFrame is ignored here, while the SDK uses it to choose whether the view keeps
     * showing the last frame.
     */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void pause() {
        if (playing) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    private void notifyEvent(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        mainHandler.post(() -> {
            if (playing && listener != null) {
                listener.onPlayEvent(event, param);
            }
        });
    }
}
