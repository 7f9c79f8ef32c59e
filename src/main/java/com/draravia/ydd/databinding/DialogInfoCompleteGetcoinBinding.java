/*
 * Declares the view references and two bindable variables for the dialog_info_complete_getcoin
 * layout, plus static factories that inflate or bind that layout. The first variable is a
 * CompleteGetcoinDialog click handler and the second is a coin count. Both setters are abstract,
 * and the getters return the public fields mHandler and mCoins, so a read yields whatever the
 * subclass last stored. Overloads without a component argument forward to the deprecated ones with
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

import dialog.CompleteGetcoinDialog;

public abstract class DialogInfoCompleteGetcoinBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  @Bindable
   public CompleteGetcoinDialog.ClickHandler mHandler;

  /**
   * The boxed Integer lets null stand for no count having been set.
   */
  @Bindable
   public Integer mCoins;

  public DialogInfoCompleteGetcoinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, TextView confirmText, TextView descText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.confirmText = confirmText;
    this.descText = descText;
    this.titleText = titleText;
  }

  /**
   * The subclass decides whether setting this flags a rebind. Callers should not assume views
   * update immediately.
   */
  public abstract void setHandler(@Nullable CompleteGetcoinDialog.ClickHandler handler);

  @Nullable
  public CompleteGetcoinDialog.ClickHandler getHandler() {
    return mHandler;
  }

  /**
   * Takes a nullable Integer, so callers may clear the count by passing null.
   */
  public abstract void setCoins(@Nullable Integer coins);

  @Nullable
  public Integer getCoins() {
    return mCoins;
  }

  /**
   * Returns an unattached root. The caller must place binding.getRoot() into the dialog.
   */
  @NonNull
  public static DialogInfoCompleteGetcoinBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInfoCompleteGetcoinBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null root and false attach mean no parent layout params are applied during inflation.
    return ViewDataBinding.<DialogInfoCompleteGetcoinBinding>inflateInternal(inflater, R.layout.dialog_info_complete_getcoin, null, false, bindingComponent);
  }

  @NonNull
  public static DialogInfoCompleteGetcoinBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInfoCompleteGetcoinBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogInfoCompleteGetcoinBinding>inflateInternal(inflater, R.layout.dialog_info_complete_getcoin, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must come from dialog_info_complete_getcoin, because the layout id passed to bind
   * selects this binding type.
   */
  public static DialogInfoCompleteGetcoinBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInfoCompleteGetcoinBinding bindView(@NonNull View view, @Nullable Object bindingComponent) {
    return (DialogInfoCompleteGetcoinBinding)bind(bindingComponent, view, R.layout.dialog_info_complete_getcoin);
  }
}
