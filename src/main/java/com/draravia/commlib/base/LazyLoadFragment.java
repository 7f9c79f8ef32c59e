/*
 * Defers loadData() until the fragment's view exists and the fragment is visible, then runs it
 * once per view creation unless setForceLoad(true) asks for another run. Visibility comes either
 * from show/hide transactions (onHiddenChanged) or from pager hints (setUserVisibleHint). Both
 * update the same flags, which tryLoadData checks.
 */
package com.draravia.commlib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class LazyLoadFragment extends BaseFragment {
    // fragment是否首次加载，用于懒加载
    public boolean firstLoad = true;
    // 强制加载数据
    public boolean forceLoad = false;
    // 当前Fragment是否可见
    public boolean userVisible;
    // 界面是否已创建完成
    public boolean viewCreated;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户的可见性发生变化
        if (getUserVisibleHint()) {
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // firstLoad is reset so each newly created view loads again. If a pager hint already
        // arrived, userVisible is true and loading happens here; otherwise it waits for
        // onVisibleToUser.
        super.onActivityCreated(savedInstanceState);
        firstLoad = true;
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public void onVisibleToUser() {
        userVisible = true;
        // 懒加载机制中，实际加载数据的位置
        tryLoadData();
    }

    public void onInvisibleToUser() {
        userVisible = false;
    }

    /**
     * 是否第一次加载数据
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    // 加载数据的方法
    public abstract void loadData();

    public void tryLoadData() {
        // Example: with viewCreated true, userVisible false and firstLoad true, nothing happens; a
        // later setUserVisibleHint(true) loads and clears firstLoad, so showing the page again
        // does not reload unless forceLoad was set. Both flags are cleared before loadData(), so a
        // nested call cannot load twice.
        if (isViewCreated() && isUserVisible() && (forceLoad || isFirstLoad())) {
            forceLoad = false;
            firstLoad = false;
            loadData();
        }
    }

    /**
     * Only sets the flag; the reload happens at the next tryLoadData, for example when the
     * fragment becomes visible again.
     */
    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }
}
