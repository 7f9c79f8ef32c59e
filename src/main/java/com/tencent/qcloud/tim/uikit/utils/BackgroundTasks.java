/*
 * A process-wide singleton that wraps one Handler on the main looper, so work from any thread can
 * be handed to the UI thread.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class BackgroundTasks {

    private static final BackgroundTasks instance = new BackgroundTasks();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundTasks getInstance() {
        return instance;
    }

    /** Runs at once when called on the main thread, else posts. */
    public void runOnUiThread(Runnable runnable) {
        // Comparing loopers detects the main thread, and running inline there keeps the work in
        // order with the caller's following code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Always posts, even when called from the main thread. It returns false when the main looper
     * cannot take the message.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
