/*
 * Keeps the account screen's name and avatar in step with MineViewModel's userInfo LiveData.
 * setViewModel stores the model and marks the binding dirty. executeBindings registers userInfo in
 * slot 0 and pushes its nickname and avatar into the views. onFieldChange marks the binding dirty
 * again whenever that LiveData emits.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.activity_mine (its root tagged "layout/activity_mine_0"); executeBindings does
 * what the layout's expressions do: the user's avatar and nickname from viewModel.userInfo.
 */
public class ActivityMineBindingImpl extends ActivityMineBinding {
    /**
     * A single flag rather than per-variable bits. It starts true so the first pass always runs.
     */
    private boolean dirty = true;

    public ActivityMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local slot, the one executeBindings uses for userInfo.
        super(bindingComponent, root, 1,
                (android.widget.ImageView) root.findViewById(R.id.mineIvAvatar),
                (android.widget.TextView) root.findViewById(R.id.mineTvName));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.draravia.fruit.viewmodel.MineViewModel viewModel) {
        // Any model change, including null, triggers a full rebind.
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every id, so the view model must be set through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // the observed userInfo changed: bind again
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so an emission during the pass schedules another one instead
            // of being lost.
            dirty = false;
        }
        com.draravia.fruit.viewmodel.MineViewModel viewModel = mViewModel;
        com.draravia.ydd.bean.mine.UserInfoBean.ResBean userInfo = null;
        if (viewModel != null) {
            // Registering on every pass moves the observer to the current model's LiveData.
            updateLiveDataRegistration(0, viewModel.getUserInfo());
            userInfo = viewModel.getUserInfo().getValue();
        }
        // Null user info clears the name, but the avatar branch below is skipped.
        mineTvName.setText(userInfo == null ? null : userInfo.getNickname());
        // With null user info the avatar keeps its previous image. A loaded user triggers
        // loadImage with head_portrait as the placeholder.
        if (userInfo != null) {
            com.draravia.commlib.utils.ImageLoader2.loadImage(mineIvAvatar, userInfo.getAvatar(), R.drawable.head_portrait, -1);
        }
    }
}
