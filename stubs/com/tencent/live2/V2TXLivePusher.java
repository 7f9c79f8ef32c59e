// Stand-in for the LiteAV SDK's V2 pusher interface (com.tencent.live2.V2TXLivePusher).
package com.tencent.live2;

public interface V2TXLivePusher {
    int startPush(String url);

    int stopPush();

    /** 1 while pushing, else 0. */
    int isPushing();

    int startMicrophone();

    int stopMicrophone();

    int startScreenCapture();

    int stopScreenCapture();

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);
}
