/*
 * Subclasses change the list only through the protected add, update and delete methods. Each one
 * changes mDataSource and then sends one event per step, with the position and count, to every
 * observer. Loading goes through the RepositoryOperation: reLoadData replaces the whole list, and
 * LoadMoreData inserts the page at ValidDataPosition, before the loaded data. All lookups use
 * indexOf, so items count as the same exactly when equals says so.
 */
package com.tencent.qcloud.tim.uikit.restructure.repository.Impl;

import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.RepositoryOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ordered data source shared by the screens that show it, named by a key (the conversation it
 * belongs to, the user it is for). Every change raises the version and tells the observers what
 * changed. Items are matched by equals.
 */
public abstract class RepositoryImpl<T> {
    protected String mKeyStr;
    protected List<T> mDataSource = new ArrayList<>();
    /**
     * Becomes true only when reLoadData's callback runs, and false again after releaseData.
     */
    protected boolean isInit;
    /** The first position holding loaded data; the positions before it hold fixed entries. */
    protected int ValidDataPosition;
    protected RepositoryOperation<T> mRepositoryOperation;
    /**
     * Counts changes; notices of no more data and zero-count events leave it as it is.
     */
    private int mVersion;
    /**
     * A copy-on-write list, so an observer that adds or removes observers during a notification
     * does not break the loop; the loop sees the list as it was when it started.
     */
    private final List<DataObserver<DataRefreshEvent>> mDataObservers = new CopyOnWriteArrayList<>();

    public RepositoryImpl(String keyStr) {
        // A null key is stored as "".
        mKeyStr = keyStr == null ? "" : keyStr;
    }

    public String getKeyStr() {
        return mKeyStr;
    }

    public List<T> getDataSource() {
        // Returns the live list, not a copy. reLoadData and releaseData replace the list object,
        // so a reference held from before goes stale.
        return mDataSource;
    }

    /** Raised by every change of the data source. */
    public int getVersion() {
        return mVersion;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setRepositoryOperation(RepositoryOperation<T> operation) {
        mRepositoryOperation = operation;
    }

    public void addDataObserver(DataObserver<DataRefreshEvent> observer) {
        // Null and an observer already present (by equals) are ignored.
        if (observer != null && !mDataObservers.contains(observer)) {
            mDataObservers.add(observer);
        }
    }

    public void removeDataObserver(DataObserver<DataRefreshEvent> observer) {
        mDataObservers.remove(observer);
    }

    /** Drops what the repository holds. */
    public void releaseData() {
        // A new list rather than clear, so any list handed out earlier keeps its items.
        mDataSource = new ArrayList<>();
        isInit = false;
        notifyDataSource();
    }

    /** Pages in the data before what is loaded (through the repository operation). */
    public void LoadMoreData() {
        if (mRepositoryOperation == null) {
            notifyNoMoreData();
            return;
        }
        // The anchor is the first loaded item, the one at ValidDataPosition; it is null when
        // nothing lies past the fixed entries. With ValidDataPosition 0 and 20 items, the anchor
        // is item 0.
        Object last = mDataSource.size() > ValidDataPosition ? mDataSource.get(ValidDataPosition) : null;
        mRepositoryOperation.LoadMoreData(last, list -> {
            if (list == null || list.isEmpty()) {
                notifyNoMoreData();
            } else {
                // The page goes in at ValidDataPosition, ahead of the anchor, as one insert event.
                addDataList(list, ValidDataPosition);
            }
        });
    }

    /** Loads the first page again (through the repository operation), replacing the data source. */
    public void reLoadData() {
        if (mRepositoryOperation == null) {
            notifyNoMoreData();
            return;
        }
        mRepositoryOperation.LoadData(list -> {
            // The callback's list itself becomes the data source, not a copy of it; null becomes
            // an empty list.
            mDataSource = list == null ? new ArrayList<>() : list;
            isInit = true;
            notifyDataSource();
        });
    }

    protected int findDataPositionS(T data) {
        // indexOf compares with equals, so MessageInfo items match by key.
        return data == null ? -1 : mDataSource.indexOf(data);
    }

    protected T findDataObjectS(T data) {
        int position = findDataPositionS(data);
        return position == -1 ? null : mDataSource.get(position);
    }

    protected void addData(T data) {
        addData(data, mDataSource.size());
    }

    protected void addData(T data, int position) {
        // The position is clamped: -3 becomes 0, and 50 with 10 items becomes 10, the end.
        position = Math.max(0, Math.min(position, mDataSource.size()));
        mDataSource.add(position, data);
        notifyDataObserver(DataRefreshEvent.REFRESH_INSERT, position, 1);
    }

    protected void addDataList(List<T> list) {
        addDataList(list, mDataSource.size());
    }

    protected void addDataList(List<T> list, int position) {
        // An empty or null list changes nothing and sends no event.
        if (list == null || list.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, mDataSource.size()));
        mDataSource.addAll(position, list);
        notifyDataObserver(DataRefreshEvent.REFRESH_INSERT, position, list.size());
    }

