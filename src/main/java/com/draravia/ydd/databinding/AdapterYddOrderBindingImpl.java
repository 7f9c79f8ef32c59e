/*
 * Binds one order list entry (YddOrderBean.ResBean.ListBean) onto an order row: goods name, image,
 * price, item count, status text, order time and up to three status buttons. setItem, or
 * setVariable with id 21, stores the entry, sets bit 0x1 in mDirtyFlags and asks for a rebind;
 * invalidateAll sets bit 0x2 instead. executeBindings later copies and clears the flags under the
 * object lock, reads the entry once, and derives texts, colors and visibilities from it. It writes
 * them to the views only if either bit was set. The flag word is the only state shared between the
 * setters and the binding pass, and each method that touches it does so inside synchronized(this).
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.YddOrderBean;

import app.ui.ViewBindingAdapters;

public class AdapterYddOrderBindingImpl extends AdapterYddOrderBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the view with id line is located by id, into slot 10 of the 11-slot bindings array;
        // mapBindings fills the other ten slots without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 10);
    }

    /**
     * Root LinearLayout of the row, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 means the item changed and bit 0x2 means rebind
     * everything.
     */
    public long mDirtyFlags = -1L;
    /**
     * Maps the root into an 11-element array (slots 0 to 10) and hands it to the array
     * constructor.
     */
    public AdapterYddOrderBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public AdapterYddOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type for the base constructor; 0 local observable fields are
        // declared, which is why onFieldChange has nothing to report.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[6], (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[1], (RadiusTextView) bindings[8], (RadiusTextView) bindings[7], (RadiusTextView) bindings[9], (View) bindings[10]);
        // Clears the tags on the views mapped without an id entry; the view in slot 10 was found
        // by id and is not touched.
        this.goodsNameText.setTag(null);
        this.priceText.setTag(null);
        this.goodsImage.setTag(null);
        this.orderTotalText.setTag(null);
        this.orderStatusText.setTag(null);
        this.orderTimeText.setTag(null);
        this.statusButton1.setTag(null);
        this.statusButton2.setTag(null);
        this.statusButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, then invalidateAll schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Always false: the row observes no fields, so changing values inside the bean never triggers
     * a rebind by itself; only setItem or invalidateAll do.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable YddOrderBean.ResBean.ListBean item) {
        // The field is written outside the lock and only the dirty bit inside it;
        // notifyPropertyChanged uses 21, the same id setVariable accepts, and requestRebind
        // schedules executeBindings instead of running it here.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        // Snapshot and reset the flags under the lock, so a setItem that arrives during this pass
        // keeps its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemOrderCount = null;
        // These defaults stand when the item is null: 0 for numbers, null for strings, false for
        // every condition.
        int androidxDatabindingViewDataBindingSafeUnboxItemCreateTm = 0;
        int androidxDatabindingViewDataBindingSafeUnboxItemGoodsNum = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemBtStatus2 = null;
        int androidxDatabindingViewDataBindingSafeUnboxItemOrderStatus = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemOrderStatusDesc = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemBtStatus1 = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemGoodsName = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemGoodsImages = null;
        java.lang.String textViewFMTDatePayTime = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemBtStatus = null;
        boolean isEmptyItemBtStatus1 = false;
        boolean itemBtStatus2EqualsOrderBtn120 = false;
        boolean stringGettingStringPayNow = false;
        java.lang.String stringFormatStringUsert = null;
        boolean isEmptyItemBtStatus2 = false;
        boolean isEmptyItemBtStatus = false;

        YddOrderBean.ResBean.ListBean item = mItem;
        boolean itemOrderStatusBoolean0 = false;

        // milliFlags is non-zero when the item changed (0x1) or everything was invalidated (0x2);
        // every read of the item depends on it.
        long milliFlags = dirtyFlags & 0x3L;
        if (milliFlags != 0) {


                // With a null item the reads are skipped, so orderStatus counts as 0 and all three
                // buttons end up GONE, because TextUtils.isEmpty(null) is true.
                if (item != null) {
                    // read item.createTm
                    androidxDatabindingViewDataBindingSafeUnboxItemCreateTm = item.getCreateTm();
                    // read item.goodsNum
                    androidxDatabindingViewDataBindingSafeUnboxItemGoodsNum = item.getGoodsNum();
                    // read item.btStatus2
                    androidxDatabindingViewDataBindingSafeUnboxItemBtStatus2 = item.getBtStatus2();
                    // read item.orderStatusDesc
                    androidxDatabindingViewDataBindingSafeUnboxItemOrderStatusDesc = item.getOrderStatusDesc();
                    // read item.btStatus1
                    androidxDatabindingViewDataBindingSafeUnboxItemBtStatus1 = item.getBtStatus1();
                    // read item.goodsName
                    androidxDatabindingViewDataBindingSafeUnboxItemGoodsName = item.getGoodsName();
                    // read item.goodsImages
                    androidxDatabindingViewDataBindingSafeUnboxItemGoodsImages = item.getGoodsImages();
                    // read item.btStatus
                    androidxDatabindingViewDataBindingSafeUnboxItemBtStatus = item.getBtStatus();
                    // read item.orderStatus
                    androidxDatabindingViewDataBindingSafeUnboxItemOrderStatus = item.getOrderStatus();
                }


                // read DateUtils.formatTimestampAuto(item.createTm, "yyyy-MM-dd HH:mm:ss")
                textViewFMTDatePayTime = com.draravia.commlib.utils.DateUtils.formatTimestampAuto(androidxDatabindingViewDataBindingSafeUnboxItemCreateTm, "yyyy-MM-dd HH:mm:ss");
                // read String.valueOf(item.goodsNum)
                itemOrderCount = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxItemGoodsNum);
                // read TextUtils.isEmpty(item.btStatus2)
                isEmptyItemBtStatus2 = android.text.TextUtils.isEmpty(androidxDatabindingViewDataBindingSafeUnboxItemBtStatus2);
                // read TextUtils.isEmpty(item.btStatus1)
                isEmptyItemBtStatus1 = android.text.TextUtils.isEmpty(androidxDatabindingViewDataBindingSafeUnboxItemBtStatus1);
                // read TextUtils.isEmpty(item.btStatus)
                isEmptyItemBtStatus = android.text.TextUtils.isEmpty(androidxDatabindingViewDataBindingSafeUnboxItemBtStatus);


            // The bits ORed into the local dirtyFlags record which branch each condition took;
            // whether views are updated is decided only by the 0x3 test at the end.
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyItemBtStatus2) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyItemBtStatus1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyItemBtStatus) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // read item.orderStatus == 0
            itemOrderStatusBoolean0 = androidxDatabindingViewDataBindingSafeUnboxItemOrderStatus == 0;
            // orderStatus 0 selects realOrderPrice and the order_total2 string below; any other
            // value, for example 3, selects realPayPrice and order_total1.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemOrderStatusBoolean0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x4000L;
                }
            }


                // read item.btStatus1 equals the confirm-receipt label
                itemBtStatus2EqualsOrderBtn120 = android.text.TextUtils.equals(androidxDatabindingViewDataBindingSafeUnboxItemBtStatus1, "\u786e\u8ba4\u6536\u8d27");
            // When btStatus1 matches the literal label exactly, statusButton1 gets veb5e20 for
            // text and background; otherwise it gets gray6 text on ve7e7e7. TextUtils.equals gives
            // false for null or any other text.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemBtStatus2EqualsOrderBtn120) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                }
            }


                // read item.btStatus equals the pay-now label
                stringGettingStringPayNow = android.text.TextUtils.equals(androidxDatabindingViewDataBindingSafeUnboxItemBtStatus, "\u7acb\u5373\u652f\u4ed8");
            // The same rule for statusButton, keyed on btStatus and its own literal label.
            if((dirtyFlags & 0x3L) != 0) {
                if(stringGettingStringPayNow) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read order time label + textViewFMTDatePayTime
                stringFormatStringUsert = "\u4e0b\u5355\u65f6\u95f4: " + (textViewFMTDatePayTime);
        }

        // itemOrderMoney stays null unless milliFlags is set.
        java.lang.String itemOrderMoney = null;
        if(itemOrderStatusBoolean0) {
            // read CommonUtils.formatFenToYuan(item.realOrderPrice, 2)
            if(milliFlags != 0) {
                // item is checked again because this branch also runs when orderStatus was left at
                // 0 by a null item; the formatter then receives 0 with argument 2.
                itemOrderMoney = com.draravia.commlib.utils.CommonUtils.formatFenToYuan(item == null ? 0 : item.getRealOrderPrice(), 2);
            }
        }
        else {
            // read CommonUtils.formatFenToYuan(item.realPayPrice, 2)
            if(milliFlags != 0) {
                itemOrderMoney = com.draravia.commlib.utils.CommonUtils.formatFenToYuan(item == null ? 0 : item.getRealPayPrice(), 2);
            }
        }
        // The color and visibility choices below are computed on every pass, but their results
        // reach the views only inside the final 0x3 block.
        int btStatus1TextColor = 0;
        if(itemBtStatus2EqualsOrderBtn120) {
            // read @color/veb5e20
            btStatus1TextColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton1, R.color.veb5e20);
        }
        else {
            // read @color/gray6
            btStatus1TextColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton1, R.color.gray6);
        }
        // An empty or null label hides that button with GONE, so it takes no space in the row; a
        // non-empty label shows it.
        int btStatus2Visibility = 0;
        if(isEmptyItemBtStatus2) {
            btStatus2Visibility = android.view.View.GONE;
        }
        else {
            btStatus2Visibility = android.view.View.VISIBLE;
        }
        int btStatus1Visibility = 0;
        if(isEmptyItemBtStatus1) {
            btStatus1Visibility = android.view.View.GONE;
        }
        else {
            btStatus1Visibility = android.view.View.VISIBLE;
        }
        int btStatusTextColor = 0;
        // statusButton's text color follows the btStatus comparison, using the same pair as
        // statusButton1: veb5e20 on a match, gray6 otherwise.
        if(stringGettingStringPayNow) {
            // read @color/veb5e20
            btStatusTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton, R.color.veb5e20);
        }
        else {
            // read @color/gray6
            btStatusTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton, R.color.gray6);
        }
        // Background for statusButton1, chosen by the same comparison as its text color above.
        int btStatus1BgColor = 0;
        if(itemBtStatus2EqualsOrderBtn120) {
            // read @color/veb5e20
            btStatus1BgColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton1, R.color.veb5e20);
        }
        else {
            // read @color/ve7e7e7
            btStatus1BgColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton1, R.color.ve7e7e7);
        }
        int btStatusVisibility = 0;
        if(isEmptyItemBtStatus) {
            btStatusVisibility = android.view.View.GONE;
        }
        else {
            btStatusVisibility = android.view.View.VISIBLE;
        }
        int btStatusBgColor = 0;
        if(stringGettingStringPayNow) {
            // read @color/veb5e20
            btStatusBgColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton, R.color.veb5e20);
        }
        else {
            // read @color/ve7e7e7
            btStatusBgColor = androidx.databinding.ViewDataBinding.getColorFromResource(statusButton, R.color.ve7e7e7);
        }
        // Status-dependent text passed as the fourth argument of bindStrikeText for the total
        // line.
        java.lang.String orderTotalValueOrderBtn24 = null;
        if(itemOrderStatusBoolean0) {
            // read @string/order_total2
            orderTotalValueOrderBtn24 = orderTotalText.getResources().getString(R.string.order_total2);
        }
        else {
            // read @string/order_total1
            orderTotalValueOrderBtn24 = orderTotalText.getResources().getString(R.string.order_total1);
        }


        // Every view write is gated on the same two bits, so a pass with no pending change touches
        // no view.
        if((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNameText, androidxDatabindingViewDataBindingSafeUnboxItemGoodsName);
            ViewBindingAdapters.bindStrikeText(this.priceText, priceText.getResources().getString(R.string.money), itemOrderMoney, null, false);
            ViewBindingAdapters.loadRadiusImage(goodsImage, androidxDatabindingViewDataBindingSafeUnboxItemGoodsImages, 7, false);
            // The total line combines the order_total resource, the goods count as text (goodsNum
            // 2 gives "2") and the suffix chosen above.
            ViewBindingAdapters.bindStrikeText(this.orderTotalText, orderTotalText.getResources().getString(R.string.order_total), itemOrderCount, orderTotalValueOrderBtn24, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatusText, androidxDatabindingViewDataBindingSafeUnboxItemOrderStatusDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTimeText, stringFormatStringUsert);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusButton1, androidxDatabindingViewDataBindingSafeUnboxItemBtStatus1);
            this.statusButton1.setTextColor(btStatus1TextColor);
            this.statusButton1.setVisibility(btStatus1Visibility);
            // Backgrounds go through bindRadiusColors with 0 as the second color; statusButton2
            // gets no color binding, only text and visibility.
            ViewBindingAdapters.bindRadiusColors(statusButton1, btStatus1BgColor, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusButton2, androidxDatabindingViewDataBindingSafeUnboxItemBtStatus2);
            this.statusButton2.setVisibility(btStatus2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusButton, androidxDatabindingViewDataBindingSafeUnboxItemBtStatus);
            this.statusButton.setTextColor(btStatusTextColor);
            this.statusButton.setVisibility(btStatusVisibility);
            ViewBindingAdapters.bindRadiusColors(statusButton, btStatusBgColor, 0);
        }
    }

    /**
     * Overwrites the flags with 0x2 instead of ORing; this still passes the 0x3 test, so the next
     * pass rereads everything from the current item.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings clears the flags, and again after any
     * setItem or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 21 is accepted. The value is cast to ListBean, so another type throws
     * ClassCastException, while null is accepted and binds the defaults. Any other id returns
     * false and leaves the item untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setItem((com.draravia.ydd.bean.YddOrderBean.ResBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
