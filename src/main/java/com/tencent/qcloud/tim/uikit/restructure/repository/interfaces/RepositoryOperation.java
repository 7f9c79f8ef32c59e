/*
 * Both loads answer asynchronously through a CallBack carrying the list. The position is an
 * untyped Object whose meaning each implementation decides.
 */
package com.tencent.qcloud.tim.uikit.restructure.repository.interfaces;

import java.util.List;

/**
 * Where a repository loads its data from: the first page, and the page before position.
 */
public interface RepositoryOperation<T> {
    void LoadData(CallBack<List<T>> callBack);

    void LoadMoreData(Object position, CallBack<List<T>> callBack);
}
