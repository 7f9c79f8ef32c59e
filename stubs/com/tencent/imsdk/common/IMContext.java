// Stand-in for the Tencent IM SDK (com.tencent.imsdk.common.IMContext): runs SDK callbacks on the main thread.
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;

public class IMContext {
    private static final IMContext instance = new IMContext();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMContext getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
