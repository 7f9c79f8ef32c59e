/*
 * Declares the typed view holder for act_fruit_store_detail together with two bindable values, an
 * int quantity and a YddGoodsInfoBean. The constructor stores the located views, including
 * bottomBar, a nested binding for an included layout, and the layout's root ConstraintLayout.
 * Values enter through setQuantity and setGoodsInfo, which are abstract, so a concrete subclass
 * defines what they do; getQuantity and getGoodsInfo only read the fields. The static methods
 * either inflate the layout or bind to an existing root. Each shorter form adds
 * DataBindingUtil.getDefaultComponent() and delegates to a longer one, and the library's result is
 * cast to this type.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.widget.TagTextView;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

public abstract class ActFruitStoreDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RecyclerView specList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A binding object of its own, so the bottom bar's views are reached through bottomBar rather
   * than directly from this class.
   */
  @NonNull
  public final IncludeFruitStoreBottomBarBinding bottomBar;

  @NonNull
  public final ImageView backImage;

  /**
   * The root container is a typed field here, so callers can use it as a ConstraintLayout without
   * a cast.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The four divider fields are typed only as View, so any view-specific method needs a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final RelativeLayout priceRow;

  @NonNull
  public final RelativeLayout couponRow;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView salesText;

  @NonNull
  public final TextView stockText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView shopText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tagText;

  /**
   * Typed as the commlib TagTextView, unlike tagText above, which is a plain TextView.
   */
  @NonNull
  public final TagTextView tagView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView cartText;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView shipText;

  /**
   * Primitive, so it reads 0 before any setQuantity call.
   */
  @Bindable
  public int mQuantity;

  @Bindable
  public YddGoodsInfoBean mGoodsInfo;

  /**
   * The parameter order fixes which located view each field receives. Where neighbouring
   * parameters share a type, as with the four dividers or the many TextViews, passing them in
   * another order compiles but puts views in the wrong fields.
   */
  public ActFruitStoreDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, RecyclerView specList, Toolbar toolbar,
      IncludeFruitStoreBottomBarBinding bottomBar, ImageView backImage, ConstraintLayout rootLayout,
      View divider1, View divider2, View divider3, View divider4, RelativeLayout priceRow,
      RelativeLayout couponRow, FrameLayout contentFrame, RecyclerView commentList,
      NestedScrollView scrollView, TextView titleText, TextView priceText,
      TextView originalPriceText, TextView salesText, TextView stockText, TextView addressText,
      TextView shopText, TextView descText, TextView tagText, TagTextView tagView, TextView countText,
      TextView shareText, TextView cartText, TextView buyText, TextView nameText,
      TextView shipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.specList = specList;
    this.toolbar = toolbar;
    this.bottomBar = bottomBar;
    this.backImage = backImage;
    this.rootLayout = rootLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.priceRow = priceRow;
    this.couponRow = couponRow;
    this.contentFrame = contentFrame;
    this.commentList = commentList;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
    this.salesText = salesText;
    this.stockText = stockText;
    this.addressText = addressText;
    this.shopText = shopText;
    this.descText = descText;
    this.tagText = tagText;
    this.tagView = tagView;
    this.countText = countText;
    this.shareText = shareText;
    this.cartText = cartText;
    this.buyText = buyText;
    this.nameText = nameText;
    this.shipText = shipText;
  }

  /**
   * Abstract, so its effect on mQuantity and on the views is defined by the concrete subclass;
   * assigning the public field directly bypasses this setter.
   */
  public abstract void setQuantity(int quantity);

  /**
   * Returns the field as it stands, with no fallback.
   */
  public int getQuantity() {
    return mQuantity;
  }

  /**
   * Accepts null, just as the field starts out null; what follows from a new value is left to the
   * subclass.
   */
  public abstract void setGoodsInfo(@Nullable YddGoodsInfoBean goodsInfo);

  @Nullable
  public YddGoodsInfoBean getGoodsInfo() {
    // Returns whatever bean was last stored, or null.
    return mGoodsInfo;
  }

  @NonNull
  public static ActFruitStoreDetailBinding inflateFrom(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component, so the caller must place the returned
    // root.
    return inflateFromNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActFruitStoreDetailBinding inflateFromWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent and attachToParent pass through unchanged; only the component is filled in.
    return inflateFromWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActFruitStoreDetailBinding inflateFromWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // The cast depends on inflateInternal producing this binding type for act_fruit_store_detail.
    return (ActFruitStoreDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_fruit_store_detail, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActFruitStoreDetailBinding inflateFromNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false produce a detached tree.
    return (ActFruitStoreDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_fruit_store_detail, null, false, component);
  }

  public static ActFruitStoreDetailBinding bindToView(@NonNull View rootView) {
    // Binds an existing root instead of inflating one, using the default component.
    return bindToViewWithComponent(rootView, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFruitStoreDetailBinding bindToViewWithComponent(@NonNull View rootView,
      @Nullable Object component) {
    // rootView must have been inflated from act_fruit_store_detail, because the result is cast to
    // this type.
    return (ActFruitStoreDetailBinding)bind(component, rootView, R.layout.act_fruit_store_detail);
  }
}
