/*
 * Turns FileDownloader listener callbacks into notification updates held in a
 * NotificationItemStore keyed by download task id. pending creates and stores an item through
 * createItem. started, retry and pending push the task's status, and progress pushes byte counts.
 * completed, error and paused push the final status, drop the item and cancel its notification
 * unless keepItem says otherwise. isIgnored and keepItem return false here, so every task is
 * handled and no finished notification is kept.
 */
package app.notify;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class TaskNotifier extends FileDownloadListener {

    public final NotificationItemStore store;

    public TaskNotifier(NotificationItemStore store) {
        // A null store is rejected at construction, since every callback writes through it.
        if (store == null)
            throw new IllegalArgumentException("helper must not be null!");
        this.store = store;
    }

    @Override
    public void blockComplete(BaseDownloadTask task) {

    }

    @Override
    public void completed(BaseDownloadTask task) {
        finishTask(task);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable ex) {
        finishTask(task);
    }

    @Override
    public void paused(BaseDownloadTask task, int currentBytes, int totalBytes) {
        finishTask(task);
    }

    @Override
    public void pending(BaseDownloadTask task, int totalBytes, int totalCount) {
        saveTask(task);
        updateStatus(task);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        updateProgress(task, soFarBytes, totalBytes);
    }

    @Override
    public void retry(BaseDownloadTask task, Throwable retryingException, int currentRetryingTimes, int totalRetryingTimes) {
        super.retry(task, retryingException, currentRetryingTimes, totalRetryingTimes);
        updateStatus(task);
    }

    @Override
    public void started(BaseDownloadTask task) {
        super.started(task);
        updateStatus(task);
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    public abstract NotificationItem createItem(BaseDownloadTask task);

    public void processById(int mTaskId) {
        // An id of 0 is skipped. For a task found in FileDownloadList, an item is created and
        // stored, but no status or progress is pushed.
        if (mTaskId == 0)
            return;
        BaseDownloadTask.IRunningTask snapshot = FileDownloadList.getImpl().get(mTaskId);
        if (snapshot != null)
            saveTask(snapshot.getOrigin());
    }

    public void saveTask(BaseDownloadTask task) {
        if (isIgnored(task))
            return;
        NotificationItem item = createItem(task);
        // If createItem returns null, nothing is stored, and later updates for that task id find
        // no item and do nothing.
        if (item != null)
            store.store(item);
    }

    public void finishTask(BaseDownloadTask task) {
        if (isIgnored(task))
            return;
        // The final status is pushed before removal, so the item's last refresh shows it. For a
        // task with no stored item this does nothing, and remove returns null.
        store.updateStatus(task.getId(), task.getStatus());
        NotificationItem item = store.remove(task.getId());
        if (!keepItem(task, item)) {
            if (item != null)
                item.cancel2();
        }
    }

    public boolean isIgnored(BaseDownloadTask task) {
        return false;
    }

    public boolean keepItem(BaseDownloadTask task, NotificationItem item) {
        return false;
    }

    public void updateStatus(BaseDownloadTask task) {
        if (isIgnored(task))
            return;
        store.updateStatus(task.getId(), task.getStatus());
    }

    public void updateProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (isIgnored(task))
            return;
        // The listener's soFarBytes and totalBytes are not used. The counts come from the task's
        // small-file getters and are passed as total, then done.
        store.updateProgress(task.getId(), task.getSmallFileTotalBytes(), task.getSmallFileSoFarBytes());
    }

    public NotificationItemStore getStore() {
        return store;
    }


}
