/*
 * Fills the DialogInfoCompleteGetcoinBinding fields from the inflated tree and wires two clickable
 * text views to the dialog's handler. Two ClickListener objects are built once in the constructor
 * with ids 1 and 2. executeBindings attaches them only on the initial pass flagged by 0x4.
 * _internalCallbackOnClick reads mHandler at click time, so replacing the handler later needs no
 * listener rebinding. setHandler flags 0x2 and requests a rebind, while setCoins only stores the
 * value.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

import dialog.CompleteGetcoinDialog;

import callback.ClickListener;

public class DialogInfoCompleteGetcoinBindingImpl extends DialogInfoCompleteGetcoinBinding implements ClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three views with ids are listed here. confirmText (slot 1) and mboundView2
        // (slot 2) are found by their binding tags instead, and slot 0 is the root, so six slots
        // are used in all.
        sViewsWithIds.put(R.id.complete_getcoin_bg, 3);
        sViewsWithIds.put(R.id.complete_getcoin_title, 4);
        sViewsWithIds.put(R.id.complete_getcoin_desc, 5);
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

    public DialogInfoCompleteGetcoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5, the highest being complete_getcoin_desc at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogInfoCompleteGetcoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here is 3, 1, 5, 4, matching rootLayout, confirmText, descText and titleText
        // in the superclass constructor. It is not ascending, so any edit must keep each cast
        // paired with its parameter.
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
        // confirmText carried a binding tag used for mapping, so it is cleared like the other
        // tagged views.
        this.confirmText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        // Called last so that both callbacks already exist when the pending bind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag executeBindings tests before attaching listeners, and 0x2
                // belongs to the handler.
                mDirtyFlags = 0x4L;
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
        // Id 12 goes to setCoins and id 7 to setHandler. Any other id returns false, which tells
        // the caller this layout has no such variable.
        if (12 == variableId) {
            setCoins((Integer) variable);
        }
        else if (7 == variableId) {
            setHandler((CompleteGetcoinDialog.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable CompleteGetcoinDialog.ClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x2 marks the handler as changed, but executeBindings acts only on 0x4, so this
            // rebind leaves the listeners untouched. The new handler is picked up on the next
            // click.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 7 that setVariable maps to the handler, so observers of this binding
        // hear about the change.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCoins(@Nullable Integer Coins) {
        this.mCoins = Coins;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a flag set during this bind is kept
            // for the next pass and not wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is true only after invalidateAll. For example, after just setHandler, dirtyFlags is
        // 0x2 and nothing is reattached.
        if ((dirtyFlags & 0x4L) != 0) {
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
        CompleteGetcoinDialog.ClickHandler handler = mHandler;

        // With no handler set, a click on either view does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            // A sourceId other than 1 or 2 falls through without a call.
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
}
