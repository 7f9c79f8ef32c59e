/*
 * Base binding for the bind-partner dialog layout. It keeps final references to the left and right
 * MaterialButtons, the image, the title and content texts and view127, plus two bindable
 * variables: an OtherDetailBean.ResBean item and an ObservableBoolean checked. Static bind and
 * inflate overloads target R.layout.dialog_bind_partner and use
 * DataBindingUtil.getDefaultComponent() when no component is supplied. The getters return the
 * current variables directly, and both setters are abstract so the subclass can record the change
 * and schedule a rebind.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.ydd.R;

public abstract class DialogBindPartnerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @Bindable
    public OtherDetailBean.ResBean mItem;

    @NonNull
    public final MaterialButton leftButton;

    @NonNull
    public final TextView contentText;

    /**
     * Held as an ObservableBoolean rather than a plain boolean, so the object itself can report
     * later changes of its value to listeners.
     */
    @Bindable
    public ObservableBoolean checked;

    @NonNull
    public final MaterialButton rightButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View view127;

    /**
     * The view parameters start with the two buttons; a subclass must pass the views in exactly
     * this order.
     */
    public DialogBindPartnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton leftButton, MaterialButton rightButton, ImageView imageView,
        TextView titleText, TextView contentText, View view127) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.imageView = imageView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.view127 = view127;
    }

    public static DialogBindPartnerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static DialogBindPartnerBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (DialogBindPartnerBinding)bind(bindingComponent, view, R.layout.dialog_bind_partner);
    }

    @NonNull
    public static DialogBindPartnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBindPartnerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated public static DialogBindPartnerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DialogBindPartnerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bind_partner, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated public static DialogBindPartnerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (DialogBindPartnerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bind_partner, null, false, bindingComponent);
    }

    /**
     * Returns null until setChecked has been given a value.
     */
    @Nullable
    public ObservableBoolean getChecked() {
        return checked;
    }

    @Nullable
    public OtherDetailBean.ResBean getItem() {
        return mItem;
    }

    /**
     * Implemented by the subclass; both setters accept null.
     */
    public abstract void setChecked(@Nullable ObservableBoolean checked);

    public abstract void setItem(@Nullable OtherDetailBean.ResBean item);
}
