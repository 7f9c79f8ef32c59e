/*
 * Shows the user tab as a local web page inside a lazy-loading fragment. init builds a
 * CommonLocalWebviewFragment from the dictionary's user tab entry and places it in
 * fragment_new_person. onHiddenChanged forwards show and hide changes to it once it exists.
 * loadData is empty, so all content comes from the child.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.ydd.R;

import app.ui.AppSession;

public class PersonNewFragment extends LazyLoadFragment {
    public CommonLocalWebviewFragment webviewFragment;

    /**
     * The caller's bundle becomes the fragment arguments unchanged.
     */
    public static PersonNewFragment newInstance(Bundle bundle) {
        PersonNewFragment fragment = new PersonNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The web fragment is placed through this fragment's child manager. Nothing is added
            // when the activity is already gone.
            webviewFragment = CommonLocalWebviewFragment.newInstanceWithBundle(AppSession.buildBundle(AppSession.getDictRes().getUserTabar()),true);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_new_person,webviewFragment).commit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_person;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null when init ran with no activity attached, or has not yet run.
        if (webviewFragment != null) {
            webviewFragment.onHiddenChanged(hidden);
        }
    }
}
