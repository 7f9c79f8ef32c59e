/*
 * Keeps the voice-room screen in step with its view model. The constructor looks up twenty views
 * by id and hands them to the base binding. setViewModel and setClickHandler store their argument
 * and mark the binding dirty, and executeBindings later reads five LiveData values and pushes them
 * into the views. One dirty flag, guarded by the instance lock, records that a pass is pending:
 * invalidateAll, both setters and onFieldChange set it, and executeBindings clears it. Each
 * LiveData is registered in slots 0-4, so a later emission routes back through onFieldChange and
 * schedules another full pass.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.draravia.ydd.R;

/**
 * Binds R.layout.activity_voice_room (its root tagged "layout/activity_voice_room_0"); executeBindings does what the
 * layout's expressions do.
 */
public class ActivityLantaRenBindingImpl extends ActivityLantaRenBinding {

    /**
     * Starts true so the first pass runs even before invalidateAll. There are no per-variable
     * bits, so any change rebinds every view.
     */
    private boolean dirty = true;

    public ActivityLantaRenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The base class reserves 6 local observable slots, of which executeBindings registers 0
        // to 4. Every id must exist in the layout, because executeBindings calls these views
        // without null checks.
        super(bindingComponent, root, 6,
                (View) root.findViewById(R.id.cv_room_info),
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rv_user),
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rv_rank),
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rv_message_list),
                (com.airbnb.lottie.LottieAnimationView) root.findViewById(R.id.lottie_animation_view),
                (android.widget.TextView) root.findViewById(R.id.up_mike_view),
                (android.widget.TextView) root.findViewById(R.id.tv_room_name),
                (android.widget.TextView) root.findViewById(R.id.tv_host_name),
                (android.widget.ImageView) root.findViewById(R.id.iv_host_avatar),
                (android.widget.TextView) root.findViewById(R.id.tv_member_count),
                (android.widget.TextView) root.findViewById(R.id.btn_follow),
                (android.widget.TextView) root.findViewById(R.id.tv_countdown),
                (View) root.findViewById(R.id.btn_leave),
                (View) root.findViewById(R.id.btn_share),
                (View) root.findViewById(R.id.btn_notice),
                (View) root.findViewById(R.id.btn_chat),
                (View) root.findViewById(R.id.btn_gift),
                (View) root.findViewById(R.id.btn_rank),
                (View) root.findViewById(R.id.btn_mike_manage),
                (View) root.findViewById(R.id.btn_setting));
        // Removes the root's own tag so that setRootTag can store this binding on it.
        root.setTag(null);
        setRootTag(root);
        // Schedules the first pass.
        invalidateAll();
    }

    /**
     * Stores the model and requests a full rebind; no property-changed notification is sent.
     */
    @Override
    public void setViewModel(@Nullable com.draravia.fruit.viewmodel.LantaRenViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    /**
     * The handler is only read in executeBindings, so listeners appear after the next pass, not at
     * this call.
     */
    @Override
    public void setClickHandler(@Nullable com.draravia.fruit.activity.LantaRenActivity.RoomActions clickHandler) {
        this.mClickHandler = clickHandler;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the reads in hasPendingBindings and executeBindings, which can run
        // on a different thread from the caller.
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
        // Rejects every id, so generic variable setting has no effect; callers must use
        // setViewModel and setClickHandler.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // an observed LiveData changed: bind again
        synchronized (this) {
            dirty = true;
        }
        // Returning true makes the base class request a rebind. localFieldId is not checked, so an
        // emission from any of the five slots causes a full pass.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the values are read, so a change that arrives during this pass sets
            // it again and triggers another pass instead of being lost.
            dirty = false;
        }
        com.draravia.fruit.viewmodel.LantaRenViewModel viewModel = mViewModel;
        final com.draravia.fruit.activity.LantaRenActivity.RoomActions handler = mClickHandler;
        com.draravia.fruit.bean.OpenRoomBean room = null;
        lantaren.SeatStatus status = null;
        Boolean followed = null;
        Integer countdown = null;
        Long members = null;
        // Without a view model all values stay null. The views then show a blank room name, the
        // placeholder host name, "0人", a hidden follow button and a hidden countdown.
        if (viewModel != null) {
            // Re-registering on every pass lets the base class swap observers when the view model
            // changes. The values are read just after registering.
            updateLiveDataRegistration(0, viewModel.getRoomInfo());
            updateLiveDataRegistration(1, viewModel.getSeatStatus());
            updateLiveDataRegistration(2, viewModel.getFollowState());
            updateLiveDataRegistration(3, viewModel.getPkCountdown());
            updateLiveDataRegistration(4, viewModel.getGroupMemberCount());
            room = viewModel.getRoomInfo().getValue();
            status = viewModel.getSeatStatus().getValue();
            followed = viewModel.getFollowState().getValue();
            countdown = viewModel.getPkCountdown().getValue();
            members = viewModel.getGroupMemberCount().getValue();
        }
        // hasHost guards every later room access except the room name. For example, a room whose
        // getHas_host is false shows the placeholder name and loads an empty avatar URL.
        boolean hasHost = room != null && room.getHas_host();
        tvRoomName.setText(room == null ? "" : room.getRoom_name());
        tvHostName.setText(hasHost ? room.getHost_nickname() : "主持人虚位以待");
        // head_portrait is passed for both drawable arguments.
        com.draravia.commlib.utils.ImageLoader2.loadImage(ivHostAvatar, hasHost ? room.getHost_avatar() : "",
                R.drawable.head_portrait, R.drawable.head_portrait, -1);
        // A null count reads as 0, so null gives "0人" and 12 gives "12人".
        tvMemberCount.setText((members == null ? 0 : members) + "人");
        // The follow button shows only when a host exists and the host's uid string differs from
        // the session uid.
        boolean hostIsMe = hasHost && app.ui.AppSession.getUidString().equals(room.getHost_uid());
        btnFollow.setVisibility(hasHost && !hostIsMe ? View.VISIBLE : View.GONE);
        // Both null and false give the unfollowed label.
        btnFollow.setText(followed != null && followed ? "已关注" : "+关注");
        // With a null status, the mic view keeps the text and icon from the previous pass.
        if (status != null) {
            upMikeView.setText(status.getText());
            upMikeView.setCompoundDrawablesWithIntrinsicBounds(status.getIcon(), null, null, null);
        }
        // instanceof is false for null, so mike management and settings stay hidden until a
        // ConnectRequestStatus arrives.
        boolean hosting = status instanceof lantaren.SeatStatus.ConnectRequestStatus;
        btnMikeManage.setVisibility(hosting ? View.VISIBLE : View.GONE);
        btnSetting.setVisibility(hosting ? View.VISIBLE : View.GONE);
        // A countdown of 5 shows "5s". A countdown of 0 or null hides the view, although its text
        // is still set to "0s".
        tvCountdown.setVisibility(countdown != null && countdown > 0 ? View.VISIBLE : View.GONE);
        tvCountdown.setText((countdown == null ? 0 : countdown) + "s");
        // The lambdas capture this pass's handler. With a null handler, nothing is removed, so
        // listeners from an earlier pass stay attached.
        if (handler != null) {
            btnLeave.setOnClickListener(v -> handler.leaveRoom());
            btnFollow.setOnClickListener(v -> handler.requestMicPermission());
            btnShare.setOnClickListener(v -> handler.shareRoom());
            upMikeView.setOnClickListener(v -> handler.showMikeOrWait());
            btnNotice.setOnClickListener(v -> handler.showNotice());
            btnChat.setOnClickListener(v -> handler.showRoomEditDialog());
            btnGift.setOnClickListener(v -> handler.sendGiftToAllSeats());
            btnRank.setOnClickListener(v -> handler.openRoomWebPage());
            btnMikeManage.setOnClickListener(v -> handler.showMikeManage());
            btnSetting.setOnClickListener(v -> handler.showRoomSetting());
            tvHostName.setOnClickListener(v -> handler.showHostProfile());
            ivHostAvatar.setOnClickListener(v -> handler.showHostOptions());
        }
    }
}
