/*
 * Holds the views of the address loading layout (a background image, the LoadingLayout container,
 * an SVGA progress view, a reload button and a tips text). Static factories either bind an
 * existing view or inflate R.layout.address_loading_layout. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads
 * that take one, which make the actual call and cast the result to this type.
 */
package com.draravia.ydd.databinding;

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

import com.opensource.svgaplayer.SVGAImageView;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.ydd.R;

public abstract class AddressLoadingLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView loadingBk;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final SVGAImageView loadingProgress;

    @NonNull
    public final Button loadingReload;

    @NonNull
    public final TextView loadingTips;

    /**
     * Stores each view reference once; the fields are final, so a binding never switches to a
     * different view.
     */
    public AddressLoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView loadingBk, LoadingLayout loadingLayout, SVGAImageView loadingProgress,
        Button loadingReload, TextView loadingTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingBk = loadingBk;
        this.loadingLayout = loadingLayout;
        this.loadingProgress = loadingProgress;
        this.loadingReload = loadingReload;
        this.loadingTips = loadingTips;
    }

    /**
     * The view must already be the root of the address loading layout; this method only wraps it
     * and inflates nothing.
     */
    public static AddressLoadingLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static AddressLoadingLayoutBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (AddressLoadingLayoutBinding)bind(bindingComponent, view, R.layout.address_loading_layout);
    }

    /**
     * No parent is passed, so the returned root is not attached anywhere and gets no layout params
     * from a parent.
     */
    @NonNull
    public static AddressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated layout is added to root, so root may be null only when
     * attachToRoot is false.
     */
    @NonNull
    public static AddressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated public static AddressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AddressLoadingLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.address_loading_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated public static AddressLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (AddressLoadingLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.address_loading_layout, null, false, bindingComponent);
    }
}
