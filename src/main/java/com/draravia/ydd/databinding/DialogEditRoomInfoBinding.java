/*
 * Declares the views and the notice variable of the room info dialog, plus the static ways to
 * create the binding. inflate builds the layout through DataBindingUtil, which returns the binding
 * registered for that layout. bind attaches to a view that is already inflated. setNotice is left
 * to the subclass, which ties the EditText to the LiveData.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

/**
 * Views and the notice variable (two-way with the notice field) of R.layout.dialog_edit_room_info.
 */
public abstract class DialogEditRoomInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnSave;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.EditText etNotice;

    /**
     * The LiveData whose value the EditText shows and writes back to; null leaves the field
     * without a source.
     */
    @Bindable
    protected androidx.lifecycle.MutableLiveData<String> mNotice;

    protected DialogEditRoomInfoBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView btnSave, android.widget.ImageView ivClose, android.widget.EditText etNotice) {
        super(bindingComponent, root, localFieldCount);
        this.btnSave = btnSave;
        this.ivClose = ivClose;
        this.etNotice = etNotice;
    }

    public abstract void setNotice(@Nullable androidx.lifecycle.MutableLiveData<String> notice);

    @Nullable
    public androidx.lifecycle.MutableLiveData<String> getNotice() {
        return mNotice;
    }

    @NonNull
    public static DialogEditRoomInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_edit_room_info, root, attachToRoot);
    }

    /**
     * Inflates with no parent and without attaching, for callers that place the root themselves.
     */
    @NonNull
    public static DialogEditRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_edit_room_info, null, false);
    }

    /**
     * Uses the default component; the cast holds only for a view inflated from
     * dialog_edit_room_info.
     */
    public static DialogEditRoomInfoBinding bind(@NonNull View view) {
        return (DialogEditRoomInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_edit_room_info);
    }
}
