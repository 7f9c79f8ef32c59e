/*
 * Records voice to timestamped files and plays files or urls through one shared instance.
 * startRecord arms a 60 s timeout on a main-looper handler. stopRecord or that timeout reports
 * success to the record callback. startPlay first ends any playback still going, which reports
 * false to the old callback. Both flows write the same path field, so getDuration measures
 * whichever ran last.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

/**
 * The one voice recorder and player of the app (voice messages, voice greetings, the floating
 * window's voice input). Records AAC in MPEG-4 files under the app's files directory, on Android's
 * MediaRecorder, and plays a file or url on MediaPlayer. One recording and one playback at a time;
 * the callbacks run on the main thread.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    /** A recording stops by itself after this long, and counts as done. */
    public static final int MAX_RECORD_MILLIS = 60 * 1000;
    /** Shorter recordings have a duration of 0. */
    public static final int MIN_RECORD_MILLIS = 1000;
    /** Added to a duration, so that a caller dividing by 1000 rounds to the nearest second. */
    public static final int ROUNDING_MILLIS = 500;

    /**
     * Created eagerly, so every feature shares one recorder, one player and the path field.
     */
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * Bound to the main looper, so the timeout's stopRecord runs there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback recordCallback;
    private Callback playCallback;
    /**
     * Shared by recording and playback: startRecord and startPlay both overwrite it.
     */
    private String path;
    private MediaRecorder recorder;
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a new recording; its file becomes {@link #getPath()}. The callback hears true when the
     * recording is stopped or reaches {@link #MAX_RECORD_MILLIS}, false when it could not start.
     */
    public void startRecord(Callback callback) {
        // A recording still going is stopped and its file kept, but its callback is replaced
        // without hearing a result.
        stopInternalRecord();
        recordCallback = callback;
        try {
            Context context = BaseApplication.getContext();
            // Each recording gets a new file here; nothing in this class deletes old ones.
            File dir = new File(context.getFilesDir(), "record");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            path = new File(dir, "auto_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then file and encoder, then
            // prepare and start. Setting the encoder before the format throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(path);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();
            // The timeout calls stopRecord, so a recording that runs out reports true, as if the
            // user had stopped it.
            handler.postDelayed(this::stopRecord, MAX_RECORD_MILLIS);
        } catch (Exception e) {
            TUIKitLog.e(TAG, "startRecord failed: " + e);
            // Releases a recorder that was created but failed in prepare or start, then reports
            // false.
            stopInternalRecord();
            onRecordCompleted(false);
        }
    }

    /** Ends the recording and reports it done; without a recording only the callback is dropped. */
    public void stopRecord() {
        // Read before stopInternalRecord nulls the recorder, to tell a real stop from a call with
        // nothing recording.
        boolean recording = recorder != null;
        stopInternalRecord();
        if (recording) {
            onRecordCompleted(true);
        }
        recordCallback = null;
    }

    private void stopInternalRecord() {
        // Cancels the pending timeout. This handler posts nothing else, so clearing all of its
        // messages is enough.
        handler.removeCallbacksAndMessages(null);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start (no data yet) throws; the file is then empty
            TUIKitLog.e(TAG, "stopRecord: " + e);
        }
        // Released even when stop threw, so the microphone is freed.
        recorder.release();
        recorder = null;
    }

    private void onRecordCompleted(boolean success) {
        // Taking and clearing the field before the call means a callback that starts a new
        // recording keeps its new callback, and no result is delivered twice.
        Callback callback = recordCallback;
        recordCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    /**
     * Plays the file or url; the callback hears true at its end, false when it cannot be played or
     * {@link #stopPlay()} ends it. A playback still going is stopped first.
     */
    public void startPlay(String filePath, Callback callback) {
        // Any playback still going reports false to its own callback before the new callback is
        // set.
        stopPlay();
        path = filePath;
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            // At the natural end the player is freed, then true is reported.
            player.setOnCompletionListener(mp -> {
                stopInternalPlay();
                onPlayCompleted(true);
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            TUIKitLog.e(TAG, "startPlay failed: " + e);
            ToastUtil.toastLongMessage("语音文件已损坏或不存在");
            stopInternalPlay();
            onPlayCompleted(false);
        }
    }

    /**
     * With no player it only drops the callback. Otherwise it frees the player and reports false,
     * which startPlay relies on to end the previous playback.
     */
    public void stopPlay() {
        if (player == null) {
            playCallback = null;
            return;
        }
        stopInternalPlay();
        onPlayCompleted(false);
    }

    private void stopInternalPlay() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    private void onPlayCompleted(boolean success) {
        Callback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The last recording's file, or the last file played. */
    public String getPath() {
        return path;
    }

    /**
     * The length of {@link #getPath()} in milliseconds plus {@link #ROUNDING_MILLIS}; 0 when it is
     * shorter than {@link #MIN_RECORD_MILLIS} or cannot be read.
     */
    public int getDuration() {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // A throwaway player is opened only to read the length, and finally releases it on every
        // path.
        MediaPlayer reader = new MediaPlayer();
        try {
            reader.setDataSource(path);
            reader.prepare();
            int duration = reader.getDuration();
            // For example, 3200 ms gives 3700, which a caller dividing by 1000 turns into 3 s.
            // 2600 gives 3100, also 3 s, and 800 gives 0.
            return duration < MIN_RECORD_MILLIS ? 0 : duration + ROUNDING_MILLIS;
        } catch (Exception e) {
            return 0;
        } finally {
            reader.release();
        }
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}
