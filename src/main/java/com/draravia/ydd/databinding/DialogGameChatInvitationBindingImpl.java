/*
 * Implements the invitation dialog binding. The constructor finds the views, hooks the close icon
 * to the handler once, and invalidateAll schedules the first pass. Only setTip requests a rebind,
 * because executeBindings writes nothing but the tip text. The game type is stored for
 * getGameType, and the handler is read when the close icon is clicked.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.dialog_game_chat_invitation (its root tagged
 * "layout/dialog_game_chat_invitation_0"); executeBindings does what the layout's expressions do:
 * the tip text, and the close icon calling the handler's dismissDialog.
 */
public class DialogGameChatInvitationBindingImpl extends DialogGameChatInvitationBinding {
    @NonNull
    private final android.widget.TextView tipText;
    @NonNull
    private final View closeView;

    /**
     * True while a pass is pending; setTip and invalidateAll set it, and executeBindings clears
     * it.
     */
    private boolean dirty = true;

    public DialogGameChatInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields: nothing observable is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0,
                (android.widget.ImageView) root.findViewById(R.id.avatar_self_iv),
                (android.widget.ImageView) root.findViewById(R.id.avatar_other_iv),
                (android.widget.TextView) root.findViewById(R.id.name_self_tv),
                (android.widget.TextView) root.findViewById(R.id.name_other_tv),
                (android.widget.ImageView) root.findViewById(R.id.gender_self_iv),
                (android.widget.ImageView) root.findViewById(R.id.gender_other_iv));
        // These two views are not exposed by the base class, so they are found here and kept
        // private.
        tipText = root.findViewById(R.id.tv_invitation_tip);
        closeView = root.findViewById(R.id.iv_invitation_close);
        root.setTag(null);
        setRootTag(root);
        // the handler is read at click time, so a later setHandler needs no rebind
        closeView.setOnClickListener(v -> {
            app.dialog2.GameChatInvitationDialog.InvitationHandler handler = mHandler;
            // A click before setHandler, or after the handler is set to null, does nothing.
            if (handler != null) {
                handler.dismissDialog();
            }
        });
        invalidateAll();
    }

    @Override
    public void setGameType(int gameType) {
        // No rebind is requested, since no view depends on the game type.
        this.mGameType = gameType;
    }

    @Override
    public void setTip(@Nullable String tip) {
        this.mTip = tip;
        invalidateAll();
    }

    @Override
    public void setHandler(@Nullable app.dialog2.GameChatInvitationDialog.InvitationHandler handler) {
        this.mHandler = handler;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // A null tip leaves the view empty.
        tipText.setText(mTip);
    }
}
