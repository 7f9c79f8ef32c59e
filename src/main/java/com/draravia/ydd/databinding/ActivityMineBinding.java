/*
 * Declares the account screen's binding: two views and a view model field. Static helpers inflate
 * or bind R.layout.activity_mine through DataBindingUtil, which returns the concrete subclass.
 * That subclass implements setViewModel and decides when the views are refreshed.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

/**
 * Views and the view model variable of R.layout.activity_mine, the account screen.
 */
public abstract class ActivityMineBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView mineIvAvatar;
    @NonNull
    public final android.widget.TextView mineTvName;

    /**
     * Written only through the subclass's setViewModel. getViewModel returns it unchanged and
     * gives null until it is set.
     */
    @Bindable
    protected com.draravia.fruit.viewmodel.MineViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass uses; ActivityMineBindingImpl
     * passes 1.
     */
    protected ActivityMineBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView mineIvAvatar, android.widget.TextView mineTvName) {
        super(bindingComponent, root, localFieldCount);
        this.mineIvAvatar = mineIvAvatar;
        this.mineTvName = mineTvName;
    }

    public abstract void setViewModel(@Nullable com.draravia.fruit.viewmodel.MineViewModel viewModel);

    @Nullable
    public com.draravia.fruit.viewmodel.MineViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflation goes through DataBindingUtil so the result is the generated subclass with its
     * views already wired.
     */
    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_mine, root, attachToRoot);
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_mine, null, false);
    }

    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static ActivityMineBinding bind(@NonNull View view) {
        return (ActivityMineBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_mine);
    }
}
