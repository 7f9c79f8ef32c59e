/*
 * Base binding for the dialog_voice_room_mike layout. It holds a MaterialButton and a title
 * TextView together with two bindable variables, a LantaRenViewModel and a
 * LantaRenMikeDialog.MikeActions handler. The setters are abstract, so the implementing subclass
 * decides how each variable reaches the views. The getters return the stored fields. Static
 * factories inflate the layout or bind an existing view, forwarding to the deprecated overloads
 * with DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.draravia.fruit.dialog.LantaRenMikeDialog;
import com.draravia.fruit.viewmodel.LantaRenViewModel;
import com.draravia.ydd.R;

public abstract class DialogLantaRenMikeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton micButton;

  @NonNull
  public final TextView titleText;

  @Bindable
   public LantaRenViewModel mViewModel;

  /**
   * This is nullable, so code reading it must handle a handler that has not been set.
   */
  @Bindable
   public LantaRenMikeDialog.MikeActions mHandler;

  /**
   * micButton must come before titleText, in the order the subclass passes them.
   */
  public DialogLantaRenMikeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton micButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.micButton = micButton;
    this.titleText = titleText;
  }

  /**
   * Whether setting this refreshes the views right away depends on the subclass. The getter only
   * returns what was stored.
   */
  public abstract void setViewModel(@Nullable LantaRenViewModel viewModel);

  @Nullable
  public LantaRenViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Replaces the MikeActions handler. The subclass decides how it is wired to the views.
   */
  public abstract void setHandler(@Nullable LantaRenMikeDialog.MikeActions handler);

  @Nullable
  public LantaRenMikeDialog.MikeActions getHandler() {
    return mHandler;
  }

  @NonNull
  public static DialogLantaRenMikeBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLantaRenMikeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Uses dialog_voice_room_mike, with no parent and no attachment, so the caller places the
    // returned root itself.
    return ViewDataBinding.<DialogLantaRenMikeBinding>inflateInternal(inflater, R.layout.dialog_voice_room_mike, null, false, bindingComponent);
  }

  @NonNull
  public static DialogLantaRenMikeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLantaRenMikeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogLantaRenMikeBinding>inflateInternal(inflater, R.layout.dialog_voice_room_mike, root, attachToRoot, bindingComponent);
  }

  public static DialogLantaRenMikeBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLantaRenMikeBinding bindView(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must have been inflated from dialog_voice_room_mike for the cast to this type to
    // hold.
    return (DialogLantaRenMikeBinding)bind(bindingComponent, view, R.layout.dialog_voice_room_mike);
  }
}
