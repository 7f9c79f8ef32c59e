/*
 * Concrete binding that looks all six views up by id and keeps one dirty flag. setItem stores the
 * seat and invalidates; executeBindings decides from the seat whether it is empty and sets
 * visibility, name, avatar, mic icon and alpha to match.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.item_voice_room_user (its root tagged "layout/item_voice_room_user_0"); executeBindings does what the
 * layout's expressions do.
 */
public class ItemLantaRenUserBindingImpl extends ItemLantaRenUserBinding {

    private boolean dirty = true;

    public ItemLantaRenUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5,
                (android.widget.ImageView) root.findViewById(R.id.iv_noble_head),
                (View) root.findViewById(R.id.user_view),
                (View) root.findViewById(R.id.action_view),
                (android.widget.ImageView) root.findViewById(R.id.iv_avatar),
                (android.widget.TextView) root.findViewById(R.id.tv_name),
                (android.widget.ImageView) root.findViewById(R.id.iv_mike));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo item) {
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
        com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo item = mItem;
        // A seat counts as empty when there is no item or its uid is null or empty; every later
        // line branches on this.
        boolean empty = item == null || item.uid == null || item.uid.isEmpty();
        userView.setVisibility(empty ? View.GONE : View.VISIBLE);
        actionView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Empty seats are labelled by position: index 3 gives "4号麦", and a null item uses index 0,
        // giving "1号麦". Occupied seats show the nickname.
        tvName.setText(empty ? ((item == null ? 0 : item.index) + 1) + "号麦" : item.nickname);
        // Empty seats load an empty URL; both drawable arguments are bg_voice_room_nobody.
        com.draravia.commlib.utils.ImageLoader2.loadImage(ivAvatar, empty ? "" : item.avatar,
                R.drawable.bg_voice_room_nobody, R.drawable.bg_voice_room_nobody, -1);
        ivMike.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Only an occupied seat with status 1 gets the open icon; every other case, including
        // hidden empty seats, gets the closed one.
        ivMike.setImageResource(!empty && item.status == 1 ? R.drawable.ic_voice_room_user_open : R.drawable.ic_voice_room_user_close);
        // An occupied seat whose online is 0 is drawn at half opacity. Every other seat is set
        // back to 1, so a reused view does not keep the dimming.
        userView.setAlpha(!empty && item.online == 0 ? 0.5f : 1f);
    }
}
