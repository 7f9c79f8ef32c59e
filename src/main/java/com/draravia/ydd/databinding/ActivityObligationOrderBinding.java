/*
 * Holds the checkout screen's views as public final fields, handed over by the subclass
 * constructor in a fixed order. There are no bindable variables and no expressions. Everything
 * shown in these views is set by the screen's own code through the fields, so this class only
 * stores references.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.aries.ui.view.radius.RadiusTextView;

/**
 * Binding of activity_obligation_order, the checkout: address, buyer choice, goods, amounts, lucky-bean deduction, remark, pay method and submit.
 */
public abstract class ActivityObligationOrderBinding extends ViewDataBinding {
    /**
     * rlAddress, tvAddressTip, tvReceiveName, tvPhoneNumber and tvAddress cover the delivery
     * address part of the screen; their contents are filled in by the caller.
     */
    @NonNull
    public final RelativeLayout rlAddress;
    @NonNull
    public final TextView tvAddressTip;
    @NonNull
    public final TextView tvReceiveName;
    @NonNull
    public final TextView tvPhoneNumber;
    @NonNull
    public final TextView tvAddress;
    /**
     * llSelfBuy and the two check boxes carry the buy-for-self or buy-for-others choice. Nothing
     * here keeps the boxes mutually exclusive; the screen's code must do that.
     */
    @NonNull
    public final LinearLayout llSelfBuy;
    @NonNull
    public final CheckBox cbBuyForSelf;
    @NonNull
    public final CheckBox cbBuyForOthers;
    /**
     * The order's goods list. Its adapter and layout manager are set by the caller.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * tvGoodsCount through tvDeduction are the amount lines: goods count, raw order money, real
     * product money, carriage and deduction.
     */
    @NonNull
    public final TextView tvGoodsCount;
    @NonNull
    public final TextView tvRawOrderMoney;
    @NonNull
    public final TextView tvRealProductMoney;
    @NonNull
    public final TextView tvCarriage;
    @NonNull
    public final TextView tvDeduction;
    /**
     * llDiscount, tvPeaDiscount and switchPea make up the lucky-bean deduction row. The switch
     * state is not observed here.
     */
    @NonNull
    public final LinearLayout llDiscount;
    @NonNull
    public final TextView tvPeaDiscount;
    @NonNull
    public final SwitchCompat switchPea;
    @NonNull
    public final TextView tvRemark;
    /**
     * Each pay method has a row and a check box. As with the buyer choice, exclusivity is up to
     * the caller.
     */
    @NonNull
    public final RelativeLayout rlWechatPay;
    @NonNull
    public final CheckBox cbWechatPay;
    @NonNull
    public final RelativeLayout rlAliPay;
    @NonNull
    public final CheckBox cbAliPay;
    /**
     * tvRealOrderMoney, tvOrderSummary, tvPayMoney and tvSubmit form the total and submit bar.
     */
    @NonNull
    public final TextView tvRealOrderMoney;
    @NonNull
    public final TextView tvOrderSummary;
    @NonNull
    public final TextView tvPayMoney;
    @NonNull
    public final RadiusTextView tvSubmit;

    /**
     * The parameter order must match the bindings slots 1 to 26 the subclass passes. Swapping two
     * same-typed views, for example two TextViews, would still compile but wire the wrong view to
     * the field. No argument is null-checked.
     */
    protected ActivityObligationOrderBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout rlAddress,
            TextView tvAddressTip,
            TextView tvReceiveName,
            TextView tvPhoneNumber,
            TextView tvAddress,
            LinearLayout llSelfBuy,
            CheckBox cbBuyForSelf,
            CheckBox cbBuyForOthers,
            RecyclerView recyclerView,
            TextView tvGoodsCount,
            TextView tvRawOrderMoney,
            TextView tvRealProductMoney,
            TextView tvCarriage,
            TextView tvDeduction,
            LinearLayout llDiscount,
            TextView tvPeaDiscount,
            SwitchCompat switchPea,
            TextView tvRemark,
            RelativeLayout rlWechatPay,
            CheckBox cbWechatPay,
            RelativeLayout rlAliPay,
            CheckBox cbAliPay,
            TextView tvRealOrderMoney,
            TextView tvOrderSummary,
            TextView tvPayMoney,
            RadiusTextView tvSubmit) {
        super(bindingComponent, root, localFieldCount);
        this.rlAddress = rlAddress;
        this.tvAddressTip = tvAddressTip;
        this.tvReceiveName = tvReceiveName;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvAddress = tvAddress;
        this.llSelfBuy = llSelfBuy;
        this.cbBuyForSelf = cbBuyForSelf;
        this.cbBuyForOthers = cbBuyForOthers;
        this.recyclerView = recyclerView;
        this.tvGoodsCount = tvGoodsCount;
        this.tvRawOrderMoney = tvRawOrderMoney;
        this.tvRealProductMoney = tvRealProductMoney;
        this.tvCarriage = tvCarriage;
        this.tvDeduction = tvDeduction;
        this.llDiscount = llDiscount;
        this.tvPeaDiscount = tvPeaDiscount;
        this.switchPea = switchPea;
        this.tvRemark = tvRemark;
        this.rlWechatPay = rlWechatPay;
        this.cbWechatPay = cbWechatPay;
        this.rlAliPay = rlAliPay;
        this.cbAliPay = cbAliPay;
        this.tvRealOrderMoney = tvRealOrderMoney;
        this.tvOrderSummary = tvOrderSummary;
        this.tvPayMoney = tvPayMoney;
        this.tvSubmit = tvSubmit;
    }
}
