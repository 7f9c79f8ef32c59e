/*
 * Declares the wait list dialog's views and its three bindable variables: the room view model, a
 * click handler and an observable seat index. It also provides the static inflate and bind entry
 * points. The subclass implements the setters and, when it binds, reads the view model's LiveData
 * and the seat index to fill the title and the mike button.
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
 * Views and variables of R.layout.dialog_voice_room_wait_mike: the wait list and the apply / cancel button.
 */
public abstract class DialogLantaRenWaitMikeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvWaitList;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView btnMike;

    /**
     * Source of the seat status and player list LiveData that the subclass observes.
     */
    @Bindable
    protected com.draravia.fruit.viewmodel.LantaRenViewModel mViewModel;
    /**
     * Receives the mike button's clicks; the subclass sets the listener only when this is
     * non-null.
     */
    @Bindable
    protected com.draravia.fruit.dialog.LantaRenWaitMikeDialog.ClickHandler mClickHandler;
    /**
     * An ObservableInt: the subclass registers it, so a change to its value triggers a rebind
     * without another call to setSeatIndex.
     */
    @Bindable
    protected androidx.databinding.ObservableInt mSeatIndex;

    /**
     * The subclass finds the three views by id and hands them in here.
     */
    protected DialogLantaRenWaitMikeBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView rvWaitList, android.widget.TextView tvTitle, android.widget.TextView btnMike) {
        super(bindingComponent, root, localFieldCount);
        this.rvWaitList = rvWaitList;
        this.tvTitle = tvTitle;
        this.btnMike = btnMike;
    }

    public abstract void setViewModel(@Nullable com.draravia.fruit.viewmodel.LantaRenViewModel viewModel);

    @Nullable
    public com.draravia.fruit.viewmodel.LantaRenViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickHandler(@Nullable com.draravia.fruit.dialog.LantaRenWaitMikeDialog.ClickHandler clickHandler);

    @Nullable
    public com.draravia.fruit.dialog.LantaRenWaitMikeDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    public abstract void setSeatIndex(@Nullable androidx.databinding.ObservableInt seatIndex);

    @Nullable
    public androidx.databinding.ObservableInt getSeatIndex() {
        return mSeatIndex;
    }

    /**
     * Returns the binding that DataBindingUtil has registered for dialog_voice_room_wait_mike.
     */
    @NonNull
    public static DialogLantaRenWaitMikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_voice_room_wait_mike, root, attachToRoot);
    }

    @NonNull
    public static DialogLantaRenWaitMikeBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_voice_room_wait_mike, null, false);
    }

    /**
     * The view must have been inflated from dialog_voice_room_wait_mike for the cast to hold.
     */
    public static DialogLantaRenWaitMikeBinding bind(@NonNull View view) {
        return (DialogLantaRenWaitMikeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_voice_room_wait_mike);
    }
}
