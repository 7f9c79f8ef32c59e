/*
 * Typed binding for R.layout.activity_base_tab that exposes its SlidingTabLayout and ViewPager as
 * final fields. The static inflate overloads create the layout, and the bind overloads wrap an
 * existing view. The shorter overloads supply DataBindingUtil's default component and delegate to
 * the longer ones, which pass the layout id to ViewDataBinding.
 */
package com.draravia.commlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.draravia.commlib.R;

public abstract class ActivityBaseTabBinding extends ViewDataBinding {
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Only the tab strip and the pager are fields here; the layout's included loading view is held
     * by the concrete subclass.
     */
    public ActivityBaseTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SlidingTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityBaseTabBinding>inflateInternal(inflater, R.layout.activity_base_tab, root, attachToRoot, component);
    }

    /**
     * Always inflates with no parent and attachToRoot false, so the caller must add the root view
     * itself.
     */
    @NonNull
    @Deprecated
    public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityBaseTabBinding>inflateInternal(inflater, R.layout.activity_base_tab, null, false, component);
    }

    public static ActivityBaseTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseTabBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityBaseTabBinding)bind(component, view, R.layout.activity_base_tab);
    }
}
