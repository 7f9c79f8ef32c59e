/*
 * Concrete binding that uses one boolean dirty flag. setTime and setSelected store their value and
 * invalidate everything, and executeBindings writes tvTime from both values at once.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.item_voice_room_pk (its root tagged "layout/item_voice_room_pk_0"); executeBindings does what the
 * layout's expressions do.
 */
public class ItemLantaRenPkBindingImpl extends ItemLantaRenPkBinding {

    private boolean dirty = true;

    public ItemLantaRenPkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 6,
                (android.widget.TextView) root.findViewById(R.id.tv_time));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTime(@Nullable Integer time) {
        this.mTime = time;
        // The view is not touched here; it changes when the scheduled rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.mSelected = selected;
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
        // Variables can be set only through the typed setters, not by id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // an observed LiveData changed: bind again
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // A null time shows as 0, so null yields "0秒" and 30 yields "30秒".
        tvTime.setText((mTime == null ? 0 : mTime) + "秒");
        boolean selected = mSelected != null && mSelected;
        tvTime.setSelected(selected);
        // Selected gives white text on an opaque 0xFF9D35E0 background; unselected gives
        // 0xFF333333 text on a background with alpha 0, which is transparent.
        tvTime.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
        tvTime.setBackgroundColor(selected ? 0xFF9D35E0 : 0x00000000);
    }
}