    protected boolean deleteData(T data) {
        int position = findDataPositionS(data);
        // Nothing equal to data was found, so nothing is removed and no event is sent.
        if (position == -1) {
            return false;
        }
        mDataSource.remove(position);
        notifyDataObserver(DataRefreshEvent.REFRESH_DELETE, position, 1);
        return true;
    }

    /** Puts data in the place of the item equal to it; nothing when there is none. */
    protected void updateData(T data) {
        int position = findDataPositionS(data);
        if (position == -1) {
            return;
        }
        mDataSource.set(position, data);
        // One changed item at that position.
        notifyDataObserver(DataRefreshEvent.REFRESH_CHANGE, position);
    }

    /** Updates the item equal to data in place, or adds data at the end. */
    protected void addOrUpdate(T data) {
        // Searches the list, then searches it again inside addData or updateData.
        if (findDataPositionS(data) == -1) {
            addData(data);
        } else {
            updateData(data);
        }
    }

    /** Moves the item equal to data to position, as data, or adds data there. */
    protected void addOrUpdate(T data, int position) {
        int old = findDataPositionS(data);
        if (old == -1) {
            addData(data, position);
            return;
        }
        // The item is present, so the list holds at least one item and the last valid index is
        // size minus one. With 5 items, the old item at 1 and position 9: the position becomes 4,
        // the item is removed, and it is inserted at 4, which is the end.
        position = Math.max(0, Math.min(position, mDataSource.size() - 1));
        if (old == position) {
            // Already in place, so it is replaced and one change event is sent.
            mDataSource.set(position, data);
            notifyDataObserver(DataRefreshEvent.REFRESH_CHANGE, position);
            return;
        }
        mDataSource.remove(old);
        // Observers get the delete before the insert and must apply them in that order.
        notifyDataObserver(DataRefreshEvent.REFRESH_DELETE, old, 1);
        mDataSource.add(position, data);
        notifyDataObserver(DataRefreshEvent.REFRESH_INSERT, position, 1);
    }

    protected void notifyDataObserver(int refreshType, int position) {
        notifyDataObserver(refreshType, position, 1);
    }

    protected void notifyDataObserver(int refreshType, int position, int count) {
        // A count of zero or less sends nothing and leaves the version unchanged.
        if (count <= 0) {
            return;
        }
        mVersion++;
        for (DataObserver<DataRefreshEvent> observer : mDataObservers) {
            // Each observer gets its own event, so one observer calling setRefreshType does not
            // change what the others see.
            observer.onObservedNotify(new DataRefreshEvent(refreshType, position, count));
        }
    }

    /** Everything changed. */
    protected void notifyDataSource() {
        mVersion++;
        for (DataObserver<DataRefreshEvent> observer : mDataObservers) {
            // The count is the size after the change.
            observer.onObservedNotify(new DataRefreshEvent(DataRefreshEvent.REFRESH_ALL, 0, mDataSource.size()));
        }
    }

    /** Paging reached the oldest data. */
    protected void notifyNoMoreData() {
        // The data is unchanged, so the version is not raised.
        for (DataObserver<DataRefreshEvent> observer : mDataObservers) {
            observer.onObservedNotify(new DataRefreshEvent(DataRefreshEvent.NO_MORE_DATA, 0, 0));
        }
    }
}
