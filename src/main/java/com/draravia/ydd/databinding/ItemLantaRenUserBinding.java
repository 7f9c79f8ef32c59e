/*
 * Abstract binding for item_voice_room_user that holds six views and one nullable SeatInfo item.
 * The views are a user group, an action group, the avatar, the name, the mic icon and ivNobleHead.
 * The concrete class shows either the user group or the action group, depending on that item.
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
 * Views and the item variable of R.layout.item_voice_room_user: one of the 8 seats of the voice room.
 */
public abstract class ItemLantaRenUserBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivNobleHead;
    /**
     * userView and actionView are plain View references, so callers can toggle or click them but
     * cannot treat them as a specific widget type.
     */
    @NonNull
    public final View userView;
    @NonNull
    public final View actionView;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.ImageView ivMike;

    /**
     * The seat shown; null is treated like a seat without a uid, that is, an empty seat.
     */
    @Bindable
    protected com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo mItem;

    protected ItemLantaRenUserBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivNobleHead, View userView, View actionView, android.widget.ImageView ivAvatar, android.widget.TextView tvName, android.widget.ImageView ivMike) {
        super(bindingComponent, root, localFieldCount);
        this.ivNobleHead = ivNobleHead;
        this.userView = userView;
        this.actionView = actionView;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.ivMike = ivMike;
    }

    /**
     * Setting it marks the whole binding dirty and schedules a rebind instead of updating the
     * views at once.
     */
    public abstract void setItem(@Nullable com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo item);

    @Nullable
    public com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo getItem() {
        return mItem;
    }

    @NonNull
    public static ItemLantaRenUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_voice_room_user, root, attachToRoot);
    }

    @NonNull
    public static ItemLantaRenUserBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_voice_room_user, null, false);
    }

    public static ItemLantaRenUserBinding bind(@NonNull View view) {
        return (ItemLantaRenUserBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_voice_room_user);
    }
}
