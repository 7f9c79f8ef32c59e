/*
 * Fans one stream of download events out to many subscribers: the downloader is given the single
 * listener from getListener, and each event it gets is replayed on every listener registered
 * through addListener, in the order they were added. The list is the only shared state. Adding the
 * same listener twice is ignored, so it hears each event once.
 */
package download.listeners;

import com.liulishuo.okdownload.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the request-chain events of downloads to every listener added here. getListener always
 * gives the one listener that passes each event on, so callers need no null check.
 */
public class DownloadDispatcher {
    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();

    /**
     * Copied on write, so a listener may remove itself while an event is passed on.
     */
    private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Each loop walks a snapshot of the list taken when iteration starts, so a listener added
     * during an event first hears the next event.
     */
    private final TaskListener dispatchingListener = new TaskListener() {
        @Override
        public void onTaskStart(DownloadTask task) {
            for (TaskListener listener : listeners) {
                listener.onTaskStart(task);
            }
        }

        @Override
        public void onTaskProceed() {
            for (TaskListener listener : listeners) {
                listener.onTaskProceed();
            }
        }
    };

    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    public TaskListener getListener() {
        return dispatchingListener;
    }

    public void addListener(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * A task's request is about to be sent: onTaskStart with the task, then onTaskProceed.
     */
    public interface TaskListener {
        void onTaskStart(DownloadTask task);

        void onTaskProceed();
    }
}
