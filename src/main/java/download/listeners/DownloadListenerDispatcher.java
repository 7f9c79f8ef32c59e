/*
 * Lets several listeners follow one okdownload task by giving tasks a single shared
 * DownloadListener and keeping the real listeners in a SparseArray. addListener, attachListener
 * and attachAlternateListener store a listener and then enqueue or execute the task with the
 * shared listener. Task ids placed in pendingRemoveIds have all their listeners dropped once
 * taskEnd has been delivered. Changes to the map and the pending list go through synchronized
 * methods.
 */
package download.listeners;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fans out each download callback to every listener registered for the task. Tasks are given
 * combinedListener, and each callback looks up the current listeners keyed by task.getId(), so
 * listeners can be added or removed while a task runs.
 */
public class DownloadListenerDispatcher {
    /**
     * Ids stay here after their listeners are dropped, so a later run of the same id also loses
     * its listeners at taskEnd until removePendingRemoveId is called.
     */
    public final List<Integer> pendingRemoveIds = new ArrayList<>();
    /**
     * Refers to listenersByTaskId, declared below; this works because the anonymous class reads
     * the outer field when a callback runs, after construction.
     */
    public final DownloadListener combinedListener = new DownloadListener() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            // Callbacks loop over a copied array, so a listener that removes itself or others
            // during the call does not disturb the loop; with no listeners the event is skipped.
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.taskStart(task);
                }
            }
        }

        @Override
        public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchProgress(task, blockIndex, increaseBytes);
                }
            }
        }

        @Override
        public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchEnd(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.taskEnd(task, cause, realCause);
                }
            }

            // Removal runs after every listener has received taskEnd, so none misses the final
            // event.
            if (pendingRemoveIds.contains(task.getId())) {
                removeListeners(task.getId());
            }
        }

        @Override
        public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.downloadFromBreakpoint(task, info);
                }
            }
        }

        @Override
        public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchStart(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectTrialStart(task, requestHeaderFields);
                }
            }
        }

        @Override
        public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, @NonNull ResumeFailedCause cause) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.downloadFromBeginning(task, info, cause);
                }
            }
        }

        @Override
        public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectTrialEnd(task, responseCode, responseHeaderFields);
                }
            }
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
                }
            }
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            DownloadListener[] listeners = listenersFor(task, listenersByTaskId);
            if (listeners == null) {
                return;
            }

            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectStart(task, blockIndex, requestHeaderFields);
                }
            }
        }
    };

    /**
     * An id whose list becomes empty is removed rather than kept with an empty list.
     */
    public final SparseArray<ArrayList<DownloadListener>> listenersByTaskId = new SparseArray<>();

    /**
     * Keeps each id at most once, so a single removePendingRemoveId call clears it.
     */
    public synchronized void addPendingRemoveId(int taskId) {
        if (pendingRemoveIds.contains(taskId)) {
            return;
        }

        pendingRemoveIds.add(taskId);
    }

    /**
     * isCompleted is true while the same task is pending or running; then the listener is only
     * stored and gets events only if that run uses combinedListener, otherwise the task is
     * enqueued with it.
     */
    public synchronized void addListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        storeListener(task, listener);
        if (!isCompleted(task)) {
            task.enqueue(combinedListener);
        }
    }

    /**
     * Takes a raw SparseArray and passes it to getListeners unchanged.
     */
    public static DownloadListener[] listenersFor(DownloadTask task, SparseArray listenersByTaskId) {
        return getListeners(task, listenersByTaskId);
    }

    /**
     * Returns null when the id has no list or an empty one, otherwise a copy of the list as an
     * array, in the order the listeners were stored.
     */
    public static DownloadListener[] getListeners(DownloadTask task, SparseArray<ArrayList<DownloadListener>> listenersByTaskId) {
        ArrayList<DownloadListener> listeners = listenersByTaskId.get(task.getId());
        if (listeners == null || listeners.size() <= 0) {
            return null;
        }

        DownloadListener[] listenersArray = new DownloadListener[listeners.size()];
        listeners.toArray(listenersArray);
        return listenersArray;
    }

    /**
     * A listener already in the task's list (by equals) is neither added twice nor reconfigured. A
     * new ListenerAssist gets setAlwaysRecoverAssistModelIfNotSet(true) once, when first stored.
     */
    public synchronized void storeListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        int taskId = task.getId();
        ArrayList<DownloadListener> listeners = this.listenersByTaskId.get(taskId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            this.listenersByTaskId.put(taskId, listeners);
        }

        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
        if (listener instanceof com.liulishuo.okdownload.core.listener.assist.ListenerAssist) {
            ((com.liulishuo.okdownload.core.listener.assist.ListenerAssist) listener).setAlwaysRecoverAssistModelIfNotSet(true);
        }
    }

    public synchronized void removeListeners(int taskId) {
        this.listenersByTaskId.remove(taskId);
    }

    /**
     * Empty ids are collected and removed after the loop because removing from a SparseArray while
     * walking it by index with valueAt and keyAt would shift later entries and skip some.
     */
    public synchronized void removeListenerFromAll(DownloadListener listener) {
        int size = this.listenersByTaskId.size();
        List emptyKeys = new ArrayList();

        for (int i = 0; i < size; ++i) {
            List<DownloadListener> listeners = this.listenersByTaskId.valueAt(i);
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    emptyKeys.add(this.listenersByTaskId.keyAt(i));
                }
            }
        }

        for (int taskId : (List<Integer>)emptyKeys) {
            this.listenersByTaskId.remove(taskId);
        }
    }

    /**
     * Returns whether the listener was in the task's list. An emptied list is removed, so
     * getListeners returns null for that id and callbacks stop dispatching.
     */
    public synchronized boolean removeListener(@NonNull DownloadTask task, DownloadListener listener) {
        int taskId = task.getId();
        List<DownloadListener> listeners = this.listenersByTaskId.get(taskId);
        if (listeners == null) {
            return false;
        }

        boolean removed = listeners.remove(listener);
        if (listeners.isEmpty()) {
            this.listenersByTaskId.remove(taskId);
        }

        return removed;
    }

    /**
     * Enqueues the task with combinedListener even when it is already pending or running, unlike
     * addListener.
     */
    public synchronized void attachListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        storeListener(task, listener);
        task.enqueue(this.combinedListener);
    }

    /**
     * Same as attachListener, except that combinedListener goes to task.execute rather than task.enqueue.
     */
    public synchronized void attachAlternateListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        // okdownload's execute runs the download on the calling thread, so this synchronized
        // method keeps the dispatcher's lock until the download finishes, and the other
        // synchronized methods wait for it.
        storeListener(task, listener);
        task.execute(this.combinedListener);
    }

    @NonNull
    public DownloadListener getCombinedListener() {
        return this.combinedListener;
    }

    /**
     * Returns true when the same task is pending or running, not when it has finished; addListener
     * relies on this to avoid enqueuing a task twice.
     */
    public boolean isCompleted(@NonNull DownloadTask task) {
        return StatusUtil.isSameTaskPendingOrRunning(task);
    }

    public synchronized void removePendingRemoveId(int taskId) {
        // Integer.valueOf selects List.remove(Object); passing the int would call remove(int
        // index) and remove by position instead.
        this.pendingRemoveIds.remove(Integer.valueOf(taskId));
    }
}
