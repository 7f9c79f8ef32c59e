/*
 * Shows one user's looping profile video full screen with an avatar, name, signature and follow
 * shortcut, and lets the viewer follow, chat, send gifts, share, block, report or invite the user
 * to play one of their game skills. initView reads the intent extras into the header and starts
 * playback, while initData requests the user detail and the skill list; their callbacks fill
 * userDetail and skillList, which the click handlers check before opening their bottom sheets.
 * Follow state lives in attState and is mirrored into the header icon and the brief sheet's
 * button. An invitation creates a server order and shows a waiting sheet with a 60 second
 * countdown; dismissing it sends a cancel unless an EventBus update has set inviteRejected, and
 * the lifecycle callbacks pause, resume or release the player.
 */
package com.draravia.fruit.im.userinfo;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.videoplayer.controller.TikTokController;
import com.draravia.commlib.videoplayer.player.VideoView;
import com.draravia.corelib.BaseVMActivity;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.fruit.adapter.SkillListAdapter;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.bean.GameStateBean;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.bean.SkillListBean;
import com.draravia.fruit.eventbus.UpdateWaitStateEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.ChatFragment;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.fruit.model.SkillListModel;
import com.draravia.fruit.model.UserVideoDetailModel;
import com.draravia.fruit.utils.ChatManager;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.bean.BaseReseponseBean;
import com.draravia.ydd.bean.PublicBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import callback.HttpCallback2;
import callback.HttpClient;

import app.dialog2.CommonEnsureDialog;
import app.dialog2.RechargeDialog;

import app.json.JsonUtils;

import app.account.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.RouteHelper;
import app.ui.AppSession;

import api.AppConfig;

import player.PlayerManager;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import anim.AnimatorHelper;
import toast.ToastUtils2;
import log.LogUtils;
import app.activity.ActivityStackManager;
import app.network.ApiService;
import org.greenrobot.eventbus.EventBus;

/**
 * 用户视频详情
 */
public class UserVideoDetailActivity extends BaseVMActivity<UserVideoDetailModel> {

    /**
     * Bundle keys read by readIntentExtras. The start helper below fills only the nick name, sign
     * and video URL keys, so a caller that needs the uid, avatar, video info or follow flag must
     * put those keys itself; missing ones read as null, or 0 for the follow flag.
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_NICK_NAME = "nickName";
    public static final String EXTRA_SIGN = "sign";
    public static final String EXTRA_VIDEO_URL = "videoUrl";
    public static final String EXTRA_VIDEO_INFO = "videoInfo";
    public static final String EXTRA_AVATAR_URL = "avatarUrl";
    public static final String EXTRA_IS_ATT = "isAtt";
    /**
     * Private message row in the bottom bar; its click goes to openChat, which starts
     * DialogChatActivity rather than the in-page sheet that showMesDialog builds.
     */
    public LinearLayout messageLayout;

    /**
     * Built in code in initView, not inflated; playVideo moves it into videoContainer, and
     * onPause, onResume and onStop pause, resume or release it.
     */
    public VideoView videoView;
    /**
     * Attached to videoView in initView; playVideo loads the poster image into its thumb view, so
     * it must exist before the first playVideo call.
     */
    public TikTokController videoController;
    // 视频链接
    public String videoUrl;
    /**
     * Target user's id from EXTRA_UID; the requests below send it as t_uid, to_uid, godId or uid,
     * and initView compares it with the session uid to set isSelf.
     */
    public String userId;
    /**
     * Brief profile sheet, created on the first avatar tap once userDetail is loaded and reused on
     * later taps.
     */
    public DialogLayer briefDialog;
    /**
     * Follow button inside the brief sheet; null until that sheet binds, which is why
     * updateAttButton returns early when it is null.
     */
    public TextView attButton;
    /**
     * Set only by a successful loadUserDetail; openChat, checkBriefAndShow and bindGiftDialog test
     * it for null, and the brief sheet's binder relies on checkBriefAndShow having done so.
     */
    public OtherDetailBean.ResBean userDetail = null;
    /**
     * True after onStop released the player; onResume then calls playVideo to rebuild playback
     * instead of resume, clearing the flag first.
     */
    private boolean videoReleased = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_video_detail;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void inflateLayout(@LayoutRes int layoutResId) {
        setContentView(layoutResId);
    }

    /**
     * Seconds left in the invitation wait. onTick overwrites it from the remaining time, onShown
     * prints its current value before the first tick, and cancelInviteRequest shows the
     * not-accepted tip only when it has reached 0.
     */
    public int countdownSeconds = 60;
    /**
     * -1 means no invitation order; sendInvite stores the server order id here, and
     * onInviteResult(1) calls cancelInviteRequest only when the value differs from -1.
     */
    public int orderId = -1;
    // 是否关注对方 0不是 大于0就是
    public int attState;

    // 用户头像
    public ImageView videoHeadView;
    public TextView nickNameText;
    public TextView signText;
    // 是否关注显示图标
    public ImageView attIcon;
    // 返回按钮
    public ImageView returnButton;
    // 更多按钮
    public ImageView moreButton;
    public LinearLayout skillsLayout;
    /**
     * Host FrameLayout for the code-built videoView; playVideo adds the player here.
     */
    public FrameLayout videoContainer;
    // 邀请等待弹窗
    public DialogLayer invitationDialog;
    // 发送礼物弹窗
    public DialogLayer giftDialog;
    // 技能列表弹窗
    public DialogLayer skillsDialog;
    // 发送私信弹窗
    public DialogLayer messageDialog;
    // 分享
    public LinearLayout shareLayout;
    // 送礼物
    public LinearLayout giftLayout;
    // 是否是本人
    public boolean isSelf;
    // 邀请倒计时
    public InviteCountDownTimer countDownTimer;
    // 倒计时文本
    public TextView countdownText;
    // 倒计时关闭标记
    public boolean inviteRejected = false;
    // 订单状态文本
    public TextView orderStateText;

    /**
     * Null until a successful skill reply carries a non-null list, empty when that list has no
     * entries; checkSkillsAndShow shows a different tip for each of these two cases and opens the
     * sheet otherwise.
     */
    public List<SkillListModel> skillList;

