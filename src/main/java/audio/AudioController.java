/*
 * Keeps one process-wide flag for whether this app holds transient audio focus, so a repeated
 * pause or resume does nothing; both methods lock the single instance.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

import com.draravia.commlib.BaseApplication;

/**
 * Other audio while the user speaks in a voice room: pause takes the audio focus for as long as
 * the user is on the mike (other players pause), resume gives it back.
 */
public final class AudioController {

    private static final AudioController instance = new AudioController();

    /**
     * Focus changes are ignored; abandonAudioFocus needs this same listener object to release the
     * request made with it.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> { };
    private boolean paused;

    private AudioController() {
    }

    public static AudioController getInstance() {
        return instance;
    }

    public synchronized void pause() {
        AudioManager audioManager = audioManager();
        if (paused || audioManager == null) {
            return;
        }
        // paused becomes true only when focus is granted; after a denial, resume does nothing and
        // the next pause asks again.
        paused = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public synchronized void resume() {
        AudioManager audioManager = audioManager();
        if (!paused || audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
        paused = false;
    }

    private static AudioManager audioManager() {
        Context context = BaseApplication.getContext();
        // Null until the application's onCreate has run, and then both pause and resume return
        // early.
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
