/*
 * Abstract binding for item_voice_room_wait that holds an avatar image, three buttons (allow, deny
 * and view profile), three text views and one nullable SeatInfo. The concrete binding implements
 * setSeatInfo, and getSeatInfo returns the last value set.
 */
package com.draravia.ydd.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.draravia.fruit.lantaren.TRTCLantaRenDef;
import com.google.android.material.button.MaterialButton;

/**
 * Views and the seatInfo variable of R.layout.item_voice_room_wait (ItemLantaRenWaitBindingImpl):
 * one seat or applicant of the voice room.
 */
public abstract class ItemLantaRenWaitBinding extends ViewDataBinding {
    /**
     * All seven views are final and are passed in by the subclass constructor in the order
     * declared here.
     */
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final MaterialButton btnAllow;
    @NonNull
    public final MaterialButton btnDeny;
    @NonNull
    public final MaterialButton btnViewProfile;
    @NonNull
    public final TextView textViewNickname;
    @NonNull
    public final TextView textViewNumber;
    @NonNull
    public final TextView textViewVocationDetail;

    /**
     * Named seatInfo, without the m prefix the other bindings use; it backs getSeatInfo directly.
     */
    @Bindable
    protected TRTCLantaRenDef.SeatInfo seatInfo;

    protected ItemLantaRenWaitBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatar,
                                      MaterialButton btnAllow, MaterialButton btnDeny, MaterialButton btnViewProfile,
                                      TextView textViewNickname, TextView textViewNumber, TextView textViewVocationDetail) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.btnAllow = btnAllow;
        this.btnDeny = btnDeny;
        this.btnViewProfile = btnViewProfile;
        this.textViewNickname = textViewNickname;
        this.textViewNumber = textViewNumber;
        this.textViewVocationDetail = textViewVocationDetail;
    }

    /**
     * The concrete class decides how the seat is written into the views; from this class only the
     * stored value is visible.
     */
    public abstract void setSeatInfo(@Nullable TRTCLantaRenDef.SeatInfo seatInfo);

    @Nullable
    public TRTCLantaRenDef.SeatInfo getSeatInfo() {
        return seatInfo;
    }
}
