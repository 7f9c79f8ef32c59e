/*
 * One change notice that RepositoryImpl sends to each observer, telling it which part of the list
 * to refresh: a type from the constants below, plus a start position and an item count.
 */
package com.tencent.qcloud.tim.uikit.restructure.repository;

/**
 * What changed in a repository's data source: all of it, or itemCount items from startPosition
 * changed, inserted or removed; or there is no more data to page in.
 */
public class DataRefreshEvent {
    public static final int REFRESH_ALL = 1;
    public static final int REFRESH_CHANGE = 2;
    public static final int REFRESH_INSERT = 3;
    public static final int REFRESH_DELETE = 4;
    /**
     * Sent with start 0 and count 0. REFRESH_ALL is sent with start 0 and the new list size.
     */
    public static final int NO_MORE_DATA = 5;

    private int refreshType;
    private int startPosition;
    private int itemCount;

    public DataRefreshEvent(int refreshType, int startPosition, int itemCount) {
        this.refreshType = refreshType;
        this.startPosition = startPosition;
        this.itemCount = itemCount;
    }

    public int getRefreshType() {
        return refreshType;
    }

    /**
     * Only the type can be changed after construction.
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getItemCount() {
        return itemCount;
    }
}
