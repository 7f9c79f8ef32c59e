/*
 * Concrete binding that maps two slots, the root by its tag and the bar by id through
 * sViewsWithIds, and passes the bar to the base class. It then tracks only a dirty bit, which
 * invalidateAll sets and executeBindings clears.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.draravia.fruit.widget.FruitStoreDetailBottomBarView;
import com.draravia.ydd.R;

/**
 * Binds include_fruit_store_bottom_bar: slot 0 the root, slot 1 the bar found by id. The layout has no expressions.
 */
public class IncludeFruitStoreBottomBarBindingImpl extends IncludeFruitStoreBottomBarBinding {

    /**
     * Maps the bar's view id to slot 1 so mapBindings places it there; without this entry slot 1
     * would stay null and the constructor would store null as the bar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_bar_view, 1);
    }

    private long mDirtyFlags = -1L;

    public IncludeFruitStoreBottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Mapping runs once here; the array size 2 must cover the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private IncludeFruitStoreBottomBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FruitStoreDetailBottomBarView) bindings[1]
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
