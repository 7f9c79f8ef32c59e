/*
 * Supplies the concrete binding for act_chat_search_playmate, which has no variables or
 * expressions. A static table maps six view ids to slots 1 through 6. The first constructor has
 * mapBindings fill a seven-slot array with the root in slot 0, and the second casts each slot into
 * the matching parent field. Binding state is the single mDirtyFlags value, guarded by this
 * object's lock: invalidateAll sets it and requests a rebind, and executeBindings only resets it
 * to zero.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

public class ActChatSearchPlaymateBindingImpl extends ActChatSearchPlaymateBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

  static  {
    // Each slot here must line up with a cast in the second constructor; for example, slot 3
    // becomes etSearch and slot 6 becomes playmateList.
    viewsWithIds.put(R.id.playmate_search, 1);
    viewsWithIds.put(R.id.playmate_llBack, 2);
    viewsWithIds.put(R.id.playmate_etSearch, 3);
    viewsWithIds.put(R.id.playmate_searchbtn, 4);
    viewsWithIds.put(R.id.playmate_refreshLayout, 5);
    viewsWithIds.put(R.id.playmate_list, 6);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActChatSearchPlaymateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 7 covers slot 0 for the root plus the six ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }
  public ActChatSearchPlaymateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.draravia.commlib.widget.ClearEditText) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag records this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty value to 1, replacing its all-ones start, so hasPendingBindings reports true
    // until executeBindings runs.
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
    // No variables are declared for this layout, so any id is accepted and nothing is kept.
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
        // Resetting the flags is all that happens, because no view takes a bound value.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
