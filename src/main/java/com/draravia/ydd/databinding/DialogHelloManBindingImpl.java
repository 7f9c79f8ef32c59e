/*
 * Builds the concrete binding for dialog_hello_man by walking the inflated view tree once and
 * casting each view it finds into the fields of DialogHelloManBinding. sViewsWithIds gives each
 * view id an index from 1 to 25 in the bindings array, with index 0 for the root FrameLayout, so
 * mapBindings is asked for 26 slots. The layout declares no variables or expressions, so the
 * dirty-flag cycle only records that a first bind is pending. invalidateAll sets the single flag,
 * and executeBindings clears it without touching any view.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

public class DialogHelloManBindingImpl extends DialogHelloManBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These indices tie each id to a constructor argument below. For example, R.id.cb_select_1
        // maps to 3, and bindings[3] is passed as cbSelect1. Changing a number here without
        // changing the matching cast would bind the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_user1, 1);
        sViewsWithIds.put(R.id.iv_avatar_1, 2);
        sViewsWithIds.put(R.id.cb_select_1, 3);
        sViewsWithIds.put(R.id.ly_user2, 4);
        sViewsWithIds.put(R.id.iv_avatar_2, 5);
        sViewsWithIds.put(R.id.cb_select_2, 6);
        sViewsWithIds.put(R.id.ly_user3, 7);
        sViewsWithIds.put(R.id.iv_avatar_3, 8);
        sViewsWithIds.put(R.id.cb_select_3, 9);
        sViewsWithIds.put(R.id.ly_user4, 10);
        sViewsWithIds.put(R.id.iv_avatar_4, 11);
        sViewsWithIds.put(R.id.cb_select_4, 12);
        sViewsWithIds.put(R.id.ly_user5, 13);
        sViewsWithIds.put(R.id.iv_avatar_5, 14);
        sViewsWithIds.put(R.id.cb_select_5, 15);
        sViewsWithIds.put(R.id.sy_image_icon, 16);
        sViewsWithIds.put(R.id.input_frame, 17);
        sViewsWithIds.put(R.id.hello_text_ret, 18);
        sViewsWithIds.put(R.id.hello_text_length, 19);
        sViewsWithIds.put(R.id.sy_window_image_icon, 20);
        sViewsWithIds.put(R.id.input_window_frame, 21);
        sViewsWithIds.put(R.id.hello_window_text_ret, 22);
        sViewsWithIds.put(R.id.hello_window_text_length, 23);
        sViewsWithIds.put(R.id.tv_say_hello, 24);
        sViewsWithIds.put(R.id.close_img, 25);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public DialogHelloManBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must cover indices 0 to 25, which is why it is 26. Slot 0 is reserved for the
        // root, and the highest id index is 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public DialogHelloManBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, because nothing in this layout watches data.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.EditText) bindings[22]
            , (com.aries.ui.view.radius.RadiusFrameLayout) bindings[17]
            , (com.aries.ui.view.radius.RadiusFrameLayout) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[24]
            );
        // The root is read from slot 0. Clearing its tag removes the marker that mapBindings used
        // to find it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so later lookups on that view return this instance
        // instead of building a new one.
        setRootTag(root);
        // Marks a bind as pending, so the next frame or executePendingBindings call runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing because 0x1 is the only flag this layout has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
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
        // Clearing under the same lock as invalidateAll keeps a concurrent invalidate from being
        // lost half-way through.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
