// Stand-in for the LiteAV SDK's audio effect manager (com.tencent.liteav.audio.TXAudioEffectManager):
// no audio device here, so it only keeps the capture volume it is given.
package com.tencent.liteav.audio;

public class TXAudioEffectManager {
    private int voiceCaptureVolume = 100;

    public void setVoiceCaptureVolume(int volume) {
        voiceCaptureVolume = Math.max(0, Math.min(100, volume));
    }

    public int getVoiceCaptureVolume() {
        return voiceCaptureVolume;
    }
}
