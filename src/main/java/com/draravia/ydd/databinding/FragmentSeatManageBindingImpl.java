/*
 * Concrete binding that finds rv_seat_list by id, clears the root's layout tag and registers
 * itself on the root. After that it keeps only a boolean dirty flag: invalidateAll and
 * onFieldChange set it, and executeBindings clears it without binding any values.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.fragment_seat_manage (its root tagged "layout/fragment_seat_manage_0"); executeBindings does what the
 * layout's expressions do.
 */
public class FragmentSeatManageBindingImpl extends FragmentSeatManageBinding {

    private boolean dirty = true;

    public FragmentSeatManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4,
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rv_seat_list));
        // The root's layout tag is cleared once it is bound, and setRootTag stores this binding on
        // the root, so a later DataBindingUtil lookup returns it instead of binding again.
        root.setTag(null);
        setRootTag(root);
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
        // No variables are declared, so every id is rejected.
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

    }
}
