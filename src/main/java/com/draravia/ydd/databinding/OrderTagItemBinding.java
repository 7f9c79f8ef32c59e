/*
 * Declares the binding for an order tag layout with one RadiusTextView and a bindable
 * OrderEvaluationBean that a concrete subclass renders into it. The static inflate and bind
 * overloads load or attach the order_tag_item layout through ViewDataBinding and cast the result.
 * Those without an explicit component use DataBindingUtil's default component.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.bean.OrderEvaluationBean;

public abstract class OrderTagItemBinding extends ViewDataBinding {

    @NonNull
    public final RadiusTextView tagTextView;

    /**
     * Holds the last bean given to setEvaluation. Assigning it directly does not mark the binding
     * dirty, so the tag view would not refresh.
     */
    @Bindable
    public OrderEvaluationBean evaluation;

    public OrderTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RadiusTextView tagTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagTextView = tagTextView;
    }


    /**
     * The subclass stores the bean and requests a rebind that restyles the tag.
     */
    public abstract void setEvaluation(@Nullable OrderEvaluationBean Evaluation);

    @Nullable
    public OrderEvaluationBean getEvaluation() {
        return evaluation;
    }
    @NonNull
    public static OrderTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static OrderTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root. Either way, the binding
        // of the inflated layout is returned.
        return (OrderTagItemBinding)ViewDataBinding.inflateInternal(inflater, com.draravia.ydd.R.layout.order_tag_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OrderTagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static OrderTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (OrderTagItemBinding)ViewDataBinding.inflateInternal(inflater, com.draravia.ydd.R.layout.order_tag_item, null, false, bindingComponent);
    }
    public static OrderTagItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OrderTagItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an order_tag_item layout for the cast to succeed.
        return (OrderTagItemBinding)bind(bindingComponent, view, com.draravia.ydd.R.layout.order_tag_item);
    }
}
