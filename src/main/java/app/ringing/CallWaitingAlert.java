/*
 * Plays a looping, quiet ringtone from a raw resource together with repeating vibration while a
 * call waits to connect, and stops both. All state sits in static fields, so the class holds a
 * single player and vibrator shared by every caller. playCallWaiting must come before
 * stopCallWaiting, and the error handler clears the same player and vibrator.
 */
package app.ringing;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.draravia.ydd.R;

import java.io.IOException;

/**
 * 语音通话、视频通话中等待通话
 */
public class CallWaitingAlert {
    /**
     * Per-channel volume scalar: one tenth of full stream volume.
     */
    public static final float VOLUME_LEVEL = 0.1f;

    public static AssetFileDescriptor rawDescriptor;

    public static Vibrator vibrator;
    public static MediaPlayer player;

    public static boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.release();
        player = null;
        vibrator.cancel();
        return true;
    }

    public static void prepareRingtone(Activity activity) {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(CallWaitingAlert::onPlayerError);
        rawDescriptor = activity.getResources().openRawResourceFd(R.raw.call_waiting_bg);
        boolean releasePlayer;
        // If setting the source or preparing throws, player is set to null, so playCallWaiting
        // skips start and only vibrates.
        try {
            player.setDataSource(rawDescriptor.getFileDescriptor(), rawDescriptor.getStartOffset(), rawDescriptor
                    .getLength());
            rawDescriptor.close();
            player.setVolume(VOLUME_LEVEL, VOLUME_LEVEL);
            player.setLooping(true);
            player.prepare();
            releasePlayer = false;
        } catch (IOException e) {
            releasePlayer = true;
        }
        if (releasePlayer) {
            player = null;
        }
    }

    /**
     * 收到通话
     */
    public static void playCallWaiting(Activity activity) {
        prepareRingtone(activity);
        if (player != null) {
            player.start();
        }
        // The pattern waits 500 ms and then vibrates 2000 ms; repeat index 0 loops from the start
        // until cancel.
        vibrator.vibrate(new long[]{500, 2000}, 0);
    }

    public static void stopCallWaiting() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
        player = null;
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = null;
    }

}
