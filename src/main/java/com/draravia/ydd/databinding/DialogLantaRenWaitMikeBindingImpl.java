/*
 * Binds the wait list dialog to the room view model, a click handler and an observable seat index.
 * Setters and observed changes set the dirty flag and request a rebind. executeBindings registers
 * the seat status and player list LiveData in slots 0 and 1 and the seat index in slot 2. It then
 * writes the title and the mike button's label and listener from them.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.dialog_voice_room_wait_mike (its root tagged "layout/dialog_voice_room_wait_mike_0"); executeBindings does what the
 * layout's expressions do.
 */
public class DialogLantaRenWaitMikeBindingImpl extends DialogLantaRenWaitMikeBinding {

    /**
     * True while a pass is pending; it is cleared at the start of executeBindings, so a change
     * during the pass schedules another.
     */
    private boolean dirty = true;

    public DialogLantaRenWaitMikeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 7,
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rv_wait_list),
                (android.widget.TextView) root.findViewById(R.id.tv_title),
                (android.widget.TextView) root.findViewById(R.id.btn_mike));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.draravia.fruit.viewmodel.LantaRenViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setClickHandler(@Nullable com.draravia.fruit.dialog.LantaRenWaitMikeDialog.ClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
        invalidateAll();
    }

    @Override
    public void setSeatIndex(@Nullable androidx.databinding.ObservableInt seatIndex) {
        this.mSeatIndex = seatIndex;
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
        // Returning true tells the base class to schedule the rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        com.draravia.fruit.viewmodel.LantaRenViewModel viewModel = mViewModel;
        // Copied into a final local so the click listener keeps the handler of this pass.
        final com.draravia.fruit.dialog.LantaRenWaitMikeDialog.ClickHandler handler = mClickHandler;
        lantaren.SeatStatus status = null;
        com.draravia.fruit.bean.LantaRenPlayerBean players = null;
        if (viewModel != null) {
            // Without a view model nothing is registered in slots 0 and 1, and both status and
            // players stay null.
            updateLiveDataRegistration(0, viewModel.getSeatStatus());
            updateLiveDataRegistration(1, viewModel.getPlayerList());
            status = viewModel.getSeatStatus().getValue();
            players = viewModel.getPlayerList().getValue();
        }
        // Registered even when null; a null seat index reads as 0 below.
        updateRegistration(2, mSeatIndex);
        // A missing player bean or a missing list counts as 0 players.
        int count = players == null || players.getList() == null ? 0 : players.getList().size();
        boolean waiting = status instanceof lantaren.SeatStatus.WaitingStatus;
        // Example: waiting with seat index 2 puts position 3 in the title; not waiting with 4
        // players puts 4 in the list title.
        tvTitle.setText(waiting ? "排麦中，你是第" + ((mSeatIndex == null ? 0 : mSeatIndex.get()) + 1) + "位" : "排麦列表(" + count + "人)");
        // A waiting status shows the cancel label; any other status, including null, shows the
        // apply label.
        btnMike.setText(waiting ? "取消排麦" : "申请上麦");
        // With no handler, no listener is set on this pass. The listener always calls onMikeClick,
        // and the handler chooses between applying and cancelling.
        if (handler != null) {
            btnMike.setOnClickListener(v -> handler.onMikeClick());
        }
    }
}
