/*
 * A single-method listener that receives each change event of the data it watches.
 */
package com.tencent.qcloud.tim.uikit.restructure.repository.interfaces;

/**
 * Told of every change of the data it observes.
 */
public interface DataObserver<T> {
    void onObservedNotify(T event);
}
