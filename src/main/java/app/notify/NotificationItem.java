/*
 * Base for one download notification, holding its id, title, tag and progress counts, plus the
 * current status and the status seen at the last refresh. Subclasses implement onUpdate. refresh
 * tells it whether the status changed since the previous refresh, commits the new status, and says
 * whether the call came from a progress update.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.draravia.commlib.BaseApplication;

public abstract class NotificationItem {
    public String title;
    public NotificationManager notificationManager;
    public String tag;
    public int notificationId;

    /**
     * status is the newest value set; lastStatus is the value committed at the last refresh, and
     * isChanged compares the two.
     */
    public int lastStatus = 0;
    public int status = 0;
    public int total;
    public int done;

    public NotificationItem(int notificationId, String title, String tag) {
        this.notificationId = notificationId;
        this.title = title;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public NotificationManager getNotificationManager() {
        // Fetched lazily from the application context on first use and kept afterwards.
        if (notificationManager == null)
            notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    public int getTotal() {
        return total;
    }

    public int commitStatus() {
        lastStatus = status;
        return lastStatus;
    }

    public String getTitle() {
        return title;
    }

    public int getDone() {
        return done;
    }

    public boolean isChanged() {
        return lastStatus != status;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public abstract void onUpdate(boolean changed, int status, boolean progress);

    public void refresh(boolean progress) {
        // Java evaluates arguments left to right, so isChanged runs before commitStatus overwrites
        // lastStatus. For example, lastStatus 1 and status 3 give changed true and status 3; an
        // immediate second refresh gives changed false.
        onUpdate(isChanged(), commitStatus(), progress);
    }

    public void cancel2() {
        getNotificationManager().cancel(notificationId);
    }

    /**
     * 更新进度并刷新
     */
    public void setProgress(int total, int done) {
        // Both counts are set before refresh, so onUpdate sees them together, with progress true.
        this.total = total;
        this.done = done;
        refresh(true);
    }

    /**
     * 应用状态
     */
    public void applyStatus(int status) {
        this.status = status;
    }
}
