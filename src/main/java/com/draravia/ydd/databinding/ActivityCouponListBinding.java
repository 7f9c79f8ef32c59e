/*
 * Base binding type for the coupon-list layout, exposing a SlidingTabLayout and a ViewPager.
 * Static factories inflate R.layout.activity_coupon_list or bind an existing view to it. The two
 * inflate overloads and bind fill in DataBindingUtil's default component and call the variants
 * that take a component.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.draravia.ydd.R;

public abstract class ActivityCouponListBinding extends ViewDataBinding {
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Stores the tab layout and pager found by the subclass; both are declared non-null.
     */
    public ActivityCouponListBinding(Object _bindingComponent, View _root,
        int _localFieldCount, SlidingTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null; with attachToRoot false, the view is returned detached.
     */
    @NonNull
    public static ActivityCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCouponListBinding inflateComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityCouponListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_coupon_list, null, false, bindingComponent);
    }


    @Deprecated
    @NonNull
    public static ActivityCouponListBinding inflateAttachComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityCouponListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_coupon_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Casts the binding for an existing view to this type, so the view must come from the
     * coupon-list layout.
     */
    public static ActivityCouponListBinding bind(@NonNull View view) {
        return bindComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityCouponListBinding bindComponent(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (ActivityCouponListBinding)bind(bindingComponent, view, R.layout.activity_coupon_list);
    }

  }