    public UserVideoDetailActivity() {
        super(false);
    }

    public static void start(Context context, String nickName, String sign, String videoUrl) {
        // Fills three of the extras only; EXTRA_UID is not put here, so an activity opened this
        // way reads a null userId and isSelf comes out false.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NICK_NAME, nickName);
        bundle.putString(EXTRA_SIGN, sign);
        bundle.putString(EXTRA_VIDEO_URL, videoUrl);
        Intent intent = new Intent(context, UserVideoDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // initView; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are found before readIntentExtras runs, because it writes the avatar, name,
        // signature and icon visibility into them.
        videoContainer = (FrameLayout) findViewById(R.id.fl_video);
        videoHeadView = (ImageView) findViewById(R.id.iv_video_head);
        nickNameText = (TextView) findViewById(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
        signText = (TextView) findViewById(R.id.tv_sign_info);
        attIcon = (ImageView) findViewById(R.id.iv_video_att);
        returnButton = (ImageView) findViewById(R.id.iv_return);
        moreButton = (ImageView) findViewById(R.id.iv_play_more);
        skillsLayout = (LinearLayout) findViewById(R.id.linear_skills);
        messageLayout = (LinearLayout) findViewById(R.id.linear_mes);
        giftLayout = (LinearLayout) findViewById(R.id.linear_gift);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        //创建底层videoView
        videoView = new VideoView(this);

        // userId must be read before the next line; with no extras it stays null, and isSelf is
        // then false because equals is called on the session uid, not on userId.
        readIntentExtras();
        isSelf = AppSession.getUidString().equals(userId);
        //循环播放
        videoView.setLooping(true);
        // The controller is attached before playVideo runs, since playVideo loads the poster into
        // videoController.getThumb().
        videoController = new TikTokController(this);
        videoView.setVideoController(videoController);
        bindClickListeners();
        playVideo();
    }

    /**
     * Every header and bottom-bar control delegates to one action method; the skill and avatar
     * taps go through checks that wait for the loaded data.
     */
    public final void bindClickListeners() {
        returnButton.setOnClickListener(this::onBackClick);
        moreButton.setOnClickListener(this::onMoreClick);
        skillsLayout.setOnClickListener(this::onSkillsClick);
        messageLayout.setOnClickListener(this::onMesClick);
        giftLayout.setOnClickListener(this::onGiftClick);
        shareLayout.setOnClickListener(this::onShareClick);
        attIcon.setOnClickListener(this::onAttIconClick);
        videoHeadView.setOnClickListener(this::onAvatarClick);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finishActivity();
    }

    /**
     * 更多
     */
    private void onMoreClick(View view) {
        showMoreDialog();
    }


    /**
     * 技能
     */
    private void onSkillsClick(View view) {
        checkSkillsAndShow();
    }

    private void onMesClick(View view) {
        openChat();
    }

    /**
     * 送礼物
     */
    private void onGiftClick(View view) {
        showGiftDialog();
    }

    /**
     * 分享
     */
    private void onShareClick(View view) {
        shareVideo();
    }

    /**
     * Always follows, never unfollows; updateAttIcon keeps this icon visible only while attState
     * is 0, and the unfollow path lives in the brief sheet.
     */
    private void onAttIconClick(View view) {
        followFromIcon();
    }

    /**
     * 点击头像事件
     * 打开弹窗
     * 用户简介弹窗
     */
    private void onAvatarClick(View view) {
        checkBriefAndShow();
    }

    /**
     * Built once and reused; each call toggles the sheet, dismissing it when shown and showing it
     * otherwise. Its binder reads userDetail directly, so the detail must be loaded before the
     * sheet first shows.
     */
    public final void showMesDialog() {
        if (messageDialog == null) {
            messageDialog = AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_mes)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(dialogAnimator)
                    .swipeDismiss(8);
            messageDialog.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog);
            messageDialog.bindData(this::bindMessageDialog);
        }
        if (messageDialog.isShow()) {
            messageDialog.dismiss();
        } else {
            messageDialog.show();
        }
    }

