/*
 * Abstract binding for item_voice_room_pk that holds the tvTime view and two nullable variables,
 * time and selected. The concrete class writes them through its setters and turns them into text
 * and selection state on rebind; the getters return the last values set.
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
 * Views and variables (time, selected) of R.layout.item_voice_room_pk: one PK duration.
 */
public abstract class ItemLantaRenPkBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTime;

    /**
     * Both variables are boxed and may be null; the concrete binding treats a null time as 0 and a
     * null selected as false.
     */
    @Bindable
    protected Integer mTime;
    @Bindable
    protected Boolean mSelected;

    protected ItemLantaRenPkBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView tvTime) {
        super(bindingComponent, root, localFieldCount);
        this.tvTime = tvTime;
    }

    /**
     * Abstract so the concrete class can mark the binding dirty after storing the value.
     */
    public abstract void setTime(@Nullable Integer time);

    @Nullable
    public Integer getTime() {
        return mTime;
    }

    public abstract void setSelected(@Nullable Boolean selected);

    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }

    @NonNull
    public static ItemLantaRenPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_voice_room_pk, root, attachToRoot);
    }

    @NonNull
    public static ItemLantaRenPkBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_voice_room_pk, null, false);
    }

    public static ItemLantaRenPkBinding bind(@NonNull View view) {
        return (ItemLantaRenPkBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_voice_room_pk);
    }
}
