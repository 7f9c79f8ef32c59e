/*
 * Declares the order details screen's binding: eight views handed in by the subclass constructor
 * and one bindable variable, orderInfo. Only the subclass's setOrderInfo writes orderInfo, and
 * getOrderInfo reads it back. The countdown, the goods list and the action buttons are exposed so
 * the screen's code can drive them.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.bean.YddOrderDetailsBean;

import cn.iwgang.countdownview.CountdownView;

/**
 * Binding of activity_ydd_order_details, bound to the loaded order (orderInfo): its title, state
 * text, receiver, address, amounts, order number, times and the two action buttons' labels.
 */
public abstract class ActivityYddOrderDetailsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView orderGoodsList;
    /**
     * A countdown widget from the cn.iwgang library; its start and stop are left to the caller.
     */
    @NonNull
    public final CountdownView countdownView;
    @NonNull
    public final TextView copyOrderIdView;
    @NonNull
    public final TextView callDeliverView;
    /**
     * primaryButton, secondaryButton, payButton and logisticsButton are the action buttons. Their
     * click handling is not wired here.
     */
    @NonNull
    public final RadiusTextView primaryButton;
    @NonNull
    public final RadiusTextView secondaryButton;
    @NonNull
    public final RadiusTextView payButton;
    @NonNull
    public final RadiusTextView logisticsButton;

    /**
     * Null until setOrderInfo is called; getOrderInfo returns it unchanged.
     */
    @Bindable
    protected YddOrderDetailsBean.ResBean mOrderInfo;

    /**
     * Parameters must follow the order the subclass passes its views. The four RadiusTextView
     * buttons would still compile if swapped.
     */
    protected ActivityYddOrderDetailsBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView orderGoodsList, CountdownView countdownView, TextView copyOrderIdView,
            TextView callDeliverView, RadiusTextView primaryButton, RadiusTextView secondaryButton,
            RadiusTextView payButton, RadiusTextView logisticsButton) {
        super(bindingComponent, root, localFieldCount);
        this.orderGoodsList = orderGoodsList;
        this.countdownView = countdownView;
        this.copyOrderIdView = copyOrderIdView;
        this.callDeliverView = callDeliverView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.payButton = payButton;
        this.logisticsButton = logisticsButton;
    }

    /**
     * Implementations store the order and schedule a rebind.
     */
    public abstract void setOrderInfo(@Nullable YddOrderDetailsBean.ResBean orderInfo);

    @Nullable
    public YddOrderDetailsBean.ResBean getOrderInfo() {
        return mOrderInfo;
    }
}
