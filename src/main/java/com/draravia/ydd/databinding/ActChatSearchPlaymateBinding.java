/*
 * Declares the typed view holder for layout act_chat_search_playmate. It exposes the search field,
 * a RecyclerView list, the back button, a SmartRefreshLayout, the search row and the search button
 * as non-null final fields that a concrete subclass fills through the constructor. The static
 * entry points either inflate the layout or bind to a root already inflated. Each convenience form
 * supplies DataBindingUtil.getDefaultComponent() and forwards to the full form, which asks
 * ViewDataBinding for the binding of act_chat_search_playmate and casts the result to this type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.widget.ClearEditText;
import com.draravia.ydd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActChatSearchPlaymateBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final RecyclerView playmateList;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView searchButton;

  /**
   * The super call must come first; after it, each view argument is stored in its field, in the
   * order the subclass passes them.
   */
  public ActChatSearchPlaymateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClearEditText etSearch, RecyclerView playmateList,
      ImageView backButton, SmartRefreshLayout refreshLayout, LinearLayout searchLayout,
      TextView searchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.playmateList = playmateList;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.searchLayout = searchLayout;
    this.searchButton = searchButton;
  }

  @NonNull
  public static ActChatSearchPlaymateBinding inflateFrom(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere yet.
    return inflateFromNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActChatSearchPlaymateBinding inflateFromWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent and attachToParent pass unchanged to the full form; only the component is filled in.
    return inflateFromWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActChatSearchPlaymateBinding inflateFromWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // The cast depends on inflateInternal producing this binding type for
    // act_chat_search_playmate.
    return (ActChatSearchPlaymateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_chat_search_playmate, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActChatSearchPlaymateBinding inflateFromNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the result is a detached tree that the caller must place.
    return (ActChatSearchPlaymateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_chat_search_playmate, null, false, component);
  }

  public static ActChatSearchPlaymateBinding bindToView(@NonNull View rootView) {
    // Binds an existing root instead of inflating, again with the default component.
    return bindToViewWithComponent(rootView, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActChatSearchPlaymateBinding bindToViewWithComponent(@NonNull View rootView,
      @Nullable Object component) {
    // rootView should come from act_chat_search_playmate, since bind is asked for that layout and
    // the result is cast to this type.
    return (ActChatSearchPlaymateBinding)bind(component, rootView, R.layout.act_chat_search_playmate);
  }
}
