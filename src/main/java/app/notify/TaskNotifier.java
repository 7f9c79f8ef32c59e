package app.notify;

import app.download.DownloadListener;
import app.download.DownloadTask;
import app.download.DownloadTaskList;

/**
 * Turns download callbacks into updates of the stored notification items. Tasks for which
 * isIgnored returns true never touch the store.
 */
public abstract class TaskNotifier extends DownloadListener {

    public final NotificationItemStore store;

    public TaskNotifier(NotificationItemStore store) {
        if (store == null)
            throw new IllegalArgumentException("helper must not be null!");
        this.store = store;
    }

    @Override
    public void blockComplete(DownloadTask task) {

    }

    /**
     * Completed, error and paused all end the item in the same way.
     */
    @Override
    public void completed(DownloadTask task) {
        finishTask(task);
    }

    @Override
    public void error(DownloadTask task, Throwable ex) {
        finishTask(task);
    }

    @Override
    public void paused(DownloadTask task, int currentBytes, int totalBytes) {
        finishTask(task);
    }

    @Override
    public void pending(DownloadTask task, int totalBytes, int totalCount) {
        // The item must be stored first, because updateStatus does nothing for ids that are not in
        // the store.
        saveTask(task);
        updateStatus(task);
    }

    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
        updateProgress(task, soFarBytes, totalBytes);
    }

    @Override
    public void retry(DownloadTask task, Throwable retryingException, int currentRetryingTimes, int totalRetryingTimes) {
        super.retry(task, retryingException, currentRetryingTimes, totalRetryingTimes);
        updateStatus(task);
    }

    @Override
    public void started(DownloadTask task) {
        super.started(task);
        updateStatus(task);
    }

    @Override
    public void warn(DownloadTask task) {

    }

    public abstract NotificationItem createItem(DownloadTask task);

    public void processById(int mTaskId) {
        // Id 0 is treated as no task.
        if (mTaskId == 0)
            return;
        DownloadTask.RunningTask snapshot = DownloadTaskList.getInstance().get(mTaskId);
        if (snapshot != null)
            saveTask(snapshot.getOrigin());
    }

    public void saveTask(DownloadTask task) {
        if (isIgnored(task))
            return;
        // createItem may return null, and then nothing is stored.
        NotificationItem item = createItem(task);
        if (item != null)
            store.store(item);
    }

    public void finishTask(DownloadTask task) {
        if (isIgnored(task))
            return;
        // The final status is applied before the item is removed. After removal, later status or
        // progress callbacks for this id find nothing and are dropped. The notification is
        // cancelled unless keepItem returns true. A kept item stays shown but is no longer
        // tracked.
        store.updateStatus(task.getId(), task.getStatus());
        NotificationItem item = store.remove(task.getId());
        if (!keepItem(task, item)) {
            if (item != null)
                item.cancel2();
        }
    }

    public boolean isIgnored(DownloadTask task) {
        return false;
    }

    public boolean keepItem(DownloadTask task, NotificationItem item) {
        return false;
    }

    public void updateStatus(DownloadTask task) {
        if (isIgnored(task))
            return;
        store.updateStatus(task.getId(), task.getStatus());
    }

    public void updateProgress(DownloadTask task, int soFarBytes, int totalBytes) {
        if (isIgnored(task))
            return;
        store.updateProgress(task.getId(), task.getProgressTotal(), task.getProgressDone());
    }

    public NotificationItemStore getStore() {
        return store;
    }


}
