/*
 * Receives the IM session events that TUIKit passes on. Each method has a default body that only
 * writes a verbose log line, so a subclass overrides just the events it handles.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * IM session events handed out by TUIKit (see TUIKit.addIMEventListener). Override the ones of
 * interest; the defaults only log.
 */
public abstract class IMEventListener {
    /**
     * Fixed to the base class name, so the default logs of every subclass share one tag.
     */
    private static final String TAG = IMEventListener.class.getSimpleName();

    /** The account logged in on another device. */
    public void onForceOffline() {
        TUIKitLog.v(TAG, "onForceOffline");
    }

    /** The user sig is no longer valid; log in again with a new one. */
    public void onUserSigExpired() {
        TUIKitLog.v(TAG, "onUserSigExpired");
    }

    public void onConnected() {
        TUIKitLog.v(TAG, "onConnected");
    }

    public void onDisconnected(int code, String desc) {
        TUIKitLog.v(TAG, "onDisconnected, code:" + code + "|desc:" + desc);
    }
}
