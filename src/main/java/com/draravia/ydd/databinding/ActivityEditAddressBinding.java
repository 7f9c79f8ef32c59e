/*
 * Base binding type for the edit-address form. It exposes name, phone and detailed-address
 * EditTexts, the address text and image, a default-address CheckBox with its label, and a save
 * RadiusTextView. Static inflate and bind methods load R.layout.activity_edit_address through
 * ViewDataBinding and cast the result to this type. The overloads without a component use
 * DataBindingUtil's default one.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;

public abstract class ActivityEditAddressBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addressImage;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final CheckBox defaultCheckBox;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText detailedEdit;
    @NonNull
    public final RadiusTextView saveButton;
    @NonNull
    public final TextView setDefaultText;
    /**
     * The eight views are stored in the order given. A subclass must pass them in that order,
     * because several share a type and a swap would still compile.
     */
    public ActivityEditAddressBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView addressImage, TextView addressText,
        CheckBox defaultCheckBox, EditText nameEdit, EditText phoneEdit, EditText detailedEdit,
        RadiusTextView saveButton, TextView setDefaultText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressImage = addressImage;
        this.addressText = addressText;
        this.defaultCheckBox = defaultCheckBox;
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.detailedEdit = detailedEdit;
        this.saveButton = saveButton;
        this.setDefaultText = setDefaultText;
    }
    /**
     * Returns a detached tree, since no parent is passed and nothing is attached.
     */
    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both inflate methods that take a component end in inflateInternal with this layout; they
     * differ only in the parent and attach arguments.
     */
    @Deprecated
    @NonNull
    public static ActivityEditAddressBinding inflateComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityEditAddressBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_address, null, false, bindingComponent);
    }


    @Deprecated
    @NonNull
    public static ActivityEditAddressBinding inflateAttachComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityEditAddressBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_address, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds a view already inflated from this layout.
     */
    public static ActivityEditAddressBinding bind(@NonNull View view) {
        return bindComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityEditAddressBinding bindComponent(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (ActivityEditAddressBinding)bind(bindingComponent, view, R.layout.activity_edit_address);
    }

  }
