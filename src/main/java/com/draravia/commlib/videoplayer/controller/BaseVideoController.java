/*
 * A FrameLayout that inflates its subclass's layout into itself during construction. It keeps the
 * VideoView it controls, the last state the player reported, and a progress task that posts itself
 * again. Any state but PLAYING cancels pending progress runs.
 */
package com.draravia.commlib.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.commlib.videoplayer.player.VideoView;

/**
 * The views laid over a VideoView: a subclass gives their layout (getLayoutId) and looks its views
 * up in initViews. The player reports its state through setPlayState (VideoView.STATE_*); while it
 * plays, updateTask calls updateProgress once a second.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View controllerView;
    protected VideoView videoView;
    protected int playState = VideoView.STATE_IDLE;

    /**
     * setPlayState never posts this task; it only removes it. Once posted, the task keeps going
     * for as long as the state stays PLAYING.
     */
    protected final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playState == VideoView.STATE_PLAYING) {
                postDelayed(this, 1000);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs inside the constructor chain, before a subclass's own field initializers,
        // so overrides of initViews and getLayoutId cannot yet rely on subclass fields.
        initViews();
    }

    public abstract int getLayoutId();

    protected void initViews() {
        // With attachToRoot true, the layout is added as a child of this view, and inflate returns
        // this view, not the layout's root.
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        if (playState != VideoView.STATE_PLAYING) {
            // Pause, completion, error, buffering and every other state stop the repeating task,
            // so no update runs while the player is not playing.
            removeCallbacks(updateTask);
        }
    }

    /** The position shown, in milliseconds. */
    protected int updateProgress() {
        // The long position is narrowed to int; without a VideoView the result is 0.
        return videoView == null ? 0 : (int) videoView.getCurrentPosition();
    }
}
