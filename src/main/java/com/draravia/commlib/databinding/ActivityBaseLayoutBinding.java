/*
 * Typed binding for R.layout.activity_base_layout that exposes nine views of that layout as final
 * non-null fields. Its static factories either inflate the layout or attach to an existing view.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with the layout id, which build
 * the concrete binding for that layout. The two-argument inflate and the one-argument bind fill in
 * DataBindingUtil's default component. The fields are set once in the constructor, so callers
 * reach the views without findViewById.
 */
package com.draravia.commlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.commlib.R;

public abstract class ActivityBaseLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rootBackground;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout rightLayout;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track. The view
     * arguments have already been found in the inflated tree.
     */
    public ActivityBaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout containerLayout, ImageView leftIcon, ImageView rootBackground,
        LinearLayout leftLayout, FrameLayout rootLayout, Toolbar toolbar, TextView leftText,
        TextView titleText, LinearLayout rightLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.leftIcon = leftIcon;
        this.rootBackground = rootBackground;
        this.leftLayout = leftLayout;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.leftText = leftText;
        this.titleText = titleText;
        this.rightLayout = rightLayout;
    }

    @NonNull
    public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout params, as in LayoutInflater.
     */
    @NonNull
    public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityBaseLayoutBinding>inflateInternal(inflater, R.layout.activity_base_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the root's layout_ attributes are not applied until the
        // caller adds the view somewhere.
        return ViewDataBinding.<ActivityBaseLayoutBinding>inflateInternal(inflater, R.layout.activity_base_layout, null, false, component);
    }

    public static ActivityBaseLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityBaseLayoutBinding)bind(component, view, R.layout.activity_base_layout);
    }
}
