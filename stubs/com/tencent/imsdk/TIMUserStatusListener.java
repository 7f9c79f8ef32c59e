// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserStatusListener).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
