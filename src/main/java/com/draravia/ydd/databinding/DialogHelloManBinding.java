/*
 * Holds typed references to the 25 views of the dialog_hello_man layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The constructor only stores the views it is handed, so which view lands in
 * which field is decided by DialogHelloManBindingImpl. No bindable variables are declared, so
 * callers use this object only to reach views directly.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.draravia.ydd.R;

public abstract class DialogHelloManBinding extends ViewDataBinding {
  /**
   * cbSelect1 to cbSelect5, ivAvatar1 to ivAvatar5 and lyUser1 to lyUser5 form five parallel rows.
   * In the mapping table the row layout, avatar and checkbox of row n take consecutive indices,
   * for example 1, 2 and 3 for row 1.
   */
  @NonNull
  public final CheckBox cbSelect1;

  @NonNull
  public final CheckBox cbSelect2;

  @NonNull
  public final CheckBox cbSelect3;

  @NonNull
  public final CheckBox cbSelect4;

  @NonNull
  public final CheckBox cbSelect5;

  @NonNull
  public final ImageView closeImg;

  /**
   * helloTextLength and helloTextRet go together, as do helloWindowTextLength and
   * helloWindowTextRet. Each pair sits in its own RadiusFrameLayout, inputFrame or
   * inputWindowFrame.
   */
  @NonNull
  public final TextView helloTextLength;

  @NonNull
  public final EditText helloTextRet;

  @NonNull
  public final TextView helloWindowTextLength;

  @NonNull
  public final EditText helloWindowTextRet;

  @NonNull
  public final RadiusFrameLayout inputFrame;

  @NonNull
  public final RadiusFrameLayout inputWindowFrame;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final ImageView ivAvatar4;

  @NonNull
  public final ImageView ivAvatar5;

  @NonNull
  public final RelativeLayout lyUser1;

  @NonNull
  public final RelativeLayout lyUser2;

  @NonNull
  public final RelativeLayout lyUser3;

  @NonNull
  public final RelativeLayout lyUser4;

  @NonNull
  public final RelativeLayout lyUser5;

  @NonNull
  public final ImageView syImageIcon;

  @NonNull
  public final ImageView syWindowImageIcon;

  @NonNull
  public final TextView tvSayHello;

  /**
   * Several parameters share a type, so the caller's argument order must match this list exactly.
   * A swapped pair of CheckBoxes or ImageViews would still compile but would bind the wrong view.
   * _localFieldCount tells the base class how many observable fields to track.
   */
  public DialogHelloManBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect1, CheckBox cbSelect2, CheckBox cbSelect3, CheckBox cbSelect4,
      CheckBox cbSelect5, ImageView closeImg, TextView helloTextLength,
      EditText helloTextRet, TextView helloWindowTextLength, EditText helloWindowTextRet,
      RadiusFrameLayout inputFrame, RadiusFrameLayout inputWindowFrame, ImageView ivAvatar1,
      ImageView ivAvatar2, ImageView ivAvatar3, ImageView ivAvatar4, ImageView ivAvatar5,
      RelativeLayout lyUser1, RelativeLayout lyUser2, RelativeLayout lyUser3, RelativeLayout lyUser4,
      RelativeLayout lyUser5, ImageView syImageIcon, ImageView syWindowImageIcon,
      TextView tvSayHello) {
    // The base class has to be set up before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect1 = cbSelect1;
    this.cbSelect2 = cbSelect2;
    this.cbSelect3 = cbSelect3;
    this.cbSelect4 = cbSelect4;
    this.cbSelect5 = cbSelect5;
    this.closeImg = closeImg;
    this.helloTextLength = helloTextLength;
    this.helloTextRet = helloTextRet;
    this.helloWindowTextLength = helloWindowTextLength;
    this.helloWindowTextRet = helloWindowTextRet;
    this.inputFrame = inputFrame;
    this.inputWindowFrame = inputWindowFrame;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
    this.ivAvatar5 = ivAvatar5;
    this.lyUser1 = lyUser1;
    this.lyUser2 = lyUser2;
    this.lyUser3 = lyUser3;
    this.lyUser4 = lyUser4;
    this.lyUser5 = lyUser5;
    this.syImageIcon = syImageIcon;
    this.syWindowImageIcon = syWindowImageIcon;
    this.tvSayHello = tvSayHello;
  }

  /**
   * The layout is inflated with no parent, so parent layout params are not applied and the
   * returned root is not attached anywhere.
   */
  @NonNull
  public static DialogHelloManBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHelloManBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false means the caller must add binding.getRoot() to a
    // container or dialog itself.
    return ViewDataBinding.<DialogHelloManBinding>inflateInternal(inflater, R.layout.dialog_hello_man, null, false, bindingComponent);
  }

  @NonNull
  public static DialogHelloManBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the inflated view is added to root as well
    // as returned.
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHelloManBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogHelloManBinding>inflateInternal(inflater, R.layout.dialog_hello_man, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must have been inflated from dialog_hello_man. Passing the layout id to bind is how
   * the library picks which binding class to build.
   */
  public static DialogHelloManBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHelloManBinding bindView(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast is safe only because the layout id given to bind fixes the binding type.
    return (DialogHelloManBinding)bind(bindingComponent, view, R.layout.dialog_hello_man);
  }
}
