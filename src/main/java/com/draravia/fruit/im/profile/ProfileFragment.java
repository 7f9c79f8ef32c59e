/*
 * Shows the profile screen by inflating a layout and keeping the ProfileLayout inside it current.
 * That layout is refreshed on every onStart and on each MainUserInfoEventBus event. EventBus
 * registration spans onCreate to onDestroy.
 */
package com.draravia.fruit.im.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.draravia.ydd.R;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息界面
 */
public class ProfileFragment extends BaseFragment {

    public View rootView;
    public ProfileLayout profileLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MainUserInfoEventBus event) {
        // Relies on initView having set profileLayout. That happens in onCreateView, after
        // registration in onCreate.
        profileLayout.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart always follows onCreateView, so the field is set here, and data changed
        // elsewhere shows up when the screen returns.
        profileLayout.refresh();
    }

    /**
     * Must be called after rootView has been inflated, because it searches that view for the
     * layout.
     */
    public final void initView() {
        profileLayout = rootView.findViewById(R.id.profile_view);
    }
}
