/*
 * Binds the mike dialog to the room view model's seat status LiveData and to a handler of mike
 * actions. The setters and LiveData changes mark the binding dirty and request a rebind.
 * executeBindings registers the seat status again and derives the title, the mike button's label
 * and its enabled state. It then installs click listeners that capture the status seen on that
 * pass.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.fruit.dialog.LantaRenMikeDialog;
import com.draravia.fruit.viewmodel.LantaRenViewModel;
import com.draravia.ydd.R;
import com.google.android.material.button.MaterialButton;

import lantaren.SeatStatus;

/**
 * Binds R.layout.dialog_voice_room_mike (its root tagged "layout/dialog_voice_room_mike_0"): the
 * seat's state as the title, the mike button (close the mike while it is open, open it while it is
 * closed) and leave.
 */
public class DialogLantaRenMikeBindingImpl extends DialogLantaRenMikeBinding {

    /**
     * Not part of the base binding; it is found by id and may be null, which executeBindings
     * checks before using it.
     */
    private final TextView leaveButton;
    private boolean dirty = true;

    public DialogLantaRenMikeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The mike button and the title are found here and stored by the base class as micButton
        // and titleText.
        super(bindingComponent, root, 2, (MaterialButton) root.findViewById(R.id.mic_button),
                (TextView) root.findViewById(R.id.title_text));
        // findViewById returns null if the layout has no btn_leave_mic view.
        leaveButton = root.findViewById(R.id.btn_leave_mic);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable LantaRenViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setHandler(@Nullable LantaRenMikeDialog.MikeActions handler) {
        mHandler = handler;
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
        // Every id is refused, so the view model and handler reach this binding only through their
        // setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true makes the base class schedule the rebind that reads the new seat status.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        SeatStatus status = null;
        if (mViewModel != null) {
            // Registering on every pass follows the view model's current LiveData, so setting a
            // new view model moves the observer.
            updateLiveDataRegistration(0, mViewModel.getSeatStatus());
            status = mViewModel.getSeatStatus().getValue();
        }
        // With no view model or no status value, the title is empty.
        titleText.setText(status == null ? "" : status.getText());
        // The click listener below captures this value, so a click acts on the status from the
        // last pass.
        final boolean closed = status instanceof SeatStatus.MicClosedStatus;
        // Example: an open status gives the first label, a closed status gives the second, and any
        // other status or null gives the third.
        micButton.setText(status instanceof SeatStatus.MicOpenStatus ? "关麦" : closed ? "开麦" : "已闭麦");
        // Enabled only for an open or a closed status, so the button with the third label cannot
        // be clicked.
        micButton.setEnabled(status instanceof SeatStatus.MicOpenStatus || closed);
        final LantaRenMikeDialog.MikeActions handler = mHandler;
        // Without a handler, no listener is set on this pass.
        if (handler != null) {
            micButton.setOnClickListener(v -> {
                // A closed mike is unmuted and any other status mutes; because the button is
                // enabled only for open or closed, the else branch serves an open mike.
                if (closed) handler.unmuteMic(); else handler.muteMic();
            });
            if (leaveButton != null) {
                leaveButton.setOnClickListener(v -> handler.leaveMic());
            }
        }
    }
}
