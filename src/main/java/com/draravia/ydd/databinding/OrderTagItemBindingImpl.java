/*
 * Renders one OrderEvaluationBean as a selectable tag. The bean's name becomes the tag text, and
 * its selected flag picks both the text colour and the background colour passed to
 * bindRadiusColors. setEvaluation, or setVariable with ID 14, stores the bean, sets dirty bit 0x1
 * and schedules a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the
 * bits under the lock and restyles the tag when either is set. The two views come from mapBindings
 * in fixed slots: the LinearLayout root at 0 and the tag at 1.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewBindingAdapters;

import com.draravia.ydd.R;

/**
 * @Describe: 订单标签
 */
public class OrderTagItemBindingImpl extends OrderTagItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views are found by binding tags, so no ID map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public OrderTagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public OrderTagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means no observable fields. Slot 1 must hold the RadiusTextView or
        // the cast fails.
        super(bindingComponent, root, 0
            , (com.aries.ui.view.radius.RadiusTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.tagTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with just the invalidate bit, which
                // executeBindings handles the same as a new bean.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // ID 14 is the same ID that setEvaluation passes to notifyPropertyChanged. A non-null
        // value of another type makes the cast throw ClassCastException.
        if (14 == variableId) {
            setEvaluation((com.draravia.ydd.bean.OrderEvaluationBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvaluation(@Nullable com.draravia.ydd.bean.OrderEvaluationBean Evaluation) {
        this.evaluation = Evaluation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 14 are notified before the rebind is requested.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so nothing triggers a rebind from here.
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock means a bean set during binding keeps its dirty bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draravia.ydd.bean.OrderEvaluationBean evaluation = this.evaluation;
        boolean evaluationIsSelect = false;
        java.lang.String evaluationGetName = null;
        int tagTextColor = 0;
        int tagBackgroundColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves the name null and isSelect false, so the tag shows no text in
                // the unselected colours.
                if (evaluation != null) {
                    // read evaluation.getName()
                    evaluationGetName = evaluation.getName();
                    // read evaluation.isSelect()
                    evaluationIsSelect = evaluation.isSelect();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(evaluationIsSelect) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read evaluation.isSelect() ? @color/ve3a819 : @color/gray3
                tagTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(tagTextView, evaluationIsSelect ? com.draravia.ydd.R.color.ve3a819 : com.draravia.ydd.R.color.gray3);
                // read evaluation.isSelect() ? @color/vfef9e6 : @color/vf4f4f4
                tagBackgroundColor = evaluationIsSelect ? (getColorFromResource(tagTextView, R.color.vfef9e6)) : (getColorFromResource(tagTextView, R.color.vf4f4f4));
        }

        // Text, text colour and background are reapplied together. With isSelect true that is
        // colour ve3a819 on vfef9e6; otherwise it is gray3 on vf4f4f4. Each colour is resolved
        // from tagTextView's resources on every pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagTextView, evaluationGetName);
            this.tagTextView.setTextColor(tagTextColor);
            ViewBindingAdapters.bindRadiusColors(this.tagTextView, 0, tagBackgroundColor);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
