/*
 * Concrete binding for loading_layout. mapBindings fills a five-slot array from the root and the
 * ids in sViewsWithIds, and the constructor casts each slot into the parent's fields. No variable
 * or observed field is bound, so the dirty flag only tracks whether a rebind was requested.
 */
package com.draravia.commlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.commlib.R;

public class LoadingLayoutBindingImpl extends LoadingLayoutBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
            // Slot 0 is the LoadingLayout root. For example, R.id.loading_bk maps to 2, so
            // bindings[2] becomes loadingBackground, while slot 1 becomes loadingProgress.
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.loading_progress, 1);
            sViewsWithIds.put(R.id.loading_bk, 2);
            sViewsWithIds.put(R.id.loading_tips, 3);
            sViewsWithIds.put(R.id.loading_reload, 4);
        }
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public LoadingLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LoadingLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.draravia.commlib.widget.LoadingLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's layout tag after mapping; setRootTag then ties this binding to the
        // root view.
        this.loadingRoot.setTag(null);
        setRootTag(root);
        // Starts dirty, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and every id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flag only; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
