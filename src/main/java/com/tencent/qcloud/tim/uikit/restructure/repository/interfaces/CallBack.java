/*
 * A single-method callback that delivers a repository operation's loaded result.
 */
package com.tencent.qcloud.tim.uikit.restructure.repository.interfaces;

/**
 * Hands back the data a repository operation loaded.
 */
public interface CallBack<T> {
    void onCallBack(T data);
}
