/*
 * Builds the DialogInteractiveIncomeBinding fields from the inflated tree and routes clicks on two
 * text views to an InteractiveIncomeDialog handler. Two ClickListener objects with ids 1 and 2 are
 * created in the constructor. executeBindings attaches them only on the initial pass marked by
 * flag 0x2. Later handler changes set flag 0x1 and need no reattachment, because
 * _internalCallbackOnClick reads mHandler when each click arrives.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

import dialog.InteractiveIncomeDialog;

import callback.ClickListener;

public class DialogInteractiveIncomeBindingImpl extends DialogInteractiveIncomeBinding implements ClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the views with ids are listed. Slots 1 and 2, confirmText and mboundView2, are
        // found through binding tags, and slot 0 holds the root.
        sViewsWithIds.put(R.id.complete_getcoin_bg, 3);
        sViewsWithIds.put(R.id.complete_getcoin_title, 4);
        sViewsWithIds.put(R.id.complete_interactive_desc, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView2;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public DialogInteractiveIncomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogInteractiveIncomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 1, 5 and 4 feed rootLayout, confirmText, descText and titleText in that order,
        // so each cast must stay paired with its parameter.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clears the mapping tag on confirmText, as is done for the root and mboundView2.
        this.confirmText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        // Called after both callbacks exist, so the pending bind attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-bind flag that executeBindings tests, and 0x1 is reserved for
                // the handler.
                mDirtyFlags = 0x2L;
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
        // Only id 7 is accepted. Every other id returns false because this layout declares no
        // other variable.
        if (7 == variableId) {
            setHandler((InteractiveIncomeDialog.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable InteractiveIncomeDialog.ClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Setting 0x1 requests a rebind, but executeBindings ignores this bit, so the
            // listeners stay as they are and the next click uses the new handler.
            mDirtyFlags |= 0x1L;
        }
        // Fires the same id 7 that setVariable uses, so observers of the binding see the change.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting together under the lock keeps any flag set mid-bind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is true only after invalidateAll. After setHandler alone, dirtyFlags is 0x1 and
        // this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.confirmText.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        InteractiveIncomeDialog.ClickHandler handler = mHandler;

        // A null handler turns every click into a no-op.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            // Unknown source ids fall through silently.
            switch(sourceId) {
                case 1: {
                    handler.onCancel();
                    break;
                }
                case 2: {
                    handler.onClose();
                    break;
                }
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
