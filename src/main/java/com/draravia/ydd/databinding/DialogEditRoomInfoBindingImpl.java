/*
 * Keeps the notice EditText and a MutableLiveData of String in step in both directions.
 * executeBindings registers the LiveData and copies its value into the field. On its first run it
 * also adds a text watcher that writes edits back. Each write fires onFieldChange, which marks the
 * binding dirty, and the next pass finds the text already equal and leaves the field untouched.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.dialog_edit_room_info (its root tagged "layout/dialog_edit_room_info_0"); executeBindings does what the
 * layout's expressions do.
 */
public class DialogEditRoomInfoBindingImpl extends DialogEditRoomInfoBinding {
    /**
     * Set once the text watcher is installed, so repeated passes never add a second watcher.
     */
    private boolean watching;

    /**
     * True while a pass is pending. setNotice, invalidateAll and LiveData changes set it, and
     * executeBindings clears it at its start.
     */
    private boolean dirty = true;

    public DialogEditRoomInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Registration slot 0 holds the notice LiveData, which executeBindings registers.
        super(bindingComponent, root, 5,
                (android.widget.TextView) root.findViewById(R.id.btn_save),
                (android.widget.ImageView) root.findViewById(R.id.iv_close),
                (android.widget.EditText) root.findViewById(R.id.et_notice));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNotice(@Nullable androidx.lifecycle.MutableLiveData<String> notice) {
        this.mNotice = notice;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // an observed LiveData changed: bind again
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        androidx.lifecycle.MutableLiveData<String> notice = mNotice;
        String text = null;
        if (notice != null) {
            // Registration makes later setValue calls on this LiveData reach onFieldChange.
            updateLiveDataRegistration(0, notice);
            text = notice.getValue();
        }
        // Skipping equal text keeps the cursor in place and avoids another round through the
        // watcher. Example: typing "ab" sets the LiveData to "ab", and the rebind then sees "ab"
        // on both sides and does nothing.
        if (!android.text.TextUtils.equals(text, etNotice.getText())) {
            etNotice.setText(text);
        }
        // Installed inside executeBindings instead of the constructor, and only on the first pass.
        if (!watching) {
            watching = true;
            etNotice.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    // Reads mNotice at edit time, so a LiveData swapped in by setNotice receives
                    // later edits without a new watcher.
                    androidx.lifecycle.MutableLiveData<String> target = mNotice;
                    // The equality check stops a value that came from the LiveData from being
                    // written back to it.
                    if (target != null && !android.text.TextUtils.equals(s, target.getValue())) {
                        target.setValue(s.toString());
                    }
                }
            });
        }
    }
}
