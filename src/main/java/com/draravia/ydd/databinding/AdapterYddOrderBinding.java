/*
 * Holds the views of one row in the order list and the order item bound to that row. The subclass
 * implements setItem and binds the item's fields into these views. The views are fixed at
 * construction and exposed as public finals, so the list adapter and the click handling can reach
 * them directly.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.bean.YddOrderBean;

/**
 * Binding of adapter_ydd_order, one row of the order list, bound to its order (variable 21). The
 * three buttons carry the ids YddOrderFragment listens on: statusButton adapter_ydd_order_type_tv
 * (pay or details), statusButton1 adapter_ydd_order_type1_tv (cancel or confirm receipt),
 * statusButton2 adapter_ydd_order_type2_tv (buy again).
 */
public abstract class AdapterYddOrderBinding extends ViewDataBinding {
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView goodsImage;
    @NonNull
    public final TextView orderTotalText;
    @NonNull
    public final TextView orderStatusText;
    @NonNull
    public final TextView orderTimeText;
    @NonNull
    public final RadiusTextView statusButton1;
    @NonNull
    public final RadiusTextView statusButton2;
    @NonNull
    public final RadiusTextView statusButton;
    @NonNull
    public final View line;

    /**
     * The row's current order; getItem returns it, and the subclass's setItem writes it.
     */
    @Bindable
    protected YddOrderBean.ResBean.ListBean mItem;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields with it;
     * the remaining arguments become the final view fields in the same order.
     */
    protected AdapterYddOrderBinding(Object bindingComponent, View root, int localFieldCount,
            TextView goodsNameText, TextView priceText, ImageView goodsImage, TextView orderTotalText,
            TextView orderStatusText, TextView orderTimeText, RadiusTextView statusButton1,
            RadiusTextView statusButton2, RadiusTextView statusButton, View line) {
        super(bindingComponent, root, localFieldCount);
        this.goodsNameText = goodsNameText;
        this.priceText = priceText;
        this.goodsImage = goodsImage;
        this.orderTotalText = orderTotalText;
        this.orderStatusText = orderStatusText;
        this.orderTimeText = orderTimeText;
        this.statusButton1 = statusButton1;
        this.statusButton2 = statusButton2;
        this.statusButton = statusButton;
        this.line = line;
    }

    /**
     * The subclass implements this. Callers use it to attach a row to its order.
     */
    public abstract void setItem(@Nullable YddOrderBean.ResBean.ListBean item);

    @Nullable
    public YddOrderBean.ResBean.ListBean getItem() {
        return mItem;
    }
}
