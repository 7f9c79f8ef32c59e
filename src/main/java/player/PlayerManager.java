/*
 * A single shared list of VideoViews, filled by add() and emptied by remove() or release();
 * stopAll() and release() act on every view in it.
 */
package player;

import com.draravia.commlib.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video players that hold a media player, so that a screen leaving can stop or free all of
 * them at once.
 */
public final class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final List<VideoView> players = new ArrayList<>();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void add(VideoView videoView) {
        // A view added twice is kept only once, so it is stopped or released only once.
        if (!players.contains(videoView)) {
            players.add(videoView);
        }
    }

    public void remove(VideoView videoView) {
        players.remove(videoView);
    }

    /** Stops every player; each can start again. */
    public void stopAll() {
        // Iterating over a copy lets a view remove itself from the list during stop() without
        // breaking the loop.
        for (VideoView videoView : new ArrayList<>(players)) {
            videoView.stop();
        }
    }

    /** Frees every player. */
    public void release() {
        for (VideoView videoView : new ArrayList<>(players)) {
            videoView.release();
        }
        players.clear();
    }
}
