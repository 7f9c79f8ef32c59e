/*
 * Declares the typed view holder for layout act_chat_search. Its six non-null final fields give
 * direct access to the conversation list, search field, back button, search row, rounded search
 * container and clear button. A concrete subclass fills them through the constructor once the
 * library has located the views. The static methods form two families, inflating a new view tree
 * or binding to one already inflated. Each shorter form delegates to a longer one, adding
 * DataBindingUtil.getDefaultComponent() as the component, and the library's result is cast to this
 * type.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.widget.ClearEditText;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

public abstract class ActChatSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConversationListLayout conversationList;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RadiusLinearLayout searchContainer;

  @NonNull
  public final TextView clearButton;

  /**
   * Hands the component, root and local field count to ViewDataBinding first, then stores the
   * views; the subclass decides which located view goes into each parameter.
   */
  public ActChatSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConversationListLayout conversationList, ClearEditText etSearch, ImageView backButton,
      LinearLayout searchLayout, RadiusLinearLayout searchContainer, TextView clearButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conversationList = conversationList;
    this.etSearch = etSearch;
    this.backButton = backButton;
    this.searchLayout = searchLayout;
    this.searchContainer = searchContainer;
    this.clearButton = clearButton;
  }

  @NonNull
  public static ActChatSearchBinding inflateFrom(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is attached to no container and the caller must add
    // it or set it as content.
    return inflateFromNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActChatSearchBinding inflateFromWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds only the default component; parent and attachToParent pass through unchanged to
    // inflateInternal.
    return inflateFromWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActChatSearchBinding inflateFromWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast depends on inflateInternal producing this binding type for act_chat_search.
    return (ActChatSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_chat_search, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActChatSearchBinding inflateFromNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActChatSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_chat_search, null, false, component);
  }

  public static ActChatSearchBinding bindToView(@NonNull View rootView) {
    // Binds to a view tree that already exists instead of inflating a new one.
    return bindToViewWithComponent(rootView, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActChatSearchBinding bindToViewWithComponent(@NonNull View rootView,
      @Nullable Object component) {
    // rootView is expected to come from act_chat_search, since the result is cast to this type.
    return (ActChatSearchBinding)bind(component, rootView, R.layout.act_chat_search);
  }
}
