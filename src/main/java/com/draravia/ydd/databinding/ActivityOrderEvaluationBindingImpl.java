/*
 * Wires activity_order_evaluation's views and writes the store and rider names from res.
 * mapBindings fills 17 slots: the root, fourteen views found through the id map, and two tagged
 * texts kept privately. setRes sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings runs
 * only if either bit is set and res is non-null, then pushes the two names.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.widget.StarBar;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.CommentInfoBean;

/**
 * Binds activity_order_evaluation: slot 0 the root, slots 1-14 the views found by id, 15-16 the tagged
 * store and rider names, bound to res.
 */
public class ActivityOrderEvaluationBindingImpl extends ActivityOrderEvaluationBinding {

    /**
     * Maps each id to its slot, from 1 to 14; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.satisfied_tv, 1);
        sViewsWithIds.put(R.id.dissatisfied_tv, 2);
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.tag_recycler_view, 4);
        sViewsWithIds.put(R.id.star_bar_title_tv, 5);
        sViewsWithIds.put(R.id.star_bar, 6);
        sViewsWithIds.put(R.id.star_bar_title_tv1, 7);
        sViewsWithIds.put(R.id.star_bar1, 8);
        sViewsWithIds.put(R.id.star_bar_title_tv2, 9);
        sViewsWithIds.put(R.id.star_bar2, 10);
        sViewsWithIds.put(R.id.evaluation_ed, 11);
        sViewsWithIds.put(R.id.business_anonymous_check_box, 12);
        sViewsWithIds.put(R.id.rider_anonymous_check_box, 13);
        sViewsWithIds.put(R.id.submit_tv, 14);
    }

    /**
     * storeNameText and riderNameText are not in the id map, so mapBindings fills slots 15 and 16
     * from their binding tags.
     */
    @NonNull
    private final TextView storeNameText;
    @NonNull
    private final TextView riderNameText;
    /**
     * All bits set, so a pass is pending from construction on.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrderEvaluationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots are the root, the fourteen mapped views and the two tagged texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private ActivityOrderEvaluationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RadiusTextView) bindings[1]
                , (RadiusTextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (RecyclerView) bindings[4]
                , (TextView) bindings[5]
                , (StarBar) bindings[6]
                , (TextView) bindings[7]
                , (StarBar) bindings[8]
                , (TextView) bindings[9]
                , (StarBar) bindings[10]
                , (EditText) bindings[11]
                , (CheckBox) bindings[12]
                , (CheckBox) bindings[13]
                , (RadiusTextView) bindings[14]
        );
        this.storeNameText = (TextView) bindings[15];
        this.riderNameText = (TextView) bindings[16];
        ((View) bindings[0]).setTag(null);
        // The binding tags are cleared once mapBindings has read them.
        storeNameText.setTag(null);
        riderNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRes(@Nullable CommentInfoBean.ResBean res) {
        this.mRes = res;
        synchronized (this) {
            // Bit 0x1 means res changed. It is OR-ed so a pending invalidateAll bit survives.
            mDirtyFlags |= 0x1L;
        }
        // 22 is the id setVariable maps to res, so listeners see the res property change.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 instead of OR-ing, which drops any pending res bit; the 0x3 mask in
            // executeBindings still accepts either bit.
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
        // Only id 22 is accepted; any other id returns false and leaves the binding unchanged.
        if (22 == variableId) {
            setRes((CommentInfoBean.ResBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // res is not observed, so changes inside the bean need a new setRes call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentInfoBean.ResBean res = mRes;
        // A null res returns early, so setRes(null) leaves the last names on screen instead of
        // clearing them.
        if ((dirtyFlags & 0x3L) == 0 || res == null) {
            return;
        }
        // A null store info gives a null text, which clears the store name.
        TextViewBindingAdapter.setText(storeNameText, res.getStoreInfo() == null ? null : res.getStoreInfo().getStoreName());
        TextViewBindingAdapter.setText(riderNameText, res.getDeliverUserName());
    }
}
