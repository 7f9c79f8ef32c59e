/*
 * Concrete binding that reads the goods line's views from the slots mapBindings fills, then tracks
 * two dirty bits: 0x1 when setItem stores a new line and 0x2 after invalidateAll. executeBindings
 * takes and clears both under the lock. If either bit is set and the item is not null, it fills
 * the picture, name, spec, price and count from the item.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draravia.commlib.utils.CommonUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.YddOrderDetailsBean;

import app.ui.ViewBindingAdapters;

/**
 * Binds item_order_details: the picture (slot 1), name (2), spec (3), line price (4) and count (5).
 */
public class ItemOrderDetailsBindingImpl extends ItemOrderDetailsBinding {

    @NonNull
    private final ImageView goodsImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView specText;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView countText;
    /**
     * Starts with every bit set, so the first executeBindings binds even before setItem is called.
     */
    private long mDirtyFlags = -1L;

    public ItemOrderDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private ItemOrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.goodsImage = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.specText = (TextView) bindings[3];
        this.priceText = (TextView) bindings[4];
        this.countText = (TextView) bindings[5];
        // Clears the binding tags on the root and the five child views so they are not mapped
        // again.
        for (int slot = 0; slot <= 5; slot++) {
            ((View) bindings[slot]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable YddOrderDetailsBean.ResBean.GoodsInfoBean item) {
        this.mItem = item;
        synchronized (this) {
            // ORs in bit 0x1 so that a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are dropped; 0x2 alone still passes the 0x3
            // test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (13 == variableId) {
            // A value of another type throws ClassCastException here.
            setItem((YddOrderDetailsBean.ResBean.GoodsInfoBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YddOrderDetailsBean.ResBean.GoodsInfoBean item = mItem;
        // Example: after setItem the flags are 0x1, and 0x1 & 0x3 is not 0, so the views are
        // written. With a null item nothing is written, and the views keep their previous content.
        if ((dirtyFlags & 0x3L) == 0 || item == null) {
            return;
        }
        ViewBindingAdapters.loadRadiusImage(goodsImage, item.getGoodsImage(), 5, false);
        TextViewBindingAdapter.setText(nameText, item.getGoodsName());
        TextViewBindingAdapter.setText(specText, item.getGoodsSkuDesc());
        // The real price goes through formatFenToYuan with 2 and then through formatYuanSymbolSpan
        // before it is set.
        TextViewBindingAdapter.setText(priceText, CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(item.getRealPrice(), 2)));
        TextViewBindingAdapter.setText(countText, countText.getResources().getString(R.string.order_details_goods_count,
                item.getGoodsNum1()));
    }
}
