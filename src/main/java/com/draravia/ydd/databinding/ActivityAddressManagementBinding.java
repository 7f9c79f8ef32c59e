/*
 * Base binding type for the address-management layout, holding its RecyclerView and its
 * add-address RadiusTextView. Static methods inflate that layout or bind an already inflated view.
 * Each path resolves R.layout.activity_address_management through ViewDataBinding and casts the
 * result to this type.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;

public abstract class ActivityAddressManagementBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RadiusTextView addAddressTv;
    /**
     * Subclasses pass the views they found in the layout, and the local field count goes unchanged
     * to ViewDataBinding.
     */
    public ActivityAddressManagementBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RecyclerView recyclerView, RadiusTextView addAddressTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.addAddressTv = addAddressTv;
    }
    /**
     * Inflates with no parent and without attaching, using DataBindingUtil's default binding
     * component.
     */
    @NonNull
    public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated layout is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAddressManagementBinding inflateComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityAddressManagementBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_address_management, null, false, bindingComponent);
    }


    @Deprecated
    @NonNull
    public static ActivityAddressManagementBinding inflateAttachComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityAddressManagementBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_address_management, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static ActivityAddressManagementBinding bind(@NonNull View view) {
        return bindComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAddressManagementBinding bindComponent(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (ActivityAddressManagementBinding)bind(bindingComponent, view, R.layout.activity_address_management);
    }

  }
