/*
 * Base binding for one row of the address management list. It keeps final references to the row's
 * views (name, phone and address texts, the default-address radio button, edit and delete buttons,
 * a plain View and the ConstraintLayout root) plus the bindable mItem. Static bind and inflate
 * overloads target R.layout.adpter_address_management and fill in
 * DataBindingUtil.getDefaultComponent() when no component is given. getItem reads mItem, while
 * writes go through the abstract setItem so the subclass can mark the binding dirty.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;

public abstract class AdpterAddressManagementBinding extends ViewDataBinding {

    @NonNull
    public final TextView addressText;

    @NonNull
    public final RadioButton defaultRadio;

    @NonNull
    public final RadiusTextView deleteRtv;

    @NonNull
    public final RadiusTextView editRtv;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView phoneText;

    /**
     * Should be written only through setItem in the subclass; assigning the field directly skips
     * the dirty flag, so no rebind follows.
     */
    @Bindable
    public com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean mItem;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View view;

    /**
     * The root ConstraintLayout is the first view parameter; the parameter order must match the
     * casts in the subclass constructor.
     */
    public AdpterAddressManagementBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout, TextView addressText,
        RadioButton defaultRadio, RadiusTextView deleteRtv, RadiusTextView editRtv,
        TextView nameText, TextView phoneText, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.addressText = addressText;
        this.defaultRadio = defaultRadio;
        this.deleteRtv = deleteRtv;
        this.editRtv = editRtv;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.view = view;
    }

    public static AdpterAddressManagementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static AdpterAddressManagementBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (AdpterAddressManagementBinding)bind(bindingComponent, view, R.layout.adpter_address_management);
    }

    @NonNull
    public static AdpterAddressManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdpterAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated public static AdpterAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AdpterAddressManagementBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adpter_address_management, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated public static AdpterAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (AdpterAddressManagementBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adpter_address_management, null, false, bindingComponent);
    }

    @Nullable
    public com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean getItem() {
        return mItem;
    }

    /**
     * The subclass stores the item, sets its dirty bit and schedules a rebind; null is accepted.
     */
    public abstract void setItem(@Nullable com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean item);
}
