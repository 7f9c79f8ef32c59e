/*
 * Fills the order details screen from one order. setOrderInfo stores the order, marks it dirty and
 * requests a rebind, and the rebind runs executeBindings, which copies the order's fields into
 * text views and decides which action buttons show. mDirtyFlags is the state shared by the setters
 * and executeBindings, and the object's lock guards it. The constructor's invalidateAll schedules
 * a first pass, which binds nothing until an order is present.
 */
package com.draravia.ydd.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.YddOrderDetailsBean;

import cn.iwgang.countdownview.CountdownView;

/**
 * Binds activity_ydd_order_details. Slots 1-12 are the tagged views (binding_1 ... binding_12),
 * 13-15 the views found by id. A button whose label is empty is gone; the pay button shows only for
 * an unpaid order of a type other than 1 (those are paid from the primary button); the logistics
 * button only once the order has a waybill.
 */
public class ActivityYddOrderDetailsBindingImpl extends ActivityYddOrderDetailsBinding {

    /**
     * Maps the three views found only by id to slots 13 to 15 of the array that mapBindings
     * returns; the constructor casts those slots to the RecyclerView, CountdownView and TextView
     * it hands to the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_goods_list, 13);
        sViewsWithIds.put(R.id.countdown_view, 14);
        sViewsWithIds.put(R.id.call_deliver_view, 15);
    }

    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView descText;
    @NonNull
    private final TextView receiverText;
    @NonNull
    private final TextView addressText;
    @NonNull
    private final TextView moneyText;
    @NonNull
    private final TextView createTimeText;
    @NonNull
    private final TextView payChannelText;
    /**
     * Bit 0x1 means the order changed and bit 0x2 means everything must be bound; starting at -1
     * sets every bit, so a pass is already pending.
     */
    private long mDirtyFlags = -1L;

    /**
     * 16 sizes the mapped array to hold slots 0 to 15.
     */
    public ActivityYddOrderDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private ActivityYddOrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[13]
                , (CountdownView) bindings[14]
                , (TextView) bindings[6]
                , (TextView) bindings[15]
                , (RadiusTextView) bindings[9]
                , (RadiusTextView) bindings[10]
                , (RadiusTextView) bindings[11]
                , (RadiusTextView) bindings[12]
        );
        this.titleText = (TextView) bindings[1];
        this.descText = (TextView) bindings[2];
        this.receiverText = (TextView) bindings[3];
        this.addressText = (TextView) bindings[4];
        this.moneyText = (TextView) bindings[5];
        this.createTimeText = (TextView) bindings[7];
        this.payChannelText = (TextView) bindings[8];
        // Clears the layout tags on slots 0 to 12, which mapBindings used to find the tagged
        // views; the id-only slots 13 to 15 are left alone.
        for (int slot = 0; slot <= 12; slot++) {
            ((View) bindings[slot]).setTag(null);
        }
        setRootTag(root);
        // Sets the full-bind bit and requests a pass; while no order is set, executeBindings
        // returns early.
        invalidateAll();
    }

    @Override
    public void setOrderInfo(@Nullable YddOrderDetailsBean.ResBean orderInfo) {
        this.mOrderInfo = orderInfo;
        synchronized (this) {
            // Sets only the order bit. executeBindings tests the mask 0x3, so either this bit or
            // the full-bind bit starts a complete bind.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under id 17, the same id setVariable accepts, before it schedules the
        // rebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending order bit is dropped; nothing is lost,
            // because 0x2 alone passes the 0x3 test in executeBindings.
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
        // Only id 17 is accepted; any other id returns false, so the caller learns the variable is
        // not part of this layout.
        if (17 == variableId) {
            setOrderInfo((YddOrderDetailsBean.ResBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is ever registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags in one locked step; a setOrderInfo that arrives during the
        // pass sets a fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YddOrderDetailsBean.ResBean info = mOrderInfo;
        // Example: after setOrderInfo alone the flags are 0x1, and 0x1 & 0x3 is 1, so binding
        // runs. A null order returns here and the views keep whatever they showed before.
        if ((dirtyFlags & 0x3L) == 0 || info == null) {
            return;
        }
        TextViewBindingAdapter.setText(titleText, info.getOrderTitle());
        TextViewBindingAdapter.setText(descText, info.getOrderEdsc());
        // Joins name and phone with two spaces; string concatenation writes "null" for a missing
        // part.
        TextViewBindingAdapter.setText(receiverText, info.getReceiveName() + "  " + info.getPhone());
        TextViewBindingAdapter.setText(addressText, info.getAddress());
        // The real pay price goes to formatFenToYuan with 2 as its second argument, and the result
        // fills the order_details_pay_money string.
        TextViewBindingAdapter.setText(moneyText, moneyText.getResources().getString(R.string.order_details_pay_money,
                CommonUtils.formatFenToYuan(info.getRealPayPrice(), 2)));
        TextViewBindingAdapter.setText(copyOrderIdView,
                copyOrderIdView.getResources().getString(R.string.order_details_number, info.getFatherOrderId()));
        // The creation time goes through DateUtils.formatTimestampAuto with a year-month-day
        // hour:minute:second pattern.
        TextViewBindingAdapter.setText(createTimeText, createTimeText.getResources().getString(R.string.order_details_time,
                DateUtils.formatTimestampAuto(info.getCreatTime(), "yyyy-MM-dd HH:mm:ss")));
        TextViewBindingAdapter.setText(payChannelText, info.getPayChannelDesc());
        String primary = info.getBtStatus();
        TextViewBindingAdapter.setText(primaryButton, primary);
        // An empty or null label from getBtStatus hides the primary button; the same rule follows
        // for the secondary button with getBtStatus1.
        primaryButton.setVisibility(TextUtils.isEmpty(primary) ? View.GONE : View.VISIBLE);
        String secondary = info.getBtStatus1();
        TextViewBindingAdapter.setText(secondaryButton, secondary);
        secondaryButton.setVisibility(TextUtils.isEmpty(secondary) ? View.GONE : View.VISIBLE);
        // Example: order status 0 with main type 2 shows the pay button; status 0 with main type
        // 1, or any status other than 0, hides it.
        payButton.setVisibility(info.getOrderStatus() == 0 && info.getOrderMainType() != 1 ? View.VISIBLE : View.GONE);
        // An empty or null waybill number hides the logistics button.
        logisticsButton.setVisibility(TextUtils.isEmpty(info.getDeliverNo()) ? View.GONE : View.VISIBLE);
    }
}
