/*
 * Binds the partner dialog to a partner item and an observable checked flag. Both setters and the
 * change callback only set the dirty flag and request a rebind. executeBindings then clears the
 * flag, registers the checked observable again and writes the title and the right button's label.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.ydd.R;

/**
 * Binds R.layout.dialog_bind_partner (its root tagged "layout/dialog_bind_partner_0"):
 * executeBindings shows the partner's nickname as the title and, from the observed checked state,
 * the right button as follow or unfollow.
 */
public class DialogBindPartnerBindingImpl extends DialogBindPartnerBinding {

    /**
     * True while a pass is pending; it starts true so the first frame binds.
     */
    private boolean dirty = true;

    public DialogBindPartnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1,
                root.findViewById(R.id.left_button),
                root.findViewById(R.id.right_button),
                root.findViewById(R.id.image_view),
                root.findViewById(R.id.title_text),
                root.findViewById(R.id.content_text),
                root.findViewById(R.id.view127));
        // Clears the root's layout tag before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChecked(@Nullable ObservableBoolean checked) {
        this.checked = checked;
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable OtherDetailBean.ResBean item) {
        this.mItem = item;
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
        // Returns false for every id, so variables can only arrive through setChecked and setItem.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // the observed checked state changed: bind again
        synchronized (this) {
            dirty = true;
        }
        // Returning true reports the change as handled, so the base class schedules the rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Registering on every pass moves the listener to whichever ObservableBoolean is current,
        // so after setChecked replaces it, changes to the old one no longer rebind.
        updateRegistration(0, checked);
        // A null item leaves the title as it was.
        if (mItem != null) {
            titleText.setText(mItem.getNickname());
        }
        // A null checked object and a false value both give the follow label; only true gives the
        // other label.
        rightButton.setText(checked != null && checked.get() ? "取消关注" : "关注");
    }
}
