/*
 * Declares the abstract contract for a live room: pushing the local stream, playing remote
 * streams, beauty and filter settings, recording, PK and mic links, and room entry. The static
 * getInstance and releaseAll hand off to LiveRoomImpl, so callers get and dispose of the
 * implementation only through this type. Results come back through the RoomCallback interfaces.
 * Some callbacks are registered once by setter methods, and others are passed with each call.
 */
package app.lantaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.draravia.fruit.live.evenbus.UpLivePKEvenBus;
import com.draravia.fruit.live.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import callback.HttpCallback2;

public abstract class LiveRoomEngine {
    /**
     * The set…Callback methods register a listener for later events, unlike the many methods below
     * that take a callback argument with each call.
     */
    public abstract void setErrorCallback(RoomCallback.IdCallback iRtmpErrorListener);

    public abstract void setMotionImage(Bitmap watermark);

    public abstract boolean isPushing();

    public abstract boolean enableAudio(boolean isMute);

    public abstract void stopPushing();

    public abstract void stopPlaying();

    /**
     * The non-deprecated setWhiteness and setBeautyLevel take float levels, while the deprecated
     * beauty setters further down take integer levels.
     */
    public abstract void setWhiteness(float whitenessLevel);

    public abstract void setBeautyLevel(float beautyLevel);

    @Deprecated
    public abstract void setFaceSlim(int facelevel);

    @Deprecated
    public abstract void setEyeScale(int bigeyelevel);

    @Deprecated
    public abstract void setBeautyFilter(int style);

    public abstract void setBeautyType(int type);

    public abstract void setLevel(int level);

    public abstract void setFilterType(int filtertype);

    public abstract void setFilterImage(Bitmap bitmap);

    /**
     * Takes encode width, height and bitrate together and reports through an HttpCallback2
     * listener rather than a RoomCallback type.
     */
    public abstract void setVideoRatio(int encodeWidth, int encodeHeight, int encodeVideoBitrate, HttpCallback2 iLiveEncodeListener);

    public abstract boolean isFeatureEnabled(int feature);

    @Deprecated
    public abstract void setSmooth(int smoothlevel);

    @Deprecated
    public abstract void setRedness(int rednesslevel);

    public abstract void startLocalPreview(TXCloudVideoView txCloudVideoView, String openCamera);

    public abstract void setRoomCallback(RoomCallback callback);

    public abstract void setHandler(Handler handler);

    /**
     * Takes joinRoom's arguments plus a mic flag; both identify the room with an AnchorInfo and
     * report through LiveCallback.
     */
    public abstract void joinRoomWithMic(boolean isMic, AnchorInfo roomId, TXCloudVideoView txCloudVideoView, RoomCallback.LiveCallback callback);

    public abstract void joinRoom(AnchorInfo roomId, TXCloudVideoView txCloudVideoView, RoomCallback.LiveCallback callback);

    public abstract void setPreview(TXCloudVideoView txCloudVideoView, String userId);

    public abstract void setPlayerView(boolean istransparent, TXCloudVideoView txCloudVideoView);

    public abstract void startPlayFlv(String videoUrl, RoomCallback.AnchorCallback anchorCallback);

    public abstract void stopRemotePreview(String remoteVideoUrl);

    public abstract void startRemotePreview(String remoteVideoUrl, TXCloudVideoView txCloudVideoView, RoomCallback.PlayCallback playCallback);

    public abstract void startPlay(String videoUrl, RoomCallback.AnchorCallback anchorCallback);

    public abstract void startMixing(String currentAnchor, RoomCallback.StateCallback roomStateCallback);

    public abstract void setPlayUrlList(String[] highUrlList);

    public abstract void setPlayCacheLevel(int cacheLevel);

    public abstract void setQuality(int profile);

    public abstract void startPlayerView(String playUrl, TXCloudVideoView surfaceView, RoomCallback.PlayCallback playCallback);

    @Deprecated
    public abstract void setPlayerMode(int playerMode);

    public abstract boolean isPlaybackMode(int index);

    public abstract void startRemotePlay(String mPlayUrl, TXCloudVideoView txCloudVideoView, RoomCallback.PlayCallback playCallback);

    public abstract void setRoomId(String roomId);

    public abstract void setPlayWatermark(Bitmap bitmap, float v, float v1, float v2);

    public abstract void startRecording(String recordDir, String msg, RoomCallback.IdCallback recordListener);

    public abstract void setConnectCallback(RoomCallback.ConnectCallback connectCallback);

    /**
     * startPush and startPushRtc take the same parameters and return an int result instead of
     * taking a callback.
     */
    public abstract int startPush(String mPushUrl, boolean isMix, String beautyKey);

    public abstract boolean isPlaying(String mPlayUrl);

    public abstract int startPushRtc(String mPushUrl, boolean isMix, String beautyKey);

    @Deprecated
    public abstract void setUserId(String userId);

    public abstract void setClosedCallback(RoomCallback.CompletionCallback completionCallback);

    public abstract void startLive();

    public abstract void stopLive();

    public abstract void setBgmVolume(float bgmVolume);

    /**
     * startPk and startPkWithCallback take the same arguments and differ only in the listener
     * type, ResultCallback versus IdCallback.
     */
    public abstract void startPk(UpLivePKEvenBus upLivePKEvenBus, String currentAnchor, int normal, String roomId, RoomCallback.ResultCallback listener);

    public abstract void startMicrophone();

    public abstract void stopMicrophone();

    public abstract void setPkCallback(boolean open, String roomId, String userId, RoomCallback.StringCallback listener);

    public abstract void connectPk(boolean open, String roomId, String userId, RoomCallback.ResultCallback listener);

    public abstract void setBgmListener(TXLivePusher.OnBGMNotify onBGMNotify);

    public abstract TXBeautyManager getBeautyManager();

    public abstract void setResumeCallback(RoomCallback.ActionCallback callback);

    public abstract void pauseRoom();

    public abstract void resumeRoom();

    public abstract void startPkWithCallback(UpLivePKEvenBus upLivePKEvenBus, String currentAnchor, int normal, String roomId, RoomCallback.IdCallback listener);

    public abstract void pausePlayer();

    public abstract void resumePlayer();

    public abstract boolean isPaused();

    @Deprecated
    public abstract boolean setBeautyParams(int beauty, int s, int i2, int rosy);

    public abstract void setPlayMute(String userId, boolean isMute);

    public abstract boolean isRecording(String recordDir);

    public abstract void setAnchor(AnchorInfo anchorInfo);

    public abstract void switchCamera();

    public abstract void setFlash(boolean isOpen);

    public abstract int getStreamCount(String uid);

    public abstract void setPauseCallback(RoomCallback.VoidCallback callback);

    public abstract void release();

    /**
     * Returns whatever LiveRoomImpl.getInstance gives for this context.
     */
    public static LiveRoomEngine getInstance(Context context) {
        return LiveRoomImpl.getInstance(context);
    }

    /**
     * Static counterpart to the instance method release, delegating to LiveRoomImpl.releaseAll.
     */
    public static void releaseAll() {
        LiveRoomImpl.releaseAll();
    }

    public abstract void startPlayInRoom(String mPlayUrl, RoomCallback.CompletionCallback onPlayCallback);

    public abstract void setMicEnabled(boolean isEnable);
}
