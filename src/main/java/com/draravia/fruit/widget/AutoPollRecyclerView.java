/*
 * A RecyclerView that scrolls itself by 2 pixels on each axis every 16 ms while running, driven by
 * a ScrollTask that reposts itself on the view's message queue. start and stop set the scrolling
 * flag and post or remove the task. started records that auto-scroll was requested, so releasing a
 * touch can resume it. With touch enabled, pressing pauses scrolling and lifting resumes it; with
 * touch disabled, onTouchEvent returns false and the list does not handle the touch.
 */
package com.draravia.fruit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    public static final long SCROLL_DELAY = 16l;
    public ScrollTask pollTask;
    public boolean scrolling;
    public boolean touchEnabled;
    public boolean started;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pollTask = new ScrollTask(this);
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    /**
     * 启动自动滚动
     */
    public void start() {
        // Stopping first removes any pending task, so two copies of the self-reposting task never
        // run together and double the speed.
        if (scrolling) {
            stop();
        }
        started = true;
        scrolling = true;
        postDelayed(pollTask, SCROLL_DELAY);
    }

    /**
     * 停止自动滚动
     */
    public void stop() {
        // started stays true here, so a later touch release still restarts scrolling when touch is
        // enabled.
        scrolling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled && scrolling) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (touchEnabled && started) {
                    start();
                }
                break;
        }
        if (touchEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 设置开启手动滚动
     */
    public void setEnableTouch(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public static class ScrollTask implements Runnable {

        /**
         * A weak reference stops the queued task from keeping the view alive. Once the view is
         * collected, run does nothing and the loop ends.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollTask(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && AutoPollRecyclerView.isScrolling(view) && AutoPollRecyclerView.isStarted(view)) {
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, SCROLL_DELAY);
            }
        }
    }

    public static boolean isScrolling(AutoPollRecyclerView view) {
        return view.scrolling;
    }

    public static boolean isStarted(AutoPollRecyclerView view) {
        return view.started;
    }
}
