/*
 * Abstract binding that only stores one nullable goods line in mItem. It has no view fields, so
 * the concrete class keeps its own private references to the views.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.bean.YddOrderDetailsBean;

/**
 * Binding of item_order_details, one goods line of the order details, bound to it (variable 13).
 */
public abstract class ItemOrderDetailsBinding extends ViewDataBinding {

    @Bindable
    protected YddOrderDetailsBean.ResBean.GoodsInfoBean mItem;

    protected ItemOrderDetailsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Implemented to store the item and schedule a rebind.
     */
    public abstract void setItem(@Nullable YddOrderDetailsBean.ResBean.GoodsInfoBean item);

    @Nullable
    public YddOrderDetailsBean.ResBean.GoodsInfoBean getItem() {
        return mItem;
    }
}
