// Stand-in for the TRTC SDK's room client (com.tencent.trtc.TRTCCloud): the SDK's native library,
// its media devices and Tencent's RTC servers are not available here. Rooms live in this process:
// entering, leaving, role switches and mic/camera on/off succeed and fire the listener events the
// SDK fires (onEnterRoom, onExitRoom, onSwitchRole, and onRemoteUserEnterRoom/LeaveRoom and
// onUserAudio/VideoAvailable for the other clients in the same room), always on the main thread.
// There is no audio, so onUserVoiceVolume reports volume 0 at the interval asked for.
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    static final int ERR_SDK_APPID_INVALID = -3317;
    static final int ERR_ROOM_ID_INVALID = -3318;
    static final int ERR_USER_ID_INVALID = -3319;
    static final int ERR_USER_SIG_INVALID = -3320;

    private static TRTCCloud sharedInstance;
    /** Clients that are in a room, by room key. */
    private static final Map<String, List<TRTCCloud>> rooms = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final List<TRTCCloud> subClouds = new ArrayList<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Set<String> mutedRemoteUsers = new HashSet<>();
    private TRTCCloudListener listener;
    private String roomKey;
    private String userId;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean localVideo;
    private boolean allRemoteAudioMuted;
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private int volumeIntervalMs;
    private final Runnable volumeTask = this::reportVolume;

    TRTCCloud() {
    }

    /**
     * The context is not used here, unlike the SDK, which needs it to set up its engine.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            for (TRTCCloud sub : new ArrayList<>(sharedInstance.subClouds)) {
                sharedInstance.destroySubCloud(sub);
            }
            sharedInstance.leave(false);
            sharedInstance = null;
        }
    }

    public TRTCCloud createSubCloud() {
        TRTCCloud sub = new TRTCCloud();
        subClouds.add(sub);
        return sub;
    }

    /** Leaves the sub cloud's room without an onExitRoom, as destroying it does in the SDK. */
    public void destroySubCloud(TRTCCloud subCloud) {
        if (subCloud != null && subClouds.remove(subCloud)) {
            subCloud.leave(false);
            subCloud.listener = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        int error = 0;
        String message = null;
        if (params == null || params.sdkAppId == 0) {
            error = ERR_SDK_APPID_INVALID;
            message = "invalid sdkAppId";
        } else if (TextUtils.isEmpty(params.userId)) {
            error = ERR_USER_ID_INVALID;
            message = "invalid userId";
        } else if (TextUtils.isEmpty(params.userSig)) {
            error = ERR_USER_SIG_INVALID;
            message = "invalid userSig";
        } else if (params.roomId == 0 && TextUtils.isEmpty(params.strRoomId)) {
            error = ERR_ROOM_ID_INVALID;
            message = "invalid roomId";
        }
        if (error != 0) {
            final int code = error;
            final String text = message;
            post(l -> l.onError(code, text, new Bundle()));
            post(l -> l.onEnterRoom(code));
            return;
        }
        leave(false);
        final long start = SystemClock.elapsedRealtime();
        userId = params.userId;
        role = scene == TRTCCloudDef.TRTC_APP_SCENE_LIVE || scene == TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM
                ? params.role : TRTCCloudDef.TRTCRoleAnchor;
        roomKey = params.roomId != 0 ? "id:" + params.roomId : "str:" + params.strRoomId;
        List<TRTCCloud> members;
        synchronized (rooms) {
            members = rooms.get(roomKey);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(roomKey, members);
            }
            members.add(this);
        }
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        if (volumeIntervalMs > 0) {
            mainHandler.postDelayed(volumeTask, volumeIntervalMs);
        }
        for (TRTCCloud other : othersInRoom()) {
            if (other.isAnchor()) {
                announce(other, this);
            }
            if (isAnchor()) {
                announce(this, other);
            }
        }
    }

    public void exitRoom() {
        leave(true);
    }

    public void switchRole(int newRole) {
        if (roomKey != null && newRole != role) {
            if (newRole == TRTCCloudDef.TRTCRoleAnchor) {
                role = newRole;
                for (TRTCCloud other : othersInRoom()) {
                    announce(this, other);
                }
            } else {
                for (TRTCCloud other : othersInRoom()) {
                    other.post(l -> l.onRemoteUserLeaveRoom(userId, 0));
                }
                role = newRole;
            }
        } else {
            role = newRole;
        }
        post(l -> l.onSwitchRole(0, ""));
    }

    public void startLocalAudio() {
        setLocalAudio(true, localAudioMuted);
    }

    /**
     * The quality argument is ignored here, while the SDK uses it to choose speech, default or
     * music audio quality.
     */
    public void startLocalAudio(int quality) {
        setLocalAudio(true, localAudioMuted);
    }

    public void stopLocalAudio() {
        setLocalAudio(false, localAudioMuted);
    }

    public void muteLocalAudio(boolean mute) {
        setLocalAudio(localAudio, mute);
    }

    /**
     * Like muteAllRemoteAudio, this only records the choice here and changes no event, while the
     * SDK stops playing the muted users' audio.
     */
    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteUsers.add(userId);
        } else {
            mutedRemoteUsers.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    /** intervalMs <= 0 turns the volume reports off; the SDK takes 100 ms as the least interval. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mainHandler.removeCallbacks(volumeTask);
        volumeIntervalMs = intervalMs <= 0 ? 0 : Math.max(100, intervalMs);
        if (volumeIntervalMs > 0 && roomKey != null) {
            mainHandler.postDelayed(volumeTask, volumeIntervalMs);
        }
    }

    /**
     * Neither frontCamera nor the view is used here, while the SDK opens that camera and draws the
     * preview into the view; only whether the other clients see this user's video changes.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        setLocalVideo(true);
    }

    public void stopLocalPreview() {
        setLocalVideo(false);
    }

    /**
     * The view is only kept here until stopRemoteView or leaving the room, and streamType is
     * ignored, while the SDK plays the user's stream in the view.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    /**
     * The parameters are only kept here, while the SDK applies them to its video encoder.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    private boolean isAnchor() {
        return role == TRTCCloudDef.TRTCRoleAnchor;
    }

    private boolean sendsAudio() {
        return isAnchor() && localAudio && !localAudioMuted;
    }

    private boolean sendsVideo() {
        return isAnchor() && localVideo;
    }

    private void setLocalAudio(boolean started, boolean muted) {
        boolean before = sendsAudio();
        localAudio = started;
        localAudioMuted = muted;
        final boolean after = sendsAudio();
        if (roomKey != null && before != after) {
            for (TRTCCloud other : othersInRoom()) {
                other.post(l -> l.onUserAudioAvailable(userId, after));
            }
        }
    }

    private void setLocalVideo(boolean started) {
        boolean before = sendsVideo();
        localVideo = started;
        final boolean after = sendsVideo();
        if (roomKey != null && before != after) {
            for (TRTCCloud other : othersInRoom()) {
                other.post(l -> l.onUserVideoAvailable(userId, after));
            }
        }
    }

    /** Tells {@code to} that the anchor {@code anchor} is in the room, with what it sends. */
    private static void announce(TRTCCloud anchor, TRTCCloud to) {
        final String anchorId = anchor.userId;
        to.post(l -> l.onRemoteUserEnterRoom(anchorId));
        if (anchor.sendsAudio()) {
            to.post(l -> l.onUserAudioAvailable(anchorId, true));
        }
        if (anchor.sendsVideo()) {
            to.post(l -> l.onUserVideoAvailable(anchorId, true));
        }
    }

    private void leave(boolean notifySelf) {
        if (roomKey == null) {
            return;
        }
        List<TRTCCloud> others = othersInRoom();
        synchronized (rooms) {
            List<TRTCCloud> members = rooms.get(roomKey);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    rooms.remove(roomKey);
                }
            }
        }
        if (isAnchor()) {
            final String leaving = userId;
            for (TRTCCloud other : others) {
                other.post(l -> l.onRemoteUserLeaveRoom(leaving, 0));
            }
        }
        roomKey = null;
        remoteViews.clear();
        mainHandler.removeCallbacks(volumeTask);
        if (notifySelf) {
            post(l -> l.onExitRoom(0));
        }
    }

    /** The other clients in this client's room, without those of the same user. */
    private List<TRTCCloud> othersInRoom() {
        List<TRTCCloud> result = new ArrayList<>();
        if (roomKey == null) {
            return result;
        }
        synchronized (rooms) {
            List<TRTCCloud> members = rooms.get(roomKey);
            if (members != null) {
                for (TRTCCloud member : members) {
                    if (member != this && !TextUtils.equals(member.userId, userId)) {
                        result.add(member);
                    }
                }
            }
        }
        return result;
    }

    /** Runs every volumeIntervalMs while in a room. */
    private void reportVolume() {
        if (volumeIntervalMs <= 0 || roomKey == null) {
            return;
        }
        final ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        if (sendsAudio()) {
            volumes.add(volumeInfo(""));
        }
        for (TRTCCloud other : othersInRoom()) {
            if (other.sendsAudio()) {
                volumes.add(volumeInfo(other.userId));
            }
        }
        post(l -> l.onUserVoiceVolume(volumes, 0));
        mainHandler.postDelayed(volumeTask, volumeIntervalMs);
    }

    private static TRTCCloudDef.TRTCVolumeInfo volumeInfo(String userId) {
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = userId;
        info.volume = 0;
        return info;
    }

    private interface Event {
        void fire(TRTCCloudListener listener);
    }

    /** Fires the event on the main thread to the listener set at that time. */
    private void post(final Event event) {
        mainHandler.post(() -> {
            TRTCCloudListener current = listener;
            if (current != null) {
                event.fire(current);
            }
        });
    }
}
