/*
 * Shows the recommend tab as a local web page inside a lazy-loading fragment. init builds a
 * CommonLocalWebviewFragment from the dictionary's recommend page entry, marks it live visible,
 * and places it in fragment_recommend through the child fragment manager. onHiddenChanged forwards
 * show and hide changes to it. loadData does nothing.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.ydd.R;

import app.ui.AppSession;

/**
 * 推荐页面
 */

public class RecommendFragment extends LazyLoadFragment {

    /**
     * Simple class name, usable as a log tag.
     */
    public final String tag = RecommendFragment.class.getSimpleName();

    /**
     * The given bundle is set as arguments without change.
     */
    public static RecommendFragment newInstance(Bundle args) {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CommonLocalWebviewFragment webviewFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Without an attached activity nothing is created, and webviewFragment stays null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            webviewFragment = CommonLocalWebviewFragment.newInstanceWithBundle(AppSession.buildBundle(AppSession.getDictRes().getRecommendPage()),true);
            // Set before the transaction is committed, so the child has this flag from its first
            // lifecycle callback.
            webviewFragment.setLiveVisible(true);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_recommend,webviewFragment).commit();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null until init has run with an activity attached. Otherwise the hidden state is
        // forwarded, as the web fragment does not follow it on its own.
        if(webviewFragment!=null){
            webviewFragment.onHiddenChanged(hidden);
        }
    }

}
