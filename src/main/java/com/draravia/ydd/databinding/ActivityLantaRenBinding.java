/*
 * Declares the binding for the voice-room layout. Final @NonNull fields expose twenty views, and
 * two @Bindable variables, the room view model and the click handler, are read through getters and
 * set through abstract setters that a subclass implements. The static inflate and bind methods go
 * through DataBindingUtil with R.layout.activity_voice_room. The object returned is therefore that
 * subclass, already holding the views.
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
 * Views and variables (view model, click handler) of R.layout.activity_voice_room, the voice room.
 */
public abstract class ActivityLantaRenBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and is final, so it points at the same
     * view for the binding's whole life.
     */
    @NonNull
    public final View cvRoomInfo;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUser;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRank;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMessageList;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimationView;
    @NonNull
    public final android.widget.TextView upMikeView;
    @NonNull
    public final android.widget.TextView tvRoomName;
    @NonNull
    public final android.widget.TextView tvHostName;
    @NonNull
    public final android.widget.ImageView ivHostAvatar;
    @NonNull
    public final android.widget.TextView tvMemberCount;
    @NonNull
    public final android.widget.TextView btnFollow;
    @NonNull
    public final android.widget.TextView tvCountdown;
    @NonNull
    public final View btnLeave;
    @NonNull
    public final View btnShare;
    @NonNull
    public final View btnNotice;
    @NonNull
    public final View btnChat;
    @NonNull
    public final View btnGift;
    @NonNull
    public final View btnRank;
    @NonNull
    public final View btnMikeManage;
    @NonNull
    public final View btnSetting;

    /**
     * Null until a view model is stored; getViewModel returns whatever was last stored.
     */
    @Bindable
    protected com.draravia.fruit.viewmodel.LantaRenViewModel mViewModel;
    /**
     * Likewise null until a click handler is stored; getClickHandler returns it unchanged.
     */
    @Bindable
    protected com.draravia.fruit.activity.LantaRenActivity.RoomActions mClickHandler;

    /**
     * The views are stored by position, so two views of the same type passed in swapped order
     * would compile but bind the wrong views.
     */
    protected ActivityLantaRenBinding(Object bindingComponent, View root, int localFieldCount, View cvRoomInfo, androidx.recyclerview.widget.RecyclerView rvUser, androidx.recyclerview.widget.RecyclerView rvRank, androidx.recyclerview.widget.RecyclerView rvMessageList, com.airbnb.lottie.LottieAnimationView lottieAnimationView, android.widget.TextView upMikeView, android.widget.TextView tvRoomName, android.widget.TextView tvHostName, android.widget.ImageView ivHostAvatar, android.widget.TextView tvMemberCount, android.widget.TextView btnFollow, android.widget.TextView tvCountdown, View btnLeave, View btnShare, View btnNotice, View btnChat, View btnGift, View btnRank, View btnMikeManage, View btnSetting) {
        super(bindingComponent, root, localFieldCount);
        this.cvRoomInfo = cvRoomInfo;
        this.rvUser = rvUser;
        this.rvRank = rvRank;
        this.rvMessageList = rvMessageList;
        this.lottieAnimationView = lottieAnimationView;
        this.upMikeView = upMikeView;
        this.tvRoomName = tvRoomName;
        this.tvHostName = tvHostName;
        this.ivHostAvatar = ivHostAvatar;
        this.tvMemberCount = tvMemberCount;
        this.btnFollow = btnFollow;
        this.tvCountdown = tvCountdown;
        this.btnLeave = btnLeave;
        this.btnShare = btnShare;
        this.btnNotice = btnNotice;
        this.btnChat = btnChat;
        this.btnGift = btnGift;
        this.btnRank = btnRank;
        this.btnMikeManage = btnMikeManage;
        this.btnSetting = btnSetting;
    }

    public abstract void setViewModel(@Nullable com.draravia.fruit.viewmodel.LantaRenViewModel viewModel);

    @Nullable
    public com.draravia.fruit.viewmodel.LantaRenViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickHandler(@Nullable com.draravia.fruit.activity.LantaRenActivity.RoomActions clickHandler);

    @Nullable
    public com.draravia.fruit.activity.LantaRenActivity.RoomActions getClickHandler() {
        return mClickHandler;
    }

    /**
     * Inflates activity_voice_room with root as the parent. With attachToRoot false, root only
     * supplies layout params and the view is not added to it.
     */
    @NonNull
    public static ActivityLantaRenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_voice_room, root, attachToRoot);
    }

    /**
     * Inflates without a parent, so the layout root's layout_ attributes have no parent params
     * until the view is added to one.
     */
    @NonNull
    public static ActivityLantaRenBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_voice_room, null, false);
    }

    /**
     * Binds a view that is already inflated, which has to be the root of activity_voice_room; the
     * default binding component is used.
     */
    public static ActivityLantaRenBinding bind(@NonNull View view) {
        return (ActivityLantaRenBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_voice_room);
    }
}
