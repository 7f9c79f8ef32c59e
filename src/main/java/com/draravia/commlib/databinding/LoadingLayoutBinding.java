/*
 * Typed binding for R.layout.loading_layout, whose root is the LoadingLayout widget. It holds that
 * root with a background image, a progress image, a reload Button and a tips text as final fields.
 * The inflate overloads create the layout, and the bind overloads attach to an existing view. Each
 * shorter overload adds DataBindingUtil's default component and calls a longer one, ending in
 * ViewDataBinding.inflateInternal or bind with the layout id.
 */
package com.draravia.commlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.commlib.R;
import com.draravia.commlib.widget.LoadingLayout;

public abstract class LoadingLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView loadingBackground;
    @NonNull
    public final LoadingLayout loadingRoot;
    @NonNull
    public final ImageView loadingProgress;
    @NonNull
    public final Button loadingReload;
    @NonNull
    public final TextView loadingTips;

    /**
     * The parameters are ordered background, root, progress, reload, tips. The subclass must pass
     * views in this order, since the types alone don't tell the two ImageViews apart.
     */
    public LoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView loadingBackground, LoadingLayout loadingRoot, ImageView loadingProgress,
        Button loadingReload, TextView loadingTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingBackground = loadingBackground;
        this.loadingRoot = loadingRoot;
        this.loadingProgress = loadingProgress;
        this.loadingReload = loadingReload;
        this.loadingTips = loadingTips;
    }

    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot true adds the tree to root; false uses root only for layout params.
     */
    @NonNull
    @Deprecated
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LoadingLayoutBinding>inflateInternal(inflater, R.layout.loading_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LoadingLayoutBinding>inflateInternal(inflater, R.layout.loading_layout, null, false, component);
    }

    public static LoadingLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoadingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoadingLayoutBinding)bind(component, view, R.layout.loading_layout);
    }
}
