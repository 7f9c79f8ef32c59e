/*
 * Wires activity_obligation_order's views into the base binding's fields. The static map gives
 * each view id a slot, and mapBindings walks the inflated tree once to fill an array of 27 slots.
 * The private constructor then casts slots 1-26 into the base fields in order. With no variables
 * or observed fields, the dirty-flag cycle only records that a pass is pending, and
 * executeBindings just clears it.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;

/**
 * Binds activity_obligation_order: slot 0 the root, slots 1-26 the views found by id. The layout has no expressions.
 */
public class ActivityObligationOrderBindingImpl extends ActivityObligationOrderBinding {

    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is left for the root, for example
     * R.id.tv_submit becomes slot 26, which ends up as tvSubmit.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_address, 1);
        sViewsWithIds.put(R.id.tv_address_tip, 2);
        sViewsWithIds.put(R.id.tv_receive_name, 3);
        sViewsWithIds.put(R.id.tv_phone_number, 4);
        sViewsWithIds.put(R.id.tv_address, 5);
        sViewsWithIds.put(R.id.ll_self_buy, 6);
        sViewsWithIds.put(R.id.cb_buy_for_self, 7);
        sViewsWithIds.put(R.id.cb_buy_for_others, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.tv_goods_count, 10);
        sViewsWithIds.put(R.id.tv_raw_order_money, 11);
        sViewsWithIds.put(R.id.tv_real_product_money, 12);
        sViewsWithIds.put(R.id.tv_carriage, 13);
        sViewsWithIds.put(R.id.tv_deduction, 14);
        sViewsWithIds.put(R.id.ll_discount, 15);
        sViewsWithIds.put(R.id.tv_pea_discount, 16);
        sViewsWithIds.put(R.id.switch_pea, 17);
        sViewsWithIds.put(R.id.tv_remark, 18);
        sViewsWithIds.put(R.id.rl_wechat_pay, 19);
        sViewsWithIds.put(R.id.cb_wechat_pay, 20);
        sViewsWithIds.put(R.id.rl_ali_pay, 21);
        sViewsWithIds.put(R.id.cb_ali_pay, 22);
        sViewsWithIds.put(R.id.tv_real_order_money, 23);
        sViewsWithIds.put(R.id.tv_order_summary, 24);
        sViewsWithIds.put(R.id.tv_pay_money, 25);
        sViewsWithIds.put(R.id.tv_submit, 26);
    }

    /**
     * All bits set, so a pass is pending from construction on.
     */
    private long mDirtyFlags = -1L;

    public ActivityObligationOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots are the root plus the 26 mapped views. No includes are passed, so that argument
        // is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }

    private ActivityObligationOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so no observable is ever registered.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[6]
                , (CheckBox) bindings[7]
                , (CheckBox) bindings[8]
                , (RecyclerView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[16]
                , (SwitchCompat) bindings[17]
                , (TextView) bindings[18]
                , (RelativeLayout) bindings[19]
                , (CheckBox) bindings[20]
                , (RelativeLayout) bindings[21]
                , (CheckBox) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (RadiusTextView) bindings[26]
        );
        ((View) bindings[0]).setTag(null);
        // Clearing the root's tag first lets setRootTag store this binding on it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit in use; any nonzero value means a pass is pending.
            mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags, which makes hasPendingBindings false after a pass.
            mDirtyFlags = 0;
        }
    }
}
