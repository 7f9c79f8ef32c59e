/*
 * Concrete edit-address binding that maps nine view slots, hands the eight form views to the base
 * constructor and keeps the root LinearLayout. The form has no bound variables or includes, so a
 * binding pass only clears mDirtyFlags.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.ydd.R;

public class ActivityEditAddressBindingImpl extends ActivityEditAddressBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 8 follow the form from the name field to the save button. The constructor's
        // casts use these same numbers, so both must change together.
        sViewsWithIds.put(R.id.activityEditAddressNameEd, 1);
        sViewsWithIds.put(R.id.activityEditAddressPhoneEd, 2);
        sViewsWithIds.put(R.id.activityEditAddressAddressTv, 3);
        sViewsWithIds.put(R.id.activityEditAddressAddressImg, 4);
        sViewsWithIds.put(R.id.activityEditAddressDetailedTv, 5);
        sViewsWithIds.put(R.id.set_default_tv, 6);
        sViewsWithIds.put(R.id.activityEditAddressCheckBox, 7);
        sViewsWithIds.put(R.id.activityEditAddressSavaTv, 8);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityEditAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityEditAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts reorder the slots into the base parameter order: image 4, address 3, checkbox
        // 7, name 1, phone 2, detail 5, save 8, label 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (com.aries.ui.view.radius.RadiusTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until the next
                // executeBindings.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing it, since nothing in this layout is bound to a
        // variable.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, and the constructor's invalidateAll replaces them with 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
