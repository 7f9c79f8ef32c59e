/*
 * Declares the order-rating screen's binding: fourteen views handed in by the subclass constructor
 * and one bindable variable, res. The subclass's setRes stores the rating info and schedules a
 * rebind that writes the store and rider names. All other views are read and written by the
 * screen's code through these fields.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.widget.StarBar;
import com.draravia.ydd.bean.CommentInfoBean;

/**
 * Binding of activity_order_evaluation, rating an order: the rider's satisfied / dissatisfied choice with its tags, the three star bars with their tips, the remark, the anonymity boxes and submit; bound to the order's rating info (res): the store's and the rider's names.
 */
public abstract class ActivityOrderEvaluationBinding extends ViewDataBinding {
    /**
     * satisfiedTv and dissatisfiedTv are the two choice buttons. Neither is bound, so their
     * selected state is kept by the caller.
     */
    @NonNull
    public final RadiusTextView satisfiedTv;
    @NonNull
    public final RadiusTextView dissatisfiedTv;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final RecyclerView tagRecyclerView;
    @NonNull
    public final TextView starBarTitleTv;
    /**
     * starBar, starBar1 and starBar2 are each paired with the title text declared just before
     * them.
     */
    @NonNull
    public final StarBar starBar;
    @NonNull
    public final TextView starBarTitleTv1;
    @NonNull
    public final StarBar starBar1;
    @NonNull
    public final TextView starBarTitleTv2;
    @NonNull
    public final StarBar starBar2;
    @NonNull
    public final EditText evaluationEd;
    /**
     * The two anonymity boxes are independent; nothing here links them.
     */
    @NonNull
    public final CheckBox businessAnonymousCheckBox;
    @NonNull
    public final CheckBox riderAnonymousCheckBox;
    @NonNull
    public final RadiusTextView submitTv;

    /**
     * Written by the subclass's setRes. It stays null until set, and getRes returns it unchanged.
     */
    @Bindable
    protected CommentInfoBean.ResBean mRes;

    /**
     * Parameters must follow the subclass's bindings slots 1 to 14 in order; same-typed neighbours
     * such as the star bars would compile even if swapped.
     */
    protected ActivityOrderEvaluationBinding(Object bindingComponent, View root, int localFieldCount,
            RadiusTextView satisfiedTv,
            RadiusTextView dissatisfiedTv,
            LinearLayout layout,
            RecyclerView tagRecyclerView,
            TextView starBarTitleTv,
            StarBar starBar,
            TextView starBarTitleTv1,
            StarBar starBar1,
            TextView starBarTitleTv2,
            StarBar starBar2,
            EditText evaluationEd,
            CheckBox businessAnonymousCheckBox,
            CheckBox riderAnonymousCheckBox,
            RadiusTextView submitTv) {
        super(bindingComponent, root, localFieldCount);
        this.satisfiedTv = satisfiedTv;
        this.dissatisfiedTv = dissatisfiedTv;
        this.layout = layout;
        this.tagRecyclerView = tagRecyclerView;
        this.starBarTitleTv = starBarTitleTv;
        this.starBar = starBar;
        this.starBarTitleTv1 = starBarTitleTv1;
        this.starBar1 = starBar1;
        this.starBarTitleTv2 = starBarTitleTv2;
        this.starBar2 = starBar2;
        this.evaluationEd = evaluationEd;
        this.businessAnonymousCheckBox = businessAnonymousCheckBox;
        this.riderAnonymousCheckBox = riderAnonymousCheckBox;
        this.submitTv = submitTv;
    }

    /**
     * Implementations store the value and schedule a rebind.
     */
    public abstract void setRes(@Nullable CommentInfoBean.ResBean res);

    @Nullable
    public CommentInfoBean.ResBean getRes() {
        return mRes;
    }
}
