/*
 * Runs a countdown on an Android Handler. start or restart fixes an absolute stop time, calls
 * onStart and posts a tick; each tick reports onTick once per interval and onFinish when the stop
 * time passes. pause removes the pending tick, resume rebuilds the stop time from remainingTime,
 * and cancel sets a flag that makes any queued tick return at once. cancel, pause, restart and the
 * tick handler lock on the helper; start and resume don't.
 */
package com.draravia.commlib.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public class CountDownHelper {

    public CountDownHelper() {}

    public static final int MSG_TICK = 1;

    /**
     * cancelled ends the tick chain at its next message; paused records that the pending tick was
     * removed and resume may post it again.
     */
    public boolean cancelled = false;
    public boolean paused = false;

    public long millisInFuture;
    public long countdownInterval;
    /**
     * stopTime is an absolute SystemClock.elapsedRealtime() value; remainingTime is the time left
     * at the latest tick, or 0 once the countdown is inside its final partial interval.
     */
    public long stopTime;
    public long remainingTime;
    public CountDownListener listener;


    public CountDownHelper(long millisInFuture, long countdownInterval){
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }


    public CountDownHelper(long millisInFuture, long countdownInterval,CountDownListener listener){
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
        this.listener = listener;
    }

    public interface CountDownListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountdownInterval(long countdownInterval) {
        this.countdownInterval = countdownInterval;
    }


    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public final synchronized void cancel() {
        if(handler != null){
            cancelled = true;
            paused = false;
            handler.removeMessages(MSG_TICK);
        }
    }

    public final synchronized void restart(){
        // Throws only when both values are non-positive; with millisInFuture 0 and interval 1000,
        // stopTime equals now and the first tick calls onFinish at once.
        if (millisInFuture <= 0 && countdownInterval <=0) {
            throw new RuntimeException("you must set the millisInFuture > 0 or countdownInterval >0");
        }
        Log.e("CountDownUtils","mMillisInFuture:"+millisInFuture);
        cancelled = false;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        paused = false;
        if(listener!=null) {
            listener.onStart();
        }
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public boolean isPaused() {
        return paused;
    }

    public final synchronized void pause(){
        if(handler != null){
            if(cancelled){
                return;
            }
            // Inside the last partial interval remainingTime is 0, so pause is ignored and the
            // countdown finishes on its own.
            if(remainingTime < countdownInterval){
                return;
            }
            if (!paused) {
                handler.removeMessages(MSG_TICK);
                paused = true;
            }
        }
    }

    public void start(){
        if (millisInFuture <= 0 && countdownInterval <=0) {
            throw new RuntimeException("you must set the millisInFuture > 0 or countdownInterval >0");
        }
        cancelled = false;
        paused = false;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        if(listener!=null) {
            listener.onStart();
        }
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public void resume(){
        if (millisInFuture <= 0 && countdownInterval <=0) {
            throw new RuntimeException("you must set the millisInFuture > 0 or countdownInterval >0");
        }
        if(cancelled){
            return;
        }
        if(remainingTime < countdownInterval){
            return;
        }
        if (paused) {
            // The new stop time counts from now, so the paused span is not taken off the
            // countdown.
            stopTime = SystemClock.elapsedRealtime() + remainingTime;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
            paused = false;
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * helper, so every tick and listener callback runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownHelper.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    remainingTime = 0;
                    if(listener!=null) {
                        listener.onFinish();
                    }
                } else if (millisLeft < countdownInterval) {
                    remainingTime = 0;
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if(listener!=null) {
                        listener.onTick(millisLeft);
                    }
                    remainingTime = millisLeft;
                    // Example: with interval 1000 and an onTick that takes 2500 ms, delay goes
                    // 1000 - 2500 = -1500, then -500, then 500, so the next tick falls on the next
                    // interval boundary; with a 0 interval the loop stops at once and the negative
                    // delay is treated as no delay.
                    long delay;
                    // 若回调耗时超过一个间隔，则顺延到下一个间隔
                    for (delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime(); delay < 0 && countdownInterval > 0; delay += countdownInterval) {
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
