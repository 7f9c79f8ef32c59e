/*
 * Concrete binding for activity_base_layout. mapBindings walks the root view once and places each
 * view into a nine-slot array by the index in sViewsWithIds. The constructor then hands those
 * slots to the parent's fields. No variable or observed field is bound here, so the dirty-flag
 * cycle only marks a rebind and clears it.
 */
package com.draravia.commlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.commlib.R;

public class ActivityBaseLayoutBindingImpl extends ActivityBaseLayoutBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
            // Slot 0 is the root, and the ids map to slots 1 to 8. For example,
            // R.id.contanerLayout goes to slot 8, which becomes containerLayout.
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.iv_root_bg, 1);
            sViewsWithIds.put(R.id.toolbar, 2);
            sViewsWithIds.put(R.id.ll_left, 3);
            sViewsWithIds.put(R.id.iv_left, 4);
            sViewsWithIds.put(R.id.tv_left, 5);
            sViewsWithIds.put(R.id.vg_right, 6);
            sViewsWithIds.put(R.id.tv_title, 7);
            sViewsWithIds.put(R.id.contanerLayout, 8);
        }
    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public ActivityBaseLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 9 must cover slots 0 to 8; a smaller count would leave no room for slot 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityBaseLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the root's layout tag after mapping; setRootTag then stores this binding on the
        // root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the single dirty bit, and it replaces the initial -1.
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
            // Only clears the flag; no view is written, since no expression is bound.
            mDirtyFlags = 0;
        }
    }
}
