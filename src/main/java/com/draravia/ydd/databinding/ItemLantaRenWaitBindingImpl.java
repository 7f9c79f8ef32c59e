/*
 * Binds one seat's SeatInfo to a list item layout, putting its avatar, nickname, age text,
 * profession, 1-based seat number, gender icon and mic state into the views. setSeatInfo or
 * setVariable stores the object and sets bit 0x1 of mDirtyFlags, and invalidateAll sets bit 0x2;
 * either one schedules a rebind. executeBindings later takes and clears those bits under the
 * object's lock, and rewrites every view when either bit was set. The constructor has to receive a
 * bindings array already filled by mapBindings, since it casts fixed slots of that array into the
 * view fields.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewBindingAdapters;

import com.draravia.ydd.R;

public class ItemLantaRenWaitBindingImpl extends ItemLantaRenWaitBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the deny and allow buttons are listed here. They have IDs but no binding tags, so
        // mapBindings puts them in slots 7 and 8, after the tagged views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_deny, 7);
        sViewsWithIds.put(R.id.btn_allow, 8);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView2;

    public ItemLantaRenWaitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the highest slot index 8 plus one. mapBindings walks the inflated root
        // and fills the array that the other constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ItemLantaRenWaitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. The casts must follow
        // the parent constructor's parameter order, which is why slot 8 comes before slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared on each tagged view after mapping, since mapBindings located the views
        // through those tags.
        this.avatar.setTag(null);
        this.btnViewProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textViewNickname.setTag(null);
        this.textViewNumber.setTag(null);
        this.textViewVocationDetail.setTag(null);
        // The root is linked to this binding before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so the all-ones starting value drops to just bit 0x2,
        // which executeBindings handles the same as a seatInfo change.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setSeatInfo((com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSeatInfo(@Nullable com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo SeatInfo) {
        this.seatInfo = SeatInfo;
        // The lock guards mDirtyFlags against executeBindings clearing it at the same moment. A
        // change made during a bind sets the bit again, so another pass follows.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing happen under one lock, so a flag set after this point is kept for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draravia.fruit.lantaren.TRTCLantaRenDef.SeatInfo seatInfo = this.seatInfo;
        java.lang.String seatInfoProfession = null;
        java.lang.String seatInfoAboutAgeString = null;
        java.lang.String seatInfoAvatar = null;
        java.lang.String seatInfoAboutAge = null;
        java.lang.String seatInfoNickname = null;
        java.lang.String seatNumberText = null;
        java.lang.String micStateText = null;
        android.graphics.drawable.Drawable genderDrawable = null;
        android.graphics.drawable.Drawable micDrawable = null;
        int seatInfoGender = 0;
        int seatInfoStatus = 0;
        int seatInfoIndex = 0;
        int seatInfoIndexIntOneInt = 0;
        boolean genderIsBoy = false;
        boolean micOpen = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null seatInfo, every field keeps its default: strings null and ints 0.
                // That shows as a girl icon, an open mic and seat number 1. The age concatenation
                // uses Java string conversion, so a null about_age gives "null后". An index of 2
                // becomes seat text "3".
                if (seatInfo != null) {
                    // read seatInfo.avatar
                    seatInfoAvatar = seatInfo.avatar;
                    // read seatInfo.nickname
                    seatInfoNickname = seatInfo.nickname;
                    // read seatInfo.about_age
                    seatInfoAboutAge = seatInfo.about_age;
                    // read seatInfo.profession
                    seatInfoProfession = seatInfo.profession;
                    // read seatInfo.index
                    seatInfoIndex = seatInfo.index;
                    // read seatInfo.gender
                    seatInfoGender = seatInfo.gender;
                    // read seatInfo.status
                    seatInfoStatus = seatInfo.status;
                }

                // read seatInfo.about_age + "后"
                seatInfoAboutAgeString = seatInfoAboutAge + "后";
                // read seatInfo.index + 1
                seatInfoIndexIntOneInt = seatInfoIndex + 1;
                // read seatInfo.gender == 1
                genderIsBoy = seatInfoGender == 1;
                // read seatInfo.status == 0
                micOpen = seatInfoStatus == 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(genderIsBoy) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(micOpen) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // The gender drawable is resolved from textViewNumber's context and the mic
                // drawable from btnViewProfile's. For example, status 0 picks "开麦" with the
                // open-mic icon, and any other status picks "关麦" with the closed one.
                seatNumberText = java.lang.String.valueOf(seatInfoIndexIntOneInt);
                // read seatInfo.gender == 1 ? @drawable/gender_boy : @drawable/gender_girl
                genderDrawable = genderIsBoy ? androidx.appcompat.content.res.AppCompatResources.getDrawable(textViewNumber.getContext(), R.drawable.gender_boy) : androidx.appcompat.content.res.AppCompatResources.getDrawable(textViewNumber.getContext(), R.drawable.gender_girl);
                // read seatInfo.status == 0 ? "开麦" : "关麦"
                micStateText = micOpen ? ("开麦") : ("关麦");
                // read seatInfo.status == 0 ? @drawable/ic_voice_room_mike_open : @drawable/ic_voice_room_mike_close
                micDrawable = micOpen ? androidx.appcompat.content.res.AppCompatResources.getDrawable(btnViewProfile.getContext(), R.drawable.ic_voice_room_mike_open) : androidx.appcompat.content.res.AppCompatResources.getDrawable(btnViewProfile.getContext(), R.drawable.ic_voice_room_mike_close);
        }

        // All views are rewritten whenever either dirty bit is set, with no per-field comparison,
        // so any seatInfo change also reloads the avatar.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.loadRadiusImage(this.avatar, seatInfoAvatar, -1, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnViewProfile, micStateText);
            this.btnViewProfile.setIcon(micDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, seatNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewNickname, seatInfoNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewNumber, seatInfoAboutAgeString);
            // The gender icon is set as the start drawable of the age text view, not as a separate
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textViewNumber, genderDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewVocationDetail, seatInfoProfession);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
