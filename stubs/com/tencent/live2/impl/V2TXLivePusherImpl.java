// Stand-in for the LiteAV SDK's V2 pusher (com.tencent.live2.impl.V2TXLivePusherImpl): no capture
// devices or stream here; the calls succeed (0) and keep the pusher's state.
package com.tencent.live2.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;

public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final V2TXLiveDef.V2TXLiveMode mode;
    private boolean pushing;
    private boolean microphone;
    private boolean screenCapture;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;

    /**
     * The context is ignored here; the SDK's pusher uses it to reach the camera, microphone and
     * screen capture.
     */
    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    /** As the SDK: -2 (invalid parameter) for an empty URL. */
    @Override
    public int startPush(String url) {
        if (TextUtils.isEmpty(url)) {
            return -2;
        }
        pushing = true;
        return 0;
    }

    @Override
    public int stopPush() {
        pushing = false;
        return 0;
    }

    @Override
    public int isPushing() {
        return pushing ? 1 : 0;
    }

    @Override
    public int startMicrophone() {
        microphone = true;
        return 0;
    }

    @Override
    public int stopMicrophone() {
        microphone = false;
        return 0;
    }

    @Override
    public int startScreenCapture() {
        screenCapture = true;
        return 0;
    }

    @Override
    public int stopScreenCapture() {
        screenCapture = false;
        return 0;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        videoQuality = param;
        return 0;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        audioQuality = quality;
        return 0;
    }
}
