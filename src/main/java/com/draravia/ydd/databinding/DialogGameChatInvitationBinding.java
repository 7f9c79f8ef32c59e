/*
 * Declares the views and the three bindable variables of the game chat invitation dialog, plus the
 * static inflate and bind entry points. Callers set the game type, the tip text and the handler
 * through the abstract setters. The subclass decides which setters trigger a rebind, and each
 * getter returns the value last stored.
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
 * Views and variables (game type, tip, handler) of R.layout.dialog_game_chat_invitation.
 */
public abstract class DialogGameChatInvitationBinding extends ViewDataBinding {
    /**
     * The avatar, name and gender views come in self and other pairs; the subclass's
     * executeBindings writes none of these six views.
     */
    @NonNull
    public final android.widget.ImageView avatarSelfIv;
    @NonNull
    public final android.widget.ImageView avatarOtherIv;
    @NonNull
    public final android.widget.TextView nameSelfTv;
    @NonNull
    public final android.widget.TextView nameOtherTv;
    @NonNull
    public final android.widget.ImageView genderSelfIv;
    @NonNull
    public final android.widget.ImageView genderOtherIv;

    /**
     * An int, so it reads 0 until setGameType is called.
     */
    @Bindable
    protected int mGameType;
    /**
     * The text the subclass writes into the tip view; null until set.
     */
    @Bindable
    protected String mTip;
    /**
     * Receives the dialog's actions; the subclass calls its dismissDialog when the close icon is
     * clicked.
     */
    @Bindable
    protected app.dialog2.GameChatInvitationDialog.InvitationHandler mHandler;

    /**
     * The subclass finds the six views by id and hands them in here.
     */
    protected DialogGameChatInvitationBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView avatarSelfIv, android.widget.ImageView avatarOtherIv, android.widget.TextView nameSelfTv, android.widget.TextView nameOtherTv, android.widget.ImageView genderSelfIv, android.widget.ImageView genderOtherIv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarSelfIv = avatarSelfIv;
        this.avatarOtherIv = avatarOtherIv;
        this.nameSelfTv = nameSelfTv;
        this.nameOtherTv = nameOtherTv;
        this.genderSelfIv = genderSelfIv;
        this.genderOtherIv = genderOtherIv;
    }

    public abstract void setGameType(int gameType);

    public int getGameType() {
        return mGameType;
    }

    public abstract void setTip(@Nullable String tip);

    @Nullable
    public String getTip() {
        return mTip;
    }

    public abstract void setHandler(@Nullable app.dialog2.GameChatInvitationDialog.InvitationHandler handler);

    @Nullable
    public app.dialog2.GameChatInvitationDialog.InvitationHandler getHandler() {
        return mHandler;
    }

    /**
     * Returns the binding that DataBindingUtil has registered for dialog_game_chat_invitation.
     */
    @NonNull
    public static DialogGameChatInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_game_chat_invitation, root, attachToRoot);
    }

    @NonNull
    public static DialogGameChatInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_game_chat_invitation, null, false);
    }

    /**
     * The cast holds only for a view inflated from dialog_game_chat_invitation.
     */
    public static DialogGameChatInvitationBinding bind(@NonNull View view) {
        return (DialogGameChatInvitationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_game_chat_invitation);
    }
}
