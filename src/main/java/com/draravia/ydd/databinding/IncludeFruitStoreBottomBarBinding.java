/*
 * Abstract binding that holds the bottom bar view found in the layout and no variables; the
 * concrete class supplies the bar through the constructor.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.draravia.fruit.widget.FruitStoreDetailBottomBarView;

/**
 * Binding of include_fruit_store_bottom_bar, the goods detail's bottom bar (share and buy), included in act_fruit_store_detail.
 */
public abstract class IncludeFruitStoreBottomBarBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; callers work with the bar directly, since nothing is bound to
     * it.
     */
    @NonNull
    public final FruitStoreDetailBottomBarView bottomBarView;

    protected IncludeFruitStoreBottomBarBinding(Object bindingComponent, View root, int localFieldCount,
            FruitStoreDetailBottomBarView bottomBarView) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBarView = bottomBarView;
    }
}
