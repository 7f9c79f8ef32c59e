/*
 * Supplies the concrete binding for act_chat_search, which has no data variables. The static
 * viewsWithIds table gives each view id a slot from 1 to 6. The first constructor has mapBindings
 * fill a seven-slot array, with slot 0 as the root, and the second constructor casts those slots
 * into the parent's fields. mDirtyFlags is guarded by this object's lock: invalidateAll sets it
 * and requests a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

public class ActChatSearchBindingImpl extends ActChatSearchBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

  static  {
    // These slot numbers must match the indexes cast in the second constructor; for example, slot
    // 6 becomes conversationList and slot 4 becomes etSearch.
    viewsWithIds.put(R.id.ll_search, 1);
    viewsWithIds.put(com.fruitgarden.qiqiwan.R.id.llBack, 2);
    viewsWithIds.put(R.id.rl_search, 3);
    viewsWithIds.put(com.fruitgarden.qiqiwan.R.id.etSearch, 4);
    viewsWithIds.put(com.fruitgarden.qiqiwan.R.id.tv_clearbtn, 5);
    viewsWithIds.put(com.fruitgarden.qiqiwan.R.id.conversation_list, 6);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActChatSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven is the root slot plus the six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }
  public ActChatSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout) bindings[6]
        , (com.draravia.commlib.widget.ClearEditText) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (com.aries.ui.view.radius.RadiusLinearLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root view's tag before setRootTag records this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial value with a single dirty bit, so hasPendingBindings reports
    // true until executeBindings runs.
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
    // The layout has no variables, so nothing is stored, and the method reports true for any id.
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
        // Only clears the dirty bits, since there are no expressions to evaluate.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
