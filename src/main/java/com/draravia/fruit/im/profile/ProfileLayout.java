/*
 * A self-inflating linear layout that shows the signed-in user's avatar, nickname, id and
 * verification status from AppSession. Each constructor calls initViews, which inflates the child
 * layout, binds the children, registers this object as the single click listener and fills the
 * values once. Calling refresh later re-reads AppSession. Every click first passes a shared
 * one-second throttle and then dispatches on the view id. Several registered views have no case in
 * the switch, so their taps are consumed with no action.
 */
package com.draravia.fruit.im.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.order.YddOrderManagementActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import app.account.DialogUtils;

import app.ui.RouteHelper;
import app.ui.AppSession;

public class ProfileLayout extends LinearLayout implements View.OnClickListener {

    public static final String TAG = ProfileLayout.class.getSimpleName();

    public TitleBarLayout titleBar;
    public TextView nickname;
    public TextView uidText;
    public TextView editButton;

    public View uploadAvatarTips;
    public TextView uploadAvatarText;
    public RadiusTextView authFlag;

    public TextView walletText;
    public TextView storeOrderText;
    public TextView realNameAuthText;
    public TextView realNameAuthStatus;
    public TextView gameOrderText;
    public TextView gameGodText;
    public TextView settingText;
    public TextView serverText;
    public TextView seeMeText;
    public TextView gameGodStatus;

    public ImageView avatar;

    /**
     * The throttle starts at zero, so the first click always passes. clickInterval is measured in
     * milliseconds.
     */
    public long lastClickTime;
    public long clickInterval = 1000;

    public ProfileLayout(Context context) {
        super(context);
        initViews();
    }

    public ProfileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void refresh() {
        refreshInfo();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.profile_layout, this);
        titleBar = findViewById(R.id.self_info_title_bar);
        // The title bar keeps only an empty middle title, because both side groups are hidden.
        titleBar.getLeftGroup().setVisibility(View.GONE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.setTitle("", ITitleBarLayout.POSITION.MIDDLE);
        // The avatar and nickname ids come from a different R class than the other views. The
        // onClick switch matches the avatar id from that same class.
        avatar = findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        nickname = findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);

        uidText = findViewById(R.id.tv_uid);
        editButton = findViewById(R.id.tv_edit);

        uploadAvatarTips = findViewById(R.id.ly_upload_avatar_tips);
        uploadAvatarText = findViewById(R.id.tv_upload_avatar);
        authFlag = findViewById(R.id.tv_auth_flag);

        walletText = findViewById(R.id.tv_wallet);
        storeOrderText = findViewById(R.id.tv_store_order);
        realNameAuthText = findViewById(R.id.tv_real_name_auth);
        realNameAuthStatus = findViewById(R.id.tv_real_name_auth_status);
        gameOrderText = findViewById(R.id.tv_game_order);
        gameGodText = findViewById(R.id.tv_game_god);
        gameGodStatus = findViewById(R.id.tv_game_god_status);
        gameGodStatus.setOnClickListener(this);
        settingText = findViewById(R.id.tv_setting);
        serverText = findViewById(R.id.tv_server);
        seeMeText = findViewById(R.id.tv_see_me);
        findViewById(R.id.tv_server_tips).setOnClickListener(this);
        findViewById(R.id.linear_see_me).setOnClickListener(this);
        findViewById(R.id.linear_daily_interaction).setOnClickListener(this);

        realNameAuthStatus.setOnClickListener(this);
        avatar.setOnClickListener(this);
        editButton.setOnClickListener(this);
        uploadAvatarText.setOnClickListener(this);
        walletText.setOnClickListener(this);
        storeOrderText.setOnClickListener(this);
        realNameAuthText.setOnClickListener(this);
        gameOrderText.setOnClickListener(this);
        gameGodText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        serverText.setOnClickListener(this);
        // The view shows data as soon as it is constructed, before any host calls refresh.
        refreshInfo();
    }

    public final void refreshInfo() {
        ImageLoader2.display(avatar, AppSession.getAvatarUrl(), R.drawable.head_portrait, -1);
        // The auth flag and the upload-avatar tip always take opposite visibility. A verified
        // avatar shows the flag and hides the tip.
        authFlag.setVisibility(AppSession.isAvatarVerified() ? View.VISIBLE : View.GONE);
        uploadAvatarTips.setVisibility(AppSession.isAvatarVerified() ? View.GONE : View.VISIBLE);
        nickname.setText(AppSession.getNickname2());
        uidText.setText(String.format("ID:%s", AppSession.getUidString()));
        realNameAuthStatus.setText(AppSession.getVerifyStatusText());
    }

    @Override
    public void onClick(View v) {
        // One timestamp is shared by every view. For example, a click at 5000 ms passes and
        // records 5000, a click at 5800 is dropped, and one at 6001 passes. A gap of exactly 1000
        // ms is dropped because the test is strictly greater. Dropped clicks do not move the
        // timestamp.
        long time = System.currentTimeMillis();
        if (time - lastClickTime > clickInterval) {
            lastClickTime = time;
        } else {
            return;
        }
        switch (v.getId()) {
            // Tapping the avatar or the edit button opens the user's own detail page, passing the
            // user's uid under the extra_uid key.
            case com.fruitgarden.qiqiwan.R.id.iv_avatar:
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                bundle.putString("extra_uid", AppSession.getUidString());
                DialogUtils.startPageWithExtras(getContext(), UserDetailActivity.class, bundle);
                break;
            case R.id.linear_see_me:
                if (AppSession.isVip()) {

                } else {

                }
                break;
            case R.id.tv_store_order:
                DialogUtils.startPage(getContext(), YddOrderManagementActivity.class);
                break;
            // The label and the status text for this entry lead to the same guide dialog.
            case R.id.tv_game_god:
            case R.id.tv_game_god_status:
                RouteHelper.showGuideDialog(getContext());
                break;
        }
    }
}
