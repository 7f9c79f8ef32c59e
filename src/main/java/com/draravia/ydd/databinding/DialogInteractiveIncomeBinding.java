/*
 * Exposes view references and one bindable click handler from InteractiveIncomeDialog for the
 * dialog_interactive_income layout. Static factories inflate that layout or bind to a view already
 * inflated from it. setHandler is abstract, and getHandler returns whatever the subclass stored in
 * mHandler. Overloads without a component argument forward to the deprecated ones using
 * DataBindingUtil.getDefaultComponent().
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

import dialog.InteractiveIncomeDialog;

public abstract class DialogInteractiveIncomeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  /**
   * The subclass reads this on each click, so it may be null until setHandler is called, and then
   * clicks are ignored.
   */
  @Bindable
   public InteractiveIncomeDialog.ClickHandler mHandler;

  /**
   * Parameter order must match the subclass's super call. Three of the four parameters are
   * TextViews, so a swap would compile but bind the wrong view.
   */
  public DialogInteractiveIncomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, TextView confirmText, TextView descText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.confirmText = confirmText;
    this.descText = descText;
    this.titleText = titleText;
  }

  /**
   * The implementation stores the handler and requests a rebind. Listeners read the new value on
   * the next click.
   */
  public abstract void setHandler(@Nullable InteractiveIncomeDialog.ClickHandler handler);

  @Nullable
  public InteractiveIncomeDialog.ClickHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static DialogInteractiveIncomeBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInteractiveIncomeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to
    // the dialog.
    return ViewDataBinding.<DialogInteractiveIncomeBinding>inflateInternal(inflater, R.layout.dialog_interactive_income, null, false, bindingComponent);
  }

  @NonNull
  public static DialogInteractiveIncomeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInteractiveIncomeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true and a non-null root, the inflated view is added to root as well as
    // returned.
    return ViewDataBinding.<DialogInteractiveIncomeBinding>inflateInternal(inflater, R.layout.dialog_interactive_income, root, attachToRoot, bindingComponent);
  }

  public static DialogInteractiveIncomeBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInteractiveIncomeBinding bindView(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id passed to bind must match the view's layout for the cast to hold.
    return (DialogInteractiveIncomeBinding)bind(bindingComponent, view, R.layout.dialog_interactive_income);
  }
}
