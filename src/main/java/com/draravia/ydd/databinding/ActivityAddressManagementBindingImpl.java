/*
 * Concrete binding for the address-management layout. The constructor maps four view slots, casts
 * the list and button into the base fields, keeps the root RelativeLayout and wraps an included
 * loading_layout binding. The layout has no variables, so executeBindings only clears the dirty
 * flags and runs the included loading binding. Invalidation, pending-binding checks and the
 * lifecycle owner are all passed on to that include.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.draravia.ydd.R;

public class ActivityAddressManagementBindingImpl extends ActivityAddressManagementBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root) holds the loading_layout include at slot 1. Slots 2 and 3 are the list
        // and button mapped by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"loading_layout"},
            new int[] {1},
            new int[] {com.draravia.ydd.R.layout.loading_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_address_management_rv, 2);
        sViewsWithIds.put(R.id.addressTvAdd, 3);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @Nullable
    public final com.draravia.commlib.databinding.LoadingLayoutBinding rootView;

    public ActivityAddressManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityAddressManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observed local fields, onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.aries.ui.view.radius.RadiusTextView) bindings[3]
            );
        this.rootView = (com.draravia.commlib.databinding.LoadingLayoutBinding) bindings[1];
        // Makes the loading binding a child of this one, so its rebind requests pass through here.
        setContainedBinding(this.rootView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit, and it marks that a binding pass is needed.
                mDirtyFlags = 0x1L;
        }
        rootView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rootView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rootView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The only work in a pass is running the included loading binding.
        executeBindingsOn(rootView);
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
