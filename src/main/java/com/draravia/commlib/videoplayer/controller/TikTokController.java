/*
 * Drives a video overlay of thumbnail, play button and loading spinner taken from a layout,
 * showing or hiding them for each integer play state passed to setPlayState. Touches go through a
 * GestureDetector: a confirmed single tap pauses the video, and a double tap goes to an optional
 * listener. The play button starts the video, or replays it in state 5. updateProgress passes the
 * position and duration to an optional data listener. initViews must run before setPlayState,
 * clicks or touches, because it assigns the views and the detector they use.
 */
package com.draravia.commlib.videoplayer.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.commlib.R;

import log.LogUtils;

public class TikTokController extends BaseVideoController implements View.OnClickListener {

    public ImageView thumbView;
    public ImageView playButton;
    public ProgressBar loadingBar;
    public GestureDetector gestureDetector;

    public float downX, downY;
    public float moveX, moveY;
    public long lastTapTime;


    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_tiktok_controller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        super.initViews();

        thumbView = controllerView.findViewById(R.id.iv_thumb);
        playButton = controllerView.findViewById(R.id.iv_play);
        loadingBar = controllerView.findViewById(R.id.loading);
        playButton.setOnClickListener(this);
        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap, so a double tap never also pauses the video.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        setOnTouchListener(this::handleTouch);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        // Every touch event goes to the detector, and its result decides whether this listener
        // consumes the event.
        return gestureDetector.onTouchEvent(event);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            videoView.pause();
            return true;
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap does nothing but still counts as handled when no listener is set.
            if (doubleTapListener != null)
            doubleTapListener.onDoubleTap();
            return true;
        }
    }


    @Override
    public int updateProgress() {
        // The position is in milliseconds. For example, 12500 gives 12 seconds and triggers the
        // callback, while 13000 gives 13 and does not.
        int now = (int) videoView.getCurrentPosition();
        if (sendVideoDataListener != null) {
            // Fires on every progress update while the position is within the 12th second
            if (now / 1000 == 12) {
                sendVideoDataListener.onReachedTwelveSeconds();
            }
            // The duration is sent on every update while a listener is set, not just once.
            sendVideoDataListener.onDurationKnown(videoView.getDuration());
        }

        return now;
    }

    public ImageView getThumb() {
        return thumbView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // In state 5 the video is replayed through replay(true), and in every other state
            // start() is called.
            if (playState == 5) {
                videoView.replay(true);
            } else {
                videoView.start();
            }
        }
    }
    
    public interface DoubleTapListener {
        void onDoubleTap();

    }

    public interface SendVideoDataListener {
        void onReachedTwelveSeconds();

        void onDurationKnown(long duration);
    }

    /**
     * Stays null until setOnSendVideoData is called, and updateProgress skips all reporting while
     * it is null.
     */
    public SendVideoDataListener sendVideoDataListener;

    public void setOnSendVideoData(SendVideoDataListener listener) {
        this.sendVideoDataListener = listener;
    }

    /**
     * May be null, and onDoubleTap checks it before each call.
     */
    public DoubleTapListener doubleTapListener;

    public void setOnDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        LogUtils.log("playState %s", playState);
        // States with no case, such as 2, leave every view as it was.
        switch (playState) {
            case -1:
                playButton.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case 0:
                thumbView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case 1:
                playButton.setVisibility(GONE);
                break;
            case 3:
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                // Posts updateTask when state 3 is entered, which drives the progress updates.
                post(updateTask);
                break;
            case 4:
                playButton.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case 5:
                playButton.setVisibility(VISIBLE);
                break;
            case 6:
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            // Hides only the spinner and leaves the play button and thumbnail as they were.
            case 7:
                loadingBar.setVisibility(GONE);
                break;
        }
    }
}
