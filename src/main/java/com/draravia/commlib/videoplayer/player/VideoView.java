/*
 * Holds at most one MediaPlayer, which prepare creates from the stored URL and which starts by
 * itself once prepared. The player's phase is tracked in state. Every change goes through
 * setState, which passes it to the controller so the overlay mirrors the player. The TextureView's
 * Surface can arrive before or after the player exists, and whichever comes second attaches it.
 * prepare adds the view to PlayerManager and only release removes it; stop and a new prepare only
 * free the MediaPlayer.
 */
package com.draravia.commlib.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.commlib.videoplayer.controller.BaseVideoController;

import player.PlayerManager;

/**
 * Plays one video URL with the system MediaPlayer on a TextureView, with a controller laid over
 * it that is told each state change (STATE_*). setUrl takes effect on the next start; resume
 * continues a paused video; release frees the player (the view can start again afterwards).
 */
public class VideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /** Scale modes of setScreenScale: 0 fits the video in the view, 5 crops it to fill. */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * Added first in the constructor, so a controller added later is drawn above it.
     */
    private final TextureView textureView;
    private BaseVideoController controller;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private boolean looping;
    private int screenScale = SCREEN_SCALE_DEFAULT;
    /**
     * In ERROR the player may still be set, after a failed setDataSource or an error while
     * playing; start and replay then prepare a fresh one.
     */
    private int state = STATE_IDLE;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The new controller is told the current state at once, since setState only reaches it
            // on the next change.
            controller.setPlayState(state);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        requestLayout();
    }

    public int getScreenScale() {
        return screenScale;
    }

    public int getState() {
        return state;
    }

    /** Plays from where it stands: a new player is prepared from the URL when there is none. */
    public void start() {
        // A null player, ERROR or IDLE prepares anew; PAUSED, PREPARED and PLAYBACK_COMPLETED play
        // on. PREPARING, PLAYING and the buffering states are left alone, so a second tap while
        // loading does not restart the load.
        if (mediaPlayer == null || state == STATE_ERROR || state == STATE_IDLE) {
            prepare();
        } else if (state == STATE_PAUSED || state == STATE_PREPARED || state == STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    private void prepare() {
        // The old player is freed first so the view holds one MediaPlayer; IDLE is reported only
        // if one existed.
        releasePlayer();
        if (url == null || url.isEmpty()) {
            // A null or empty URL ends in ERROR with no player and without adding the view to
            // PlayerManager.
            setState(STATE_ERROR);
            return;
        }
        PlayerManager.getInstance().add(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        // The listeners are set before prepareAsync, so no callback can come before them. The
        // controller then sees PREPARED and PLAYING in a row.
        mediaPlayer.setOnPreparedListener(player -> {
            setState(STATE_PREPARED);
            player.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(player -> setState(STATE_PLAYBACK_COMPLETED));
        // Returning true marks the error handled, so MediaPlayer does not call the completion
        // listener as well.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_BUFFERED);
                if (player.isPlaying()) {
                    setState(STATE_PLAYING);
                }
            }
            return false;
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // PREPARING is set after setDataSource, so a URL that throws there goes straight to
            // ERROR. The unprepared player stays until the next prepare or release frees it.
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /** From the start again; resetPosition false continues where the video stopped. */
    public void replay(boolean resetPosition) {
        // Any state with a prepared player plays again, PLAYING included. ERROR, IDLE, PREPARING
        // and a null player prepare from scratch, so replay during preparation restarts the load.
        if (mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING) {
            if (resetPosition) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else {
            prepare();
        }
    }

    public void stop() {
        // The player is freed afterwards and the state falls to IDLE. The view stays in
        // PlayerManager.
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARED
                || state == STATE_PLAYBACK_COMPLETED || state == STATE_BUFFERING || state == STATE_BUFFERED)) {
            mediaPlayer.stop();
            releasePlayer();
        }
    }

    public void release() {
        // After stop, this only removes the view from PlayerManager, since releasePlayer finds no
        // player.
        releasePlayer();
        PlayerManager.getInstance().remove(this);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_IDLE);
        }
    }

    public long getCurrentPosition() {
        // The value is 0 before preparation ends and after an error, so controllers can ask in any
        // state.
        return mediaPlayer == null || state == STATE_IDLE || state == STATE_ERROR || state == STATE_PREPARING
                ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null || state == STATE_IDLE || state == STATE_ERROR || state == STATE_PREPARING
                ? 0 : mediaPlayer.getDuration();
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // A player prepared before the surface existed gets it now; otherwise prepare attaches it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // The player is detached first. Returning true lets the TextureView release its
        // SurfaceTexture, and a new one arrives through onSurfaceTextureAvailable.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