    /**
     * Fills the sheet header from userDetail, then embeds a ChatFragment for a one-to-one
     * conversation with this user in the empty_view container. The static UikitHttp fields are set
     * to this user's id and nickname before the fragment is committed, and the ChatInfo carries
     * setDialogShow(true).
     */
    private void bindMessageDialog(Layer anyLayerDialog) {
        ImageView headView = (ImageView) anyLayerDialog.getView(R.id.iv_mes_head);
        ImageView boyOrGirl = (ImageView) anyLayerDialog.getView(R.id.iv_mes_head_stroke);
        NobleStatusUtils.setImageNobleHeadIcon(boyOrGirl, userDetail.getWealth_level());
        TextView textView1 = (TextView) anyLayerDialog.getView(R.id.tv_location_small);
        TextView age = (TextView) anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_age);
        TextView name = (TextView) anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
        DialogUtils.setTextOrEmpty(age, String.format("%s后", userDetail.getAbout_age()));
        // Gender 1 gets the boy icon, 2 the girl icon, and any other value no icon, passed as
        // resource 0.
        if (userDetail.getGender() == 1) {
            DialogUtils.setLeftDrawable(this, age, R.drawable.gender_boy);
            DialogUtils.setTextOrEmpty(age, String.format("%s后", userDetail.getAbout_age()));
        } else if (userDetail.getGender() == 2) {
            DialogUtils.setLeftDrawable(this, age, R.drawable.gender_girl);
        } else {
            DialogUtils.setLeftDrawable(this, age, 0);
        }
        name.setText(userDetail.getNickname());
        // An empty or null profession falls back to the fixed default label.
        textView1.setText(TextUtils.isEmpty(userDetail.getProfession()) ? "自由职业" : userDetail.getProfession());
        ImageLoader2.load(headView, userDetail.getAvatar(), android.R.color.transparent, -1);
        RelativeLayout emptyView = (RelativeLayout) anyLayerDialog.getView(R.id.empty_view);
        Fragment chatFragment = new ChatFragment();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setChatName(userDetail.getNickname());
        chatInfo.setId(userId + "");
        chatInfo.setType(TIMConversationType.C2C);
        UikitHttp.toUid = userId;
        UikitHttp.lastUrl = userDetail.getNickname();
        chatInfo.setDialogShow(true);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle1);
        // commitAllowingStateLoss lets the fragment be placed even after the activity state was
        // saved, at the cost of losing the transaction if that state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.empty_view, chatFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Same create-once, toggle-on-each-call pattern as the other sheets; the send button's click
     * is wired once, at creation.
     */
    public final void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_gift)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(dialogAnimator)
                    .swipeDismiss(8);
            giftDialog.bindData(this::bindGiftDialog);
            giftDialog.onClick(this::onSendGiftClick, R.id.tv_send_gift);
        }
        if (giftDialog.isShow()) {
            giftDialog.dismiss();
        } else {
            giftDialog.show();
        }
    }

    /**
     * Passes the gift summary, or null while userDetail is not loaded, so bindGiftList shows the
     * empty tip instead of reading a missing detail.
     */
    private void bindGiftDialog(Layer anyLayerDialog) {
        TextView sendGift = (TextView) anyLayerDialog.getView(R.id.tv_send_gift);
        bindGiftList((TextView) anyLayerDialog.getView(R.id.tv_gift_tips),
                (FlexboxLayout) anyLayerDialog.getView(R.id.fl_gift_panel), userDetail == null ? null : userDetail.getGift());
    }

    /**
     * 发送礼物点击事件
     */
    private void onSendGiftClick(Layer layer, View view) {
        onSendGiftRequest();
    }

    /**
     * Sets ChatManager's target to this user first, then posts sendGiftMessage to the main thread,
     * where it runs against whichever activity is on top of the stack at that moment.
     */
    public final void onSendGiftRequest() {
        ChatManager.getInstance().setChatInfo(userId);
        YddApp.postToMain(UserVideoDetailActivity::sendGiftMessage);
    }

    /**
     * 发送礼物消息
     */
    public static void sendGiftMessage() {
        // Static so it can be handed to postToMain as a method reference; it holds no reference to
        // this activity and uses the stack's top activity instead.
        ChatManager.getInstance().sendGift(ActivityStackManager.getInstance().getTopActivity());
    }

    // 动画提供者
    public Layer.AnimatorCreator dialogAnimator = new Layer.AnimatorCreator() {
        // Shared by every sheet here so they all enter and leave with the same AnimatorHelper
        // animations.
        @Override
        public Animator createInAnimator(@NonNull View dialogView) {
            return AnimatorHelper.createEnterAnimator(dialogView);
        }

        @Override
        public Animator createOutAnimator(@NonNull View dialogView) {
            return AnimatorHelper.createExitAnimator(dialogView);
        }
    };

    /**
     * Only the tv_att_operation id is registered for this handler; attState 0 follows, any other
     * value unfollows.
     */
    private void onBriefAttClick(Layer anyLayerDialog, View v) {
        if (v.getId() == R.id.tv_att_operation) {
            if (attState == 0) {
                followUser();
            } else {
                unfollowUser();
            }
        }
    }

    /**
     * 取消关注用户
     */
    public final void unfollowUser() {
        // Posts the target id as t_uid, encrypted, to removeFollow. On an ok status attState
        // becomes 0 and both the sheet button and the header icon are restyled; any other reply or
        // a network failure only shows a toast. The loading dialog is dismissed in both callbacks.
        showLoadingDialog(this, "正在请求...");

        Map<String, Object> map = new HashMap<>();
        map.put("t_uid", userId);
        String body = JsonUtils.toJson(map);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String s, int code) {
                dismissDialog();
                PublicBean bean = JsonUtils.fromJson(s, PublicBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    attState = 0;
                    ToastUtils2.show("已取消关注！");
                    updateAttButton();
                    updateAttIcon();
                } else {
                    ToastUtils2.show("取消关注失败！");
                }
            }
        };
        HttpClient.execute(ApiService.getInstance().removeFollow(ApiService.encrypt(body)), callback, 0);
    }

    /**
     * 更新关注按钮
     */
    public final void updateAttButton() {
        // attButton exists only after the brief sheet has bound; before that the header icon alone
        // reflects attState.
        if (attButton == null) return;
        // 0 gets the yellow follow style; any other value, including values above 1 read from the
        // intent, gets the grey followed style.
        if (attState == 0) {
            attButton.setText("关注");
            attButton.setBackgroundResource(R.drawable.shape_att_yellow);
            attButton.setTextColor(getResources().getColor(R.color.color_0a));
        } else {
            attButton.setText("已关注");
            attButton.setBackgroundResource(R.drawable.shape_att_grey);
            attButton.setTextColor(getResources().getColor(R.color.color_979999));

        }
    }

    /**
     * 更新关注图标
     */
    public final void updateAttIcon() {
        // The icon acts as a follow shortcut, so it is shown only while not following; for example
        // attState 2 from the intent hides it.
        if (attState == 0) {
            attIcon.setVisibility(View.VISIBLE);
        } else {
            attIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Created once on the first call; the dismiss listener is attached again on every call, so
     * updateAttIcon runs after each close and picks up follow changes made in the sheet. Each call
     * toggles the sheet.
     */
    public final void showBriefDialog() {
        if (briefDialog == null) {
            briefDialog = AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_brief_details)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(dialogAnimator)
                    .swipeDismiss(8);
            briefDialog.bindData(new Layer.DataBinder() {
                @Override
                public void bindData(@NonNull Layer anyLayerDialog) {

                    TextView nickname = (TextView) anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_nickname);
                    TextView info = (TextView) anyLayerDialog.getView(R.id.tv_sign_value);
                    TextView uid = (TextView) anyLayerDialog.getView(R.id.tv_uid);
                    TextView age = (TextView) anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_age);
                    TextView fans = (TextView) anyLayerDialog.getView(R.id.tv_fans_num);
                    TextView follow = (TextView) anyLayerDialog.getView(R.id.tv_follow_num);
                    TextView reg_time = (TextView) anyLayerDialog.getView(R.id.tv_how_long);
                    TextView emotion = (TextView) anyLayerDialog.getView(R.id.tv_emotion_value);
                    TextView ages = (TextView) anyLayerDialog.getView(R.id.tv_age_value);
                    TextView weight = (TextView) anyLayerDialog.getView(R.id.tv_weight_value);
                    TextView school = (TextView) anyLayerDialog.getView(R.id.tv_school_value);
                    TextView career = (TextView) anyLayerDialog.getView(R.id.tv_profession_value);

                    TextView onlineStatus = (TextView) anyLayerDialog.getView(R.id.tv_online_status);
                    ImageView personAuth = (ImageView) anyLayerDialog.getView(R.id.iv_person_auth);
                    ImageView nameAuth = (ImageView) anyLayerDialog.getView(R.id.iv_name_auth);
                    ImageView godFlag = (ImageView) anyLayerDialog.getView(R.id.iv_god_flag);

                    // getUserDetail is non-null here because showBriefDialog is reached only
                    // through checkBriefAndShow, which requires userDetail. A god-player value of
                    // 1 shows the badge; any other value hides it.
                    if (getUserDetail(UserVideoDetailActivity.this).getIs_god_player() == 1) {
                        godFlag.setVisibility(View.VISIBLE);
                    } else {
                        godFlag.setVisibility(View.GONE);
                    }

                    // 更改认证信息
                    setVerifyIcon(UserVideoDetailActivity.this, personAuth, getUserDetail(UserVideoDetailActivity.this).getVerfy_stat(), R.drawable.brief_auth1);
                    setVerifyIcon(UserVideoDetailActivity.this, nameAuth, getUserDetail(UserVideoDetailActivity.this).getVerfy_stat(), R.drawable.brief_auth2);
                    // 设置关注或取消关注按钮
                    setAttButton(UserVideoDetailActivity.this, (TextView) anyLayerDialog.getView(R.id.tv_att_operation));
                    updateAttButton();
                    // 是否是自己
                    if (!isSelf(UserVideoDetailActivity.this)) {
                        DialogUtils.setTextOrEmpty(onlineStatus, getUserDetail(UserVideoDetailActivity.this).getOnline_str());
                    }

                    nickname.setText(getUserDetail(UserVideoDetailActivity.this).getNickname());
                    DialogUtils.setTextOrEmpty(info, TextUtils.isEmpty(getUserDetail(UserVideoDetailActivity.this).getInfo()) ? "这个人很懒，什么都没填" : getUserDetail(UserVideoDetailActivity.this).getInfo());
                    uid.setText(String.format("星豆ID:%s", getUid(UserVideoDetailActivity.this)));

                    DialogUtils.setTextOrEmpty(age, String.format("%s后", getUserDetail(UserVideoDetailActivity.this).getAbout_age()));
                    // Same gender-to-icon mapping as the message sheet: 1 boy, 2 girl, otherwise
                    // no icon.
                    if (getUserDetail(UserVideoDetailActivity.this).getGender() == 1) {
                        DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, age, R.drawable.gender_boy);
                    } else if (getUserDetail(UserVideoDetailActivity.this).getGender() == 2) {
                        DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, age, R.drawable.gender_girl);
                    } else {
                        DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, age, 0);
                    }
                    DialogUtils.setTextOrEmpty(fans, String.valueOf(getUserDetail(UserVideoDetailActivity.this).getFens()));
                    DialogUtils.setTextOrEmpty(follow, String.valueOf(getUserDetail(UserVideoDetailActivity.this).getFollow()));
                    // Registration time goes through DateUtils.getDaysSince, and that result is
                    // inserted into the fixed arrival label.
                    DialogUtils.setTextOrEmpty(reg_time, String.format(Locale.CHINA, "来到星豆·%s", DateUtils.getDaysSince(getUserDetail(UserVideoDetailActivity.this).getReg_time())));
                    // 情感
                    DialogUtils.setTextOrEmpty(emotion, TextUtils.isEmpty(getUserDetail(UserVideoDetailActivity.this).getEmotion()) ? "-" : getUserDetail(UserVideoDetailActivity.this).getEmotion());
                    // 年龄
                    DialogUtils.setTextOrEmpty(ages, TextUtils.isEmpty(getUserDetail(UserVideoDetailActivity.this).getAbout_age()) ? "-" : getUserDetail(UserVideoDetailActivity.this).getAbout_age() + "后");
                    // 体重
                    DialogUtils.setTextOrEmpty(weight, getUserDetail(UserVideoDetailActivity.this).getWeight() == 0 ? "-" : String.format(Locale.CHINA, "%dKG", getUserDetail(UserVideoDetailActivity.this).getWeight()));
                    // 学校
                    DialogUtils.setTextOrEmpty(school, TextUtils.isEmpty(getUserDetail(UserVideoDetailActivity.this).getSchool()) ? "-" : getUserDetail(UserVideoDetailActivity.this).getSchool());
                    // 职业
                    DialogUtils.setTextOrEmpty(career, !TextUtils.isEmpty(getUserDetail(UserVideoDetailActivity.this).getProfession()) ? getUserDetail(UserVideoDetailActivity.this).getProfession() : "-");

                }
            });
            // Registered once, at creation, and only for the follow button.
            briefDialog.onClick(this::onBriefAttClick, R.id.tv_att_operation);
        }
        briefDialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(@NonNull Layer anyLayerDialog) {
                updateAttIcon();
            }

            @Override
            public void onDismissing(@NonNull Layer anyLayerDialog) {

            }
        });
        if (briefDialog.isShow()) {
            briefDialog.dismiss();
        } else {
            briefDialog.show();
        }
    }

    /**
     * Unlike the other sheets this one always shows rather than toggling, and cannot be closed by
     * tapping outside. Its show and dismiss listeners, attached on every call, own the timer's
     * life: created when showing starts, started when shown, cancelled and dropped on dismiss.
     */
    public final void showInvitationDialog() {
        if (invitationDialog == null) {
            invitationDialog = AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_invitation_skills)
                    .backgroundDimDefault()
                    .cancelableOnTouchOutside(false)
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(dialogAnimator)
                    .swipeDismiss(8);
            invitationDialog.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog)
                    .bindData(this::bindInvitationDialog);
        }
        invitationDialog.onShowListener(new Layer.OnShowListener() {
            @Override
            public void onShowing(@NonNull Layer anyLayerDialog) {
                // A new timer of 60 000 ms ticking every 1000 ms replaces any earlier one each
                // time the sheet starts showing.
                countDownTimer = new InviteCountDownTimer(60 * 1000, 1000);
            }

            @Override
            public void onShown(@NonNull Layer anyLayerDialog) {
                // Starting only once fully shown means the binder has already stored
                // countdownText.
                if (countDownTimer != null) {
                    countdownText.setText(countdownSeconds + "s");
                    countDownTimer.start();
                }
            }
        }).onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(@NonNull Layer anyLayerDialog) {
                if (countDownTimer != null) {
                    // Dismissal for any reason reports result 1, which cancels the server order
                    // when one exists; the timer is then cancelled and nulled, and the null makes
                    // any pending onTick skip the text update.
                    countDownTimer.onInviteResult(1);
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            @Override
            public void onDismissing(@NonNull Layer anyLayerDialog) {

            }
        });
        invitationDialog.show();
    }

    /**
     * 邀请计时器
     */
    public class InviteCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public InviteCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Type 1 asks the server to cancel only when an order id exists; any other type only
         * dismisses the sheet, and that dismissal then reports type 1 through the dismiss
         * listener, so the cancel still follows.
         */
        public void onInviteResult(int type) {
            if (type == 1) {
                if (orderId != -1) {
                    cancelInviteRequest();
                }
            } else {
                invitationDialog.dismiss();
            }
        }

        @Override
        public void onFinish() {
            LogUtils.e("DSddd" + countdownSeconds);
            onInviteResult(2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownTimer != null) {
                // Integer division floors the remaining time, so 59 400 ms left gives 59 and the
                // text reads 59s.
                countdownSeconds = (int) (millisUntilFinished / 1000);
                countdownText.setText(countdownSeconds + "s");
            }
        }
    }

    /**
     * Shows the viewer's own name and avatar from AppSession, not the invited user's, and keeps
     * countdownText in a field for the timer callbacks to update.
     */
    private void bindInvitationDialog(Layer anyLayerDialog) {
        orderStateText = (TextView) anyLayerDialog.getView(R.id.tv_order_state);
        TextView textViewName = (TextView) anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
        countdownText = (TextView) anyLayerDialog.getView(R.id.tv_countdown_time);
        ImageView imageView = (ImageView) anyLayerDialog.getView(R.id.iv_mes_head);
        textViewName.setText(AppSession.getNickname2());
        ImageLoader2.load(imageView, AppSession.getAvatarUrl(), android.R.color.transparent, -1);
        // The first true check picks the icon: isGenderKnown gives the boy icon, else isFemale the
        // girl icon, else none.
        if (AppSession.isGenderKnown()) {
            DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, textViewName, R.drawable.gender_boy);
        } else if (AppSession.isFemale()) {
            DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, textViewName, R.drawable.gender_girl);
        } else {
            DialogUtils.setLeftDrawable(UserVideoDetailActivity.this, textViewName, 0);
        }
    }

    public final void showSkillsDialog() {
        if (skillsDialog == null) {
            skillsDialog = AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_skills)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(dialogAnimator)
                    .swipeDismiss(8);
            skillsDialog.bindData(this::bindSkillsDialog);
        }
        if (skillsDialog.isShow()) {
            skillsDialog.dismiss();
        } else {
            skillsDialog.show();
        }
    }

    /**
     * Hands skillList to a new SkillListAdapter; checkSkillsAndShow ensures the list is non-empty
     * before this sheet is shown.
     */
    private void bindSkillsDialog(Layer anyLayerDialog) {
        RecyclerView recyclerView = (RecyclerView) anyLayerDialog.getView(R.id.rec_skill);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SkillListAdapter adapter = new SkillListAdapter(this, skillList);
        recyclerView.setAdapter(adapter);
        // Tapping a skill goes to inviteSkill, which sends an invitation only for skills whose
        // getOrderOrInvite is 1.
        adapter.setListener(this::onSkillClicked);
    }

    private void onSkillClicked(SkillListModel model) {
        inviteSkill(model);
    }

    /**
     * Needs userDetail for the chat title, so it only shows a wait tip until the detail loads. It
     * also sets the static UikitHttp fields to this user's id and nickname before starting
     * DialogChatActivity with the ChatInfo extra.
     */
    public final void openChat() {
        if (userDetail == null) {
            ToastUtils2.showTip("数据正在加载中,挺耐心等待");
            return;
        }
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(userId);
        info.setChatName(userDetail.getNickname());
        UikitHttp.toUid = userId + "";
        UikitHttp.lastUrl = userDetail.getNickname();
        // The intent's context is the top activity from the stack, while startActivity is called
        // on this activity.
        Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), DialogChatActivity.class);
        intent.putExtra("chatInfo", info);
        startActivity(intent);
    }

    /**
     * Routes to the user page helper for this user; the more sheet's complaint row opens it.
     */
    public final void openReport() {
        RouteHelper.openToUserPage(this, userId);
    }

    /**
     * Built fresh on every tap rather than cached; the blacklist and complaint rows go to
     * onMoreDialogClick, and the cancel row only dismisses.
     */
    public final void showMoreDialog() {
        AnyLayer.dialog(this)
                .contentView(R.layout.dialog_video_more)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .contentAnimator(dialogAnimator)
                .onClick(this::onMoreDialogClick,
                        R.id.tv_dialog_pull_black,
                        R.id.tv_dialog_complaints)
                .onClickToDismiss(R.id.tv_dialog_cancel)
                .show();
    }

    /**
     * Only the blacklist and complaint ids are registered, so any other id is the complaint row.
     * The blacklist path opens a confirmation before any request is sent.
     */
    public final void onMoreDialogClick(Layer anyLayerDialog, View v) {
        if (v.getId() == R.id.tv_dialog_pull_black) {
            showForbidDialog();
            anyLayerDialog.dismiss();
        } else {
            openReport();
            anyLayerDialog.dismiss();
        }
    }

    /**
     * 是否是自己
     *
     * @return true 自己  false 不是自己
     */
    public static boolean isSelf(UserVideoDetailActivity activity) {
        // The static helpers below take the activity explicitly and are called from the brief
        // sheet's binder, the forbid confirmation and the invite reply.
        return activity.isSelf;
    }

    /**
     * 获取UID
     *
     * @return uid
     */
    public static String getUid(UserVideoDetailActivity activity) {
        return activity.userId;
    }

    /**
     * 获取userDetail
     */
    public static OtherDetailBean.ResBean getUserDetail(UserVideoDetailActivity activity) {
        return activity.userDetail;
    }

    /**
     * 确认拉黑
     */
    public static void onForbidConfirmed(UserVideoDetailActivity activity) {
        // Reached only from the forbid dialog's confirm button.
        activity.blacklistUser();
    }

    /**
     * 显示邀请弹窗
     */
    public static void showInvitationDialogFromOrder(UserVideoDetailActivity activity) {
        activity.showInvitationDialog();
    }

    /**
     * 设置认证图标
     */
    public static void setVerifyIcon(UserVideoDetailActivity activity, ImageView imageView, int verfyStat, int drawable) {
        activity.setVerifyImage(imageView, verfyStat, drawable);
    }

    /**
     * 设置关注按钮
     */
    public static TextView setAttButton(UserVideoDetailActivity activity, TextView attButton) {
        // Stores the sheet's button on the activity as a side effect and returns it unchanged.
        activity.attButton = attButton;
        return attButton;
    }

    /**
     * 显示礼物列表
     */
    public final void bindGiftList(TextView tip, FlexboxLayout flexboxLayout, OtherDetailBean.ResBean.GiftBean giftBean) {
        // A null summary or a total of 0 or less shows the tip and hides the panel; the panel is
        // emptied in every case, so rebinding does not duplicate cells.
        tip.setVisibility(giftBean == null || giftBean.getTotal() <= 0 ? View.VISIBLE : View.GONE);
        flexboxLayout.setVisibility(giftBean == null || giftBean.getTotal() <= 0 ? View.GONE : View.VISIBLE);
        flexboxLayout.removeAllViews();
        if (giftBean == null || giftBean.getTotal() <= 0) {
            return;
        }
        // Each gift becomes a 66dp cell holding a centred 58dp icon with 4dp padding and a count
        // badge pinned right, so a number of 3 reads 'x3'. The loop reads getGift_list, which must
        // be non-null whenever the total is positive.
        for (OtherDetailBean.ResBean.GiftBean.GiftListBean gift : giftBean.getGift_list()) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_66), getResources().getDimensionPixelSize(R.dimen.dp_66));
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10));
            relativeLayout.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_58), getResources().getDimensionPixelSize(R.dimen.dp_58));
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams1);
            imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4), getResources().getDimensionPixelSize(R.dimen.dp_4), getResources().getDimensionPixelSize(R.dimen.dp_4), getResources().getDimensionPixelSize(R.dimen.dp_4));
            ImageLoader2.load(imageView, gift.getGift_picture(), 0, -1);

            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams3.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_4), 0);
            textView.setLayoutParams(layoutParams3);
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_8), 0, getResources().getDimensionPixelSize(R.dimen.dp_8), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_11));
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            textView.setText(String.format(Locale.CHINA, "x%d", gift.getNumber()));
            // The badge gets a two-colour gradient with alternating 8dp and 16dp corner radii and
            // no ripple.
            RadiusUtils.init(this).setColors(new String[]{"#FC4F7C", "#FD785F"})
                    .setEnableRipple(false)
                    .setRadii(R.dimen.dp_8, R.dimen.dp_16, R.dimen.dp_8, R.dimen.dp_16)
                    .setView(textView);
            relativeLayout.addView(imageView);
            relativeLayout.addView(textView);
            flexboxLayout.addView(relativeLayout);
        }
    }

    /**
     * 设置验证图标
     *
     * @param imageView  验证图标
     * @param verfy_stat 验证状态
     * @param resId      验证id
     */
    public final void setVerifyImage(ImageView imageView, int verfy_stat, int resId) {
        // Only status 1 shows the caller's drawable; any other value shows brief_auth3.
        if (verfy_stat == 1) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageResource(R.drawable.brief_auth3);
        }
    }

    /**
     * 播放视频
     */
    public final void playVideo() {
        // Can be called again: the view is removed from any FrameLayout parent before being added
        // to videoContainer, so replays from onResume or fillHeaderFromDetail do not add it twice.
        if (videoView == null) return;
        // The poster is loaded from the video URL itself into the controller's thumb view.
        ImageLoader2.load(videoController.getThumb(), videoUrl, android.R.color.transparent, 0);
        ViewParent viewParent = videoView.getParent();
        // Removing first matters because Android throws when adding a view that still has a
        // parent.
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(videoView);
        }

        videoContainer.addView(videoView);

        videoView.setUrl(videoUrl);
        videoView.setScreenScale(5);

        videoView.start();
    }

    /**
     * 读取Intent传递过来的数据
     */
    public final void readIntentExtras() {
        // Without extras every field keeps its default: userId and videoUrl stay null and attState
        // stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        videoUrl = bundle.getString(EXTRA_VIDEO_URL);
        userId = bundle.getString(EXTRA_UID);
        String avatarUrl = bundle.getString(EXTRA_AVATAR_URL);
        String nickName = bundle.getString(EXTRA_NICK_NAME);
        String sign = bundle.getString(EXTRA_SIGN);
        String videoInfo = bundle.getString(EXTRA_VIDEO_INFO);
        // getInt returns 0 when the key is missing, which counts as not following.
        attState = bundle.getInt(EXTRA_IS_ATT);

        ImageLoader2.load(videoHeadView, avatarUrl, android.R.color.transparent, -1);
        nickNameText.setText(nickName);
        // The video description wins over the signature when both are given.
        signText.setText(!TextUtils.isEmpty(videoInfo) ? videoInfo : sign);
        // The header icon is set from attState right away; isSelf is computed only after this
        // method returns.
        updateAttIcon();
    }

    /**
     * Fills what the intent gave none of (the page's jumpGodDetail gives only the uid) from the
     * loaded detail: name, signature, avatar and the first video.
     */
    public final void fillHeaderFromDetail() {
        // Each header item falls back to userDetail only where the intent left it empty, so intent
        // values take priority.
        if (TextUtils.isEmpty(nickNameText.getText())) {
            nickNameText.setText(userDetail.getNickname());
        }
        if (TextUtils.isEmpty(signText.getText())) {
            signText.setText(userDetail.getInfo());
        }
        // The avatar check reads the intent directly, since the image view offers no empty text to
        // test.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_AVATAR_URL))) {
            ImageLoader2.load(videoHeadView, userDetail.getAvatar(), android.R.color.transparent, -1);
        }
        // With no intent URL, the first video of the detail becomes the source and playback
        // restarts; element 0 is read directly, so the detail is expected to carry at least one
        // video.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = userDetail.getVideos().get(0).getUrl();
            playVideo();
        }
    }

    @Override
    public void initData() {
        // The two requests run independently; each shows the loading dialog and dismisses it in
        // its own callback, and neither waits for the other.
        loadUserDetail(userId);
        loadGodSkills();
    }

    public final void shareVideo() {
        // Needs the poster page from the session; builds path?uid=<userId> and opens it in the web
        // view activity with the page's title and version, or shows a failure tip when none
        // exists.
        DictBean.ResBean.CommonH5PageBean poster = AppSession.getUserPosterPage();
        if (poster != null) {
            Bundle bundle = new Bundle();
            String url = String.format("%s?uid=%s", poster.getPath(), userId);
            bundle.putString("extras.title", poster.getName());
            bundle.putString("extras.url", url);
            bundle.putInt("extras.version", poster.getVersion());
            jumpActivity(ThirdPlatformWebViewActivity.class, bundle);
        } else {
            ToastUtils2.showTip("分享加载失败");
        }
    }

    /**
     * 关注对方
     */
    public final void followUser() {
        // Mirror of unfollowUser against addFollow: an ok reply sets attState to 1 and restyles
        // the button and icon, anything else shows a toast.
        showLoadingDialog(this, "正在请求...");

        Map<String, Object> map = new HashMap<>(1);
        map.put("t_uid", userId);
        String body = JsonUtils.toJson(map);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String s, int code) {
                dismissDialog();
                PublicBean bean = JsonUtils.fromJson(s, PublicBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    attState = 1;
                    ToastUtils2.show("关注成功！");
                    updateAttButton();
                    updateAttIcon();
                } else {
                    ToastUtils2.show("关注失败！");
                }
            }
        };

        HttpClient.execute(ApiService.getInstance().addFollow(ApiService.encrypt(body)), callback, 0);
    }

    /**
     * 提交第一个视频的记录
     */
    public final void reportVideoView() {
        // Reports a view of the first video only, by its video_id; called after each successful
        // detail load. Failures are only logged and nothing is shown to the user.
        Map<String, Object> map = new HashMap<>();
        map.put("video_id", ((OtherDetailBean.ResBean.VideosBean) userDetail.getVideos().get(0)).getVideo_id());
        String json = JsonUtils.toJson(map);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                LogUtils.e("网络请求失败");
            }

            @Override
            public void httpSuccess(String s, int code) {
                BaseReseponseBean bean = JsonUtils.fromJson(s, BaseReseponseBean.class);
                if (bean == null || !"ok".equals(bean.getStatus())) {
                    LogUtils.e("加载失败! ");
                }
            }
        };
        HttpClient.execute(ApiService.getInstance().viewUserVideo(ApiService.encrypt(json)), callback, 0);
    }

    /**
     * 取消邀请请求
     */
    public final void cancelInviteRequest() {
        // When onEvent has set inviteRejected, this call consumes the flag, resetting it to false,
        // and sends no cancel.
        if (inviteRejected) {
            inviteRejected = !inviteRejected;
            return;
        }
        // Reaching 0 means the countdown ran out, so the not-accepted tip is shown and the cancel
        // is still sent.
        if (countdownSeconds == 0) {
            ToastUtils2.showTip("对方未接受你的邀请");
        }

        Map<String, Object> param = new HashMap<>(1);
        param.put("token", AppSession.getToken2());
        param.put("orderId", orderId);
        String json = JsonUtils.toJson(param);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show(error);
            }

            @Override
            public void httpSuccess(String s, int code) {
                dismissDialog();
                ApiResponse response = JsonUtils.fromJson(s, ApiResponse.class);
                if (response == null || !"ok".equals(response.getStatus())) {
                    ToastUtils2.show(response.getMsg());
                }
            }
        };
        // Posted to the game host's invite cancel path with the session token and orderId; a
        // failure reply shows the server message.
        HttpClient.execute(ApiService.getInstance().postToUrl(AppConfig.gameHost + "game/invite/cancel", ApiService.encrypt(json)), callback, 0);
    }

    public final void followFromIcon() {
        followUser();
    }

    /**
     * 获取大神技能列表
     */
    public final void loadGodSkills() {
        // Fetches this user's games with the session token. An ok reply with a non-null list
        // stores it, or a new empty list when it has no entries; an ok reply with a null list or
        // any other reply leaves skillList unchanged, so the skill tap keeps showing the wait tip.
        showLoadingDialog(this, "正在加载...");
        Map<String, Object> param = new HashMap<String, Object>(1);
        param.put("token", AppSession.getToken2());
        param.put("godId", userId);
        String json = JsonUtils.toJson(param);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String str, int code) {
                dismissDialog();

                SkillListBean bean = JsonUtils.fromJson(str, SkillListBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null) return;
                    if (bean.getRes() != null && bean.getRes().size() > 0) {
                        skillList = bean.getRes();
                    } else {
                        skillList = new ArrayList<>();
                    }
                }
            }
        };
        HttpClient.execute(ApiService.getInstance().postToUrl(AppConfig.gameHost + "editGame/getGodGame", ApiService.encrypt(json)), callback, 0);
    }

    /**
     * 加载用户详情
     */
    public final void loadUserDetail(String uid) {
        // Stores the detail, fills the header gaps and reports the video view, in that order,
        // because both later steps read userDetail. An ok reply with no res leaves userDetail as
        // it was; any other reply shows a failure toast.
        showLoadingDialog(this, "正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        String json = JsonUtils.toJson(map);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String s, int code) {
                dismissDialog();
                OtherDetailBean bean = JsonUtils.fromJson(s, OtherDetailBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null) return;
                    userDetail = bean.getRes();
                    fillHeaderFromDetail();
                    reportVideoView();
                } else {
                    ToastUtils2.show("加载失败！");
                }
            }
        };
        HttpClient.execute(ApiService.getInstance().queryUserDetail(ApiService.encrypt(json)), callback, 0);
    }

    public final void checkSkillsAndShow() {
        if (skillList == null) {
            ToastUtils2.showTip("数据正在加载中,挺耐心等待");
        } else if (skillList.size() == 0) {
            ToastUtils2.showTip("对方没有已解锁的技能,请找别人玩吧");
        } else {
            showSkillsDialog();
        }
    }

    public final void checkBriefAndShow() {
        if (userDetail == null) {
            ToastUtils2.showTip("数据正在加载中,挺耐心等待");
        } else {
            showBriefDialog();
        }
    }

    /**
     * Confirm calls blacklistUser through onForbidConfirmed; only the cancel branch dismisses the
     * dialog here.
     */
    public final void showForbidDialog() {
        CommonEnsureDialog dialog = new CommonEnsureDialog(this, getResources().getString(R.string.forbidden_user));
        dialog.setListener(new CommonEnsureDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                onForbidConfirmed(UserVideoDetailActivity.this);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 拉黑
     */
    public final void blacklistUser() {
        // Posts to_uid to blockUser; an ok reply shows the success message and any other reply
        // shows the server's message.
        showLoadingDialog(this, "正在请求...");

        Map<String, Object> map = new HashMap<>();
        map.put("to_uid", userId);
        String body = JsonUtils.toJson(map);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String s, int code) {
                dismissDialog();
                ApiResponse bean = JsonUtils.fromJson(s, ApiResponse.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    ToastUtils2.showMsg("拉黑成功");
                } else {
                    ToastUtils2.showMsg(bean.getMsg());
                }
            }
        };
        HttpClient.execute(ApiService.getInstance().blockUser(ApiService.encrypt(body)), callback, 0);
    }

    /**
     * 发送邀请
     */
    public final void sendInvite(int gameId) {
        // Starts an invitation for the chosen game, sending its id as mengType with the token and
        // godId. An ok reply with a result stores the order id and opens the waiting sheet, which
        // starts the countdown.
        showLoadingDialog(this, "正在加载...");
        Map<String, Object> param = new HashMap<>();
        param.put("token", AppSession.getToken2());
        param.put("godId", userId);
        param.put("mengType", gameId);
        String json = JsonUtils.toJson(param);
        HttpCallback2 callback = new HttpCallback2() {
            @Override
            public void httpFail(String error, int code) {
                dismissDialog();
                ToastUtils2.show(error);
            }

            @Override
            public void httpSuccess(String str, int code) {
                dismissDialog();
                GameStateBean bean = JsonUtils.fromJson(str, GameStateBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null) return;
                    orderId = bean.getRes().getId();
                    showInvitationDialogFromOrder(UserVideoDetailActivity.this);
                } else {
                    // Reply codes pick the feedback: 4086 shows a busy toast, 4092 shows the
                    // server message and opens the recharge dialog for this user, and any other
                    // code shows the server message.
                    if (bean.getCode() == 4086) {
                        ToastUtils2.show("对方正在忙,请稍后再来");
                    } else if (bean.getCode() == 4092) {
                        ToastUtils2.showTip(bean.getMsg());
                        RechargeDialog.Companion.showWithPayFor(UserVideoDetailActivity.this, 2, getUid(UserVideoDetailActivity.this));
                    } else {
                        ToastUtils2.show(bean.getMsg());
                    }
                }
            }

        };

        HttpClient.execute(ApiService.getInstance().postToUrl(AppConfig.gameHost + "game/invite/meng/game", ApiService.encrypt(json)), callback, 0);
    }

    public final void inviteSkill(SkillListModel model) {
        // Only skills with getOrderOrInvite equal to 1 send an invitation; other taps do nothing.
        if (model.getOrderOrInvite() == 1) {
            sendInvite(model.getGameId());
        }
    }

    /**
     * Only acts while the waiting sheet is showing: it dismisses the sheet, then type 0 shows the
     * declined tip and any other type sets inviteRejected, which cancelInviteRequest reads.
     */
    @Subscribe
    public void onEvent(UpdateWaitStateEventBus bus) {
        if (invitationDialog != null && invitationDialog.isShow()) {
            invitationDialog.dismiss();
            if (bus.getType() == 0) {
                ToastUtils2.showTip("对方已拒绝你的邀请");
            } else {
                inviteRejected = true;
            }
        }
    }

    /**
     * Unregisters to match the registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back closes the first open sheet in the order invitation, skills, gift, brief and reports
     * the key as consumed; the message and more sheets are not checked. With none open it finishes
     * the activity and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        boolean consumed = dismissDialogIfShowing(invitationDialog) || dismissDialogIfShowing(skillsDialog)
                || dismissDialogIfShowing(giftDialog) || dismissDialogIfShowing(briefDialog);
        if (!consumed) {
            finishActivity();
        }
        return consumed;
    }

    /**
     * Returns true only when it actually dismissed a showing sheet; null or hidden sheets return
     * false so the chain in onKeyDown moves on.
     */
    public final boolean dismissDialogIfShowing(DialogLayer dialog) {
        if (dialog == null) return false;
        if (dialog.isShow()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player, so onResume can resume it.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // After onStop released the player, resume is not enough; playVideo reattaches the
            // view and sets the source again.
            if (videoReleased) {
                videoReleased = false;
                playVideo();
            } else {
                videoView.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player once the screen is no longer visible and sets the flag that tells
        // onResume to rebuild; PlayerManager's shared player is released as well.
        if (videoView != null) {
            videoView.release();
            videoReleased = true;
        }
        PlayerManager.getInstance().release();
    }

    @Override
    public @NotNull
    UserVideoDetailModel createViewModel() {
        return new UserVideoDetailModel();
    }
}
