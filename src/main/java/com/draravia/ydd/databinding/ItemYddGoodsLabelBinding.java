/*
 * Declares the binding for a label item layout: a FrameLayout holding one TextView, plus a
 * bindable labelText string that a concrete subclass pushes into that TextView. The static inflate
 * and bind methods load or attach the item_ydd_goods_label layout through ViewDataBinding and cast
 * the result to this type. The overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * @Describe: 商品相关标头
 */
public abstract class ItemYddGoodsLabelBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView labelView;

    /**
     * The subclass setter writes this field. Assigning it directly skips dirty tracking, so the
     * TextView would not refresh; changes should go through setLabelText.
     */
    @Bindable
    public String labelText;

    public ItemYddGoodsLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.labelView = labelView;
    }


    /**
     * Implementations must store the value, mark the binding dirty and request a rebind, or the
     * text never reaches labelView.
     */
    public abstract void setLabelText(@Nullable String LabelText);

    @Nullable
    public String getLabelText() {
        return labelText;
    }
    @NonNull
    public static ItemYddGoodsLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemYddGoodsLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, the inflated view is not added to root, and root only
        // supplies layout parameters.
        return (ItemYddGoodsLabelBinding)ViewDataBinding.inflateInternal(inflater, com.draravia.ydd.R.layout.item_ydd_goods_label, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemYddGoodsLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemYddGoodsLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemYddGoodsLabelBinding)ViewDataBinding.inflateInternal(inflater, com.draravia.ydd.R.layout.item_ydd_goods_label, null, false, bindingComponent);
    }
    public static ItemYddGoodsLabelBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemYddGoodsLabelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an inflated item_ydd_goods_label layout for the cast to
        // hold.
        return (ItemYddGoodsLabelBinding)bind(bindingComponent, view, com.draravia.ydd.R.layout.item_ydd_goods_label);
    }
}
