/*
 * Renders the user's personal center screen as a custom LinearLayout and acts as the view side of
 * PersonalCenterContract. The constructor inflates the layout, binds its views, wires click
 * listeners and builds three four-column menu grids. The presenter pushes values in through the
 * setters, and onClick forwards taps back to it after a debounce. The match and more grids are
 * rebuilt from AppSession's dictionary by refreshData. The rvFamily grid is a shared items list
 * that the role setters add to, remove from and then redraw with notifyDataSetChanged. The host,
 * talent and group-owner task panels are shown first, then filled from an ApiService request, or
 * hidden again when the request fails or returns no data.
 */
package com.draravia.fruit.im.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.HttpCallback2;
import callback.HttpClient;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.gson.JsonObject;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SizeUtils;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.bean.PeiwanQuestInfo;
import com.draravia.fruit.bean.QunQuestInfo;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import app.ui.AppSession;
import app.ui.RouteHelper;

import app.json.JsonUtils;

import menu.PersonalMenuItem;

import app.network.ApiService;

import com.zyyoona7.popup.EasyPopup;

import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalCenterLayout extends LinearLayout implements PersonalCenterContract.PersonalCenterView, View.OnClickListener {
    public RelativeLayout topRelayout;
    public ImageView avatarImg;
    public LottieAnimationView petAniLottie;
    public ImageView avatarBorder;
    public TextView nicknameTv;
    public TextView avatarTagTv;
    public TextView uidTv;
    public ImageView vipStatusImg;
    public TextView fruitGrainTv;
    public TextView goldCoinTv;
    public TextView adorableCoinTv;
    public TextView yinCoinTv;
    public LinearLayout goldLl;
    public LinearLayout mengLl;
    public LinearLayout fruitLl;
    public LinearLayout yinLl;
    public LinearLayout withdrawalLl;
    public RecyclerView rvMatch;
    public RecyclerView rvFamily;
    public RecyclerView rvMore;
    public TextView tvVipLevel;
    public TextView tvRankLevel;
    public TextView tvSeeMeNum;
    public TextView tvFollowNum;
    public ConstraintLayout clVip;
    public ConstraintLayout clVipLevel;
    public ConstraintLayout clRankLevel;
    public ConstraintLayout clSeeMe;
    public ConstraintLayout clFollow;
    public View seeMeBadge;
    public View menuFamily;
    /**
     * items backs the rvFamily adapter. The role setters edit it and then call
     * notifyDataSetChanged on adapter, so any new change to items needs that notify afterwards.
     */
    public PersonalCenterAdapter adapter;
    public PersonalCenterContract.PersonalCenterPresenter presenter;
    public List<PersonalMenuItem> items;
    /**
     * Together with lastClickedView this debounces onClick. A click is dropped when it hits the
     * same view again within 600 ms of the last accepted click.
     */
    public long lastClickTime;
    public View lastClickedView;
    /**
     * These are lazily built caches returned by the get...Item(s) helpers. Reusing one instance
     * each lets remove and contains find exactly the entries added earlier.
     */
    public List<PersonalMenuItem> familyItems;
    public PersonalMenuItem familyUsersItem;
    public List<PersonalMenuItem> groupItems;
    public List<PersonalMenuItem> interactItems;
    public PersonalMenuItem sociatyItem;
    public PersonalMenuItem voiceMasterItem;

    public LinearLayout hostTask;
    public TextView hostTaskTime;
    public ImageView hostTaskIscomplete;
    public TextView hostTaskComplete;
    public TextView hostTaskTotal;
    public TextView hostTaskCoin;
    public ProgressBar hostTaskProgressbar;
    public LinearLayout personalTalent;
    public TextView personalTalentGuaranteedamount;
    public TextView personalTalentTitle;
    public TextView personalTalentDetail;
    public TextView personalTalentTime;
    public TextView personalTalentComplete;
    public TextView personalTalentTotal;
    public ImageView personalTalentTips;
    public ImageView personalTalentIscomplete;
    public ProgressBar personalTalentProgressbar;
    public TextView personalTalentOnline;
    public TextView personalTalentOnlineTotal;
    public ImageView personalTalentOnlineIscomplete;
    public ProgressBar personalTalentOnlineProgressbar;
    public ImageView personalTalentOnlineTips;
    public LinearLayout personalTask;
    public ImageView personalTaskGoto;
    public TextView personalTaskDays;
    public TextView personalTaskMoney;
    public ImageView personalTaskTips;
    public TextView personalTaskComplete;
    public TextView personalTaskTotal;
    public ProgressBar personalTaskProgressbar;
    public ImageView personalTaskOldTips;
    public TextView personalTaskOldComplete;
    public TextView personalTaskOldTotal;
    public ProgressBar personalTaskOldProgressbar;
    public ImageView personalTaskThreeTips;
    public ImageView personalTaskThreeIscomplete;
    public TextView personalTaskThreeComplete;
    public TextView personalTaskThreeTotal;
    public ProgressBar personalTaskThreeProgressbar;
    /**
     * Holds only the most recently shown tip popup; each showTips call replaces it.
     */
    public EasyPopup tipsPopup;
    /**
     * Set by setPeiwanInfo from isBaodi and read by onClick to choose the online-duration tip
     * text.
     */
    public boolean guaranteedMode = false;

    public PersonalCenterLayout(Context context) {
        this(context, null);
    }

    public PersonalCenterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindViews must run first because bindClicks and initViews dereference the fields it assigns.
     * initViews also creates items and adapter, which every menu setter relies on.
     */
    public PersonalCenterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
        bindClicks();
        initViews();
    }

    /**
     * Maps intimacy to one of five asset folders, lottie_pet0 to lottie_pet4, at five points per
     * step, clamped at 4. For example, 12 gives 12/5 = 2, so lottie_pet2; 30 gives 6, clamped to
     * 4; zero or negative gives 0. setMembershipLevel passes the VIP level here, so levels 1 to 4
     * show pet0 and levels 5 to 9 show pet1.
     */
    public final void updatePetAnimation(int intimacy) {
        int level = intimacy > 0 ? intimacy / 5 : 0;
        int levelIndex = Math.min(level, 4);
        String animationFile = "lottie_pet" + levelIndex + "/data.json";
        String imageFolder = "lottie_pet" + levelIndex + "/images";

        // The image folder and the animation file use the same levelIndex, so the JSON and its
        // images always come from the same folder.
        petAniLottie.setImageAssetsFolder(imageFolder);
        petAniLottie.setAnimation(animationFile);
        // REVERSE together with INFINITE plays the animation forward, then backward, over and
        // over, instead of jumping back to the first frame.
        petAniLottie.setRepeatMode(LottieDrawable.REVERSE);
        petAniLottie.setRepeatCount(LottieDrawable.INFINITE);
        petAniLottie.playAnimation();
    }


    /**
     * 初始化View
     */
    public final void initViews() {
        // 初始化功能列表
        initMatchList();
        // initAdapter creates items and adapter for rvFamily. The role setters dereference both,
        // so this must run before the presenter starts calling them.
        initAdapter();
        initMoreList();
    }

    /**
     * 用户信息更新后重建依赖字典和用户信息的菜单（匹配菜单、更多功能）；家族菜单由各 setter 维护
     */
    public void refreshData() {
        // Only the match and more grids are rebuilt, each with a fresh adapter, from the current
        // dictionary and user info. rvFamily and its items list keep whatever the setters put
        // there.
        initMatchList();
        initMoreList();
    }

    public final void initAdapter() {
        // The list starts empty; rvFamily shows nothing until setters such as setRealNameAuthed or
        // setVoiceMaster add entries.
        items = new ArrayList<>();
        adapter = new PersonalCenterAdapter(items);

        // 配置RecyclerView
        rvFamily.setLayoutManager(createLayoutManager());
        rvFamily.setAdapter(adapter);
        rvFamily.setNestedScrollingEnabled(false);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
            }
        });
    }


    /**
     * Builds the bottom grid in a fixed order: real-name auth, invite binding, family members,
     * online setting, customer service, settings. The three middle entries need their dictionary
     * entry to exist; family members and online setting also depend on user flags. Example: a user
     * whose isPeiwan() is true, without match_family or group right, and with a full dictionary
     * gets five entries, laid out as 4 + 1 over two rows.
     */
    public void initMoreList() {
        // 功能列表
        final PersonalCenterLayout layout = this;
        List<PersonalMenuItem> functionItems = new ArrayList<>();
        // 我的认证
        functionItems.add(new PersonalMenuItem("我的认证", R.drawable.ic_real_name_auth, null, this::onRealNameAuthClick));
        // 邀请码
        if (AppSession.getDict() != null && AppSession.getDict().inviteBinding != null) {
            final DictBean.ResBean.CommonH5PageBean inviteBinding = AppSession.getDict().inviteBinding;
            // Each lambda captures the dictionary bean as it was when the list was built. A later
            // dictionary change only takes effect after refreshData or initMoreList runs again.
            functionItems.add(new PersonalMenuItem(inviteBinding.getName(), R.drawable.ic_invitation_code, null, v -> layout.onInviteBindingFromMenuClick(inviteBinding, v)));
        }
        // 家族成员
        if (AppSession.getUserInfo().getMatch_family() == 1 || AppSession.getUserInfo().isGroupRight()) {
            if (AppSession.getDict() != null && AppSession.getDict().getFamilyUsers() != null) {
                final DictBean.PersonalMenuBean familyUsers = AppSession.getDict().getFamilyUsers();
                functionItems.add(new PersonalMenuItem(familyUsers.getName(), R.drawable.icon_family_members, null, v -> layout.onFamilyMenuClick(familyUsers, v)));
            }
        }
        // 在线设置
        if (AppSession.getUserInfo().isZhenren() || AppSession.getUserInfo().isPeiwan()) {
            if (AppSession.getDict() != null && AppSession.getDict().getOnlineSetting() != null) {
                final DictBean.ResBean.CommonH5PageBean onlineSetting = AppSession.getDict().getOnlineSetting();
                functionItems.add(new PersonalMenuItem(onlineSetting.getName(), R.drawable.ic_online_settings, null, v -> layout.onOnlineSettingClick(onlineSetting, v)));
            }

        }
        functionItems.add(new PersonalMenuItem("联系客服", R.drawable.ic_concat_service, null, this::onCustomerServiceClick));
        functionItems.add(new PersonalMenuItem("系统设置", R.drawable.ic_settings, null, this::onSettingsClick));

        // 创建更多功能列表适配器
        PersonalCenterAdapter adapterMore = new PersonalCenterAdapter(new ArrayList<>(functionItems));

        // 配置RecyclerView
        rvMore.setLayoutManager(createLayoutManager());
        rvMore.setAdapter(adapterMore);
        rvMore.setNestedScrollingEnabled(false);
    }

    /**
     * These handlers only forward to the presenter. They run from menu items, not through onClick,
     * so they bypass its debounce and its presenter null check.
     */
    private void onCustomerServiceClick(View v) {
        presenter.onServerClick();
    }

    private void onSettingsClick(View v) {
        presenter.onSettingClick();
    }

    private void onRealNameAuthClick(View v) {
        presenter.onRealNameClick();
    }

    /**
     * Reached from the invite entry of the more grid; onInviteBindingClick opens the same page for
     * the rvFamily entry.
     */
    private void onInviteBindingFromMenuClick(DictBean.ResBean.CommonH5PageBean inviteBinding, View v) {
        presenter.openCommonH5Page(inviteBinding);
    }

    private void onFamilyMenuClick(DictBean.PersonalMenuBean familyUsers, View v) {
        presenter.openPersonalMenu(familyUsers);
    }

    private void onOnlineSettingClick(DictBean.ResBean.CommonH5PageBean onlineSetting, View v) {
        presenter.openCommonH5Page(onlineSetting);
    }

    private void onMatchMenuClick(DictBean.PersonalMenuBean personalMenuBean, View v) {
        presenter.openPersonalMenu(personalMenuBean);
    }

    /**
     * Creates one grid cell per entry of the dictionary's appMeMatch list, in list order, using
     * the bean's icon string rather than a drawable. With no dictionary or no list, the grid gets
     * an empty adapter.
     */
    public final void initMatchList() {
        final PersonalCenterLayout layout = this;
        List<PersonalMenuItem> matchItems = new ArrayList<>();
        if (AppSession.getDict() != null && AppSession.getDict().getAppMeMatch() != null) {
            List<DictBean.PersonalMenuBean> appMeMatch = AppSession.getDict().getAppMeMatch();
            for (DictBean.PersonalMenuBean bean : appMeMatch) {
                // bean is a fresh variable on each iteration, so each cell's lambda opens its own
                // menu entry.
                matchItems.add(new PersonalMenuItem(bean.getName(), null, bean.getIcon(), v -> layout.onMatchMenuClick(bean, v)));
            }
        }

        PersonalCenterAdapter adapterMatch = new PersonalCenterAdapter(matchItems);
        rvMatch.setLayoutManager(createLayoutManager());
        rvMatch.setAdapter(adapterMatch);
        rvMatch.setNestedScrollingEnabled(false);
    }

    /**
     * Four columns, so six entries take two rows of 4 and 2. Both scroll directions are disabled,
     * so the grids never scroll on their own. Each call returns a new instance because a
     * RecyclerView layout manager can be attached to only one RecyclerView.
     */
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
    }

    /**
     * 绑定View
     */
    public final void bindViews() {
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // children. bindClicks and initViews use the fields assigned here.
        inflate(getContext(), R.layout.fragment_personal_center_layout, this);
        topRelayout = (RelativeLayout) findViewById(R.id.top_relayout);
        avatarImg = (ImageView) findViewById(R.id.avatar_img);
        avatarBorder = (ImageView) findViewById(R.id.avatar_border);
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        avatarTagTv = (TextView) findViewById(R.id.avatar_tag_tv);
        uidTv = (TextView) findViewById(R.id.uid_tv);
        vipStatusImg = (ImageView) findViewById(R.id.vip_status_img);
        fruitGrainTv = (TextView) findViewById(R.id.fruit_grain_tv);
        goldCoinTv = (TextView) findViewById(R.id.gold_coin_tv);
        adorableCoinTv = (TextView) findViewById(R.id.adorable_coin_tv);
        yinCoinTv = (TextView) findViewById(R.id.yin_coin_tv);
        goldLl = (LinearLayout) findViewById(R.id.gold_ll);
        mengLl = (LinearLayout) findViewById(R.id.meng_ll);
        fruitLl = (LinearLayout) findViewById(R.id.fruit_ll);
        yinLl = (LinearLayout) findViewById(R.id.yin_ll);
        withdrawalLl = (LinearLayout) findViewById(R.id.withdrawal_ll);
        petAniLottie = (LottieAnimationView) findViewById(R.id.pet_ani_lottie);
        rvMatch = (RecyclerView) findViewById(R.id.rv_match);
        rvFamily = (RecyclerView) findViewById(R.id.rv_family);
        rvMore = (RecyclerView) findViewById(R.id.rv_more);

        tvVipLevel = (TextView) findViewById(R.id.tv_vip_level);
        tvRankLevel = (TextView) findViewById(R.id.tv_rank_level);
        tvSeeMeNum = (TextView) findViewById(R.id.tv_see_me_num);
        tvFollowNum = (TextView) findViewById(R.id.tv_follow_num);
        clVip = (ConstraintLayout) findViewById(R.id.cl_vip);
        clVipLevel = (ConstraintLayout) findViewById(R.id.cl_vip_level);
        clRankLevel = (ConstraintLayout) findViewById(R.id.cl_rank_level);
        clSeeMe = (ConstraintLayout) findViewById(R.id.cl_see_me);
        clFollow = (ConstraintLayout) findViewById(R.id.cl_follow);
        seeMeBadge = findViewById(R.id.see_me_badge);
        menuFamily = findViewById(R.id.menu_family);

        hostTask = (LinearLayout) findViewById(R.id.host_task);
        hostTaskTime = (TextView) findViewById(R.id.host_task_time);
        hostTaskIscomplete = (ImageView) findViewById(R.id.host_task_iscomplete);
        hostTaskComplete = (TextView) findViewById(R.id.host_task_complete);
        hostTaskTotal = (TextView) findViewById(R.id.host_task_total);
        hostTaskCoin = (TextView) findViewById(R.id.host_task_coin);
        hostTaskProgressbar = (ProgressBar) findViewById(R.id.host_task_progressbar);
        personalTalent = (LinearLayout) findViewById(R.id.personal_talent);
        personalTalentGuaranteedamount = (TextView) findViewById(R.id.personal_talent_guaranteedamount);
        personalTalentTitle = (TextView) findViewById(R.id.personal_talent_title);
        personalTalentDetail = (TextView) findViewById(R.id.personal_talent_detail);
        personalTalentTime = (TextView) findViewById(R.id.personal_talent_time);
        personalTalentComplete = (TextView) findViewById(R.id.personal_talent_complete);
        personalTalentTotal = (TextView) findViewById(R.id.personal_talent_total);
        personalTalentTips = (ImageView) findViewById(R.id.personal_talent_tips);
        personalTalentIscomplete = (ImageView) findViewById(R.id.personal_talent_iscomplete);
        personalTalentProgressbar = (ProgressBar) findViewById(R.id.personal_talent_progressbar);
        personalTalentOnline = (TextView) findViewById(R.id.personal_talent_online);
        personalTalentOnlineTotal = (TextView) findViewById(R.id.personal_talent_online_total);
        personalTalentOnlineIscomplete = (ImageView) findViewById(R.id.personal_talent_online_iscomplete);
        personalTalentOnlineProgressbar = (ProgressBar) findViewById(R.id.personal_talent_online_progressbar);
        personalTalentOnlineTips = (ImageView) findViewById(R.id.personal_talent_online_tips);
        personalTask = (LinearLayout) findViewById(R.id.personal_task);
        personalTaskGoto = (ImageView) findViewById(R.id.personal_task_goto);
        personalTaskDays = (TextView) findViewById(R.id.personal_task_days);
        personalTaskMoney = (TextView) findViewById(R.id.personal_task_money);
        personalTaskTips = (ImageView) findViewById(R.id.personal_task_tips);
        personalTaskComplete = (TextView) findViewById(R.id.personal_task_complete);
        personalTaskTotal = (TextView) findViewById(R.id.personal_task_total);
        personalTaskProgressbar = (ProgressBar) findViewById(R.id.personal_task_progressbar);
        personalTaskOldTips = (ImageView) findViewById(R.id.personal_task_old_tips);
        personalTaskOldComplete = (TextView) findViewById(R.id.personal_task_old_complete);
        personalTaskOldTotal = (TextView) findViewById(R.id.personal_task_old_total);
        personalTaskOldProgressbar = (ProgressBar) findViewById(R.id.personal_task_old_progressbar);
        personalTaskThreeTips = (ImageView) findViewById(R.id.personal_task_three_tips);
        personalTaskThreeIscomplete = (ImageView) findViewById(R.id.personal_task_three_iscomplete);
        personalTaskThreeComplete = (TextView) findViewById(R.id.personal_task_three_complete);
        personalTaskThreeTotal = (TextView) findViewById(R.id.personal_task_three_total);
        personalTaskThreeProgressbar = (ProgressBar) findViewById(R.id.personal_task_three_progressbar);
        // Starting at 0 lets the very first click pass the debounce test.
        lastClickTime = 0;
    }

    /**
     * 绑定点击事件
     */
    public final void bindClicks() {
        // Every listener here is this view, so all of these taps go to onClick, which dispatches
        // on the view id.
        topRelayout.setOnClickListener(this);
        withdrawalLl.setOnClickListener(this);
        avatarImg.setOnClickListener(this);
        petAniLottie.setOnClickListener(this);
        goldLl.setOnClickListener(this);
        fruitLl.setOnClickListener(this);
        mengLl.setOnClickListener(this);
        yinLl.setOnClickListener(this);

        clVip.setOnClickListener(this);
        clVipLevel.setOnClickListener(this);
        clRankLevel.setOnClickListener(this);
        clSeeMe.setOnClickListener(this);
        clFollow.setOnClickListener(this);

        personalTalentDetail.setOnClickListener(this);
        personalTalentTips.setOnClickListener(this);
        personalTalentOnlineTips.setOnClickListener(this);
        personalTaskTips.setOnClickListener(this);
        personalTaskOldTips.setOnClickListener(this);
        personalTaskThreeTips.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Clicks that arrive before setPresenter are ignored, not recorded, so they do not start a
        // debounce window.
        if (presenter == null) return;

        // 防抖处理
        if ((System.currentTimeMillis() - lastClickTime) < 600 && lastClickedView == v) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        lastClickedView = v;

        // Ids that share a case, top_relayout with avatar_img and meng_ll with withdrawal_ll, fall
        // through to the same presenter call.
        switch (v.getId()) {
            case R.id.top_relayout:
            case R.id.avatar_img: // 头像
                presenter.onAvatarClick();
                break;
            case R.id.meng_ll:
            case R.id.withdrawal_ll: // 提现
                presenter.openGameOrder();
                break;
            case R.id.pet_ani_lottie: // 灵兽
                presenter.openGodCenter();
                break;

            case R.id.cl_vip: // VIP入口
                presenter.openMatchVip();
                break;
            case R.id.cl_vip_level: // VIP详情
                presenter.openWallet();
                break;
            case R.id.cl_see_me: // 谁看过我
                presenter.openVipCenter();
                break;
            case R.id.cl_follow: // 关注
                presenter.openFollowList();
                break;

            case R.id.personal_talent_detail: // 保底详情
                RouteHelper.openBaodiIncomePage(getContext());
                break;
            case R.id.personal_talent_tips: // 达人提示
                showTips(personalTalentTips, "游戏时长(分钟)：指用户参与APP内游戏的总时长，游戏包括：斗地主pk、五子棋PK、答题PK、语音、视频聊天、玩吧上麦");
                break;
            case R.id.personal_talent_online_tips: // 在线时长
                // The wording depends on guaranteedMode, which setPeiwanInfo sets from isBaodi.
                String onlineTips = guaranteedMode ? "在线时长：指当日玩吧在线时长、有语音卡的游戏时长、文字聊天时长" : "在线时长：指当日上麦时长、有语音卡的游戏时长、文字聊天时长";
                showTips(personalTalentOnlineTips, onlineTips);
                break;
            case R.id.personal_task_goto:
                RouteHelper.openTaskDetailPage(getContext());
                break;
            case R.id.personal_task_tips:
                showTips(personalTaskTips, "语音拉新：语音聊天时间满5分钟");
                break;
            case R.id.personal_task_old_tips:
                showTips(personalTaskOldTips, "文字拉新：文字聊天时间满5分钟");
                break;
            case R.id.personal_task_three_tips:
                showTips(personalTaskThreeTips, "唤醒老用户：邀请注册登录的新用户，今日参与平台游戏的比例");
                break;
        }
    }

    /**
     * Builds a new popup on every call and keeps it in tipsPopup. The content view is set at
     * construction, so personal_tips_txt can be found and filled after the popup is shown. The two
     * offsets are given in dp and converted with this context's display density before use.
     */
    public final void showTips(View anchorView, String content) {
        tipsPopup = new EasyPopup(getContext()).setContentView(R.layout.fragment_personal_center_tips_layout);
        // 相对锚点的纵向、横向对齐方式及偏移
        tipsPopup.showAtAnchorView(anchorView, 2, 3, SizeUtils.dpToPxByDensity(getContext(), -25.0F), SizeUtils.dpToPxByDensity(getContext(), 5.0F));
        tipsPopup.setFocusAndOutsideEnable(true).setBackgroundDimEnable(false).apply();
        ((TextView) tipsPopup.findViewById(R.id.personal_tips_txt)).setText(content);
    }

    @Override
    public void onResume() {
        // Resetting the timestamp means the first click after resuming is never debounced, even on
        // the view clicked last.
        lastClickTime = 0;
    }

    @Override
    public void setIvAvatar(String url) {
        ImageLoader2.loadImage(avatarImg, url, R.drawable.head_portrait, -1);
    }

    @Override
    public void setAvatarAuth(boolean ifAuth) {
        // GONE rather than INVISIBLE, so the tag takes up no space when the user is not
        // authenticated.
        if (ifAuth) {
            avatarTagTv.setVisibility(View.VISIBLE);
        } else {
            avatarTagTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNickName(String nickName) {
        nicknameTv.setText(nickName);
    }

    @Override
    public void setUid(String uid) {
        uidTv.setText(uid);
    }

    @Override
    public void setVIP(boolean isVip) {
        if (isVip) {
            vipStatusImg.setVisibility(View.VISIBLE);
        } else {
            vipStatusImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFruitGrain(String fruitGrain) {
        fruitGrainTv.setText(fruitGrain);
    }

    @Override
    public void setGoldCoin(String goldCoin) {
        goldCoinTv.setText(goldCoin);
    }

    @Override
    public void setAdorableGold(String adorableGold) {
        adorableCoinTv.setText(adorableGold);
    }

    @Override
    public void setYinCoin(String gameCoin) {
        yinCoinTv.setText(gameCoin);
    }

    @Override
    public void setMembershipLevel(int level) {
        // Levels of 0 or below are treated as 1. The label, the pet animation and the noble avatar
        // border all use the same adjusted value, and level 1 maps to pet folder 0.
        if (level <= 0) {
            level = 1;
        }
        tvVipLevel.setText(String.valueOf(level));
        updatePetAnimation(level);
        NobleStatusUtils.setImageNobleHeadIcon(avatarBorder, level);
    }

    @Override
    public void setRankLevel(int level) {
        // Rank levels are 1-based: level 1 shows the first string of R.array.RankLevel. Values
        // below 1 leave the previous text untouched. The level must not exceed the array length,
        // or the lookup throws.
        if(level >= 1){
            String[] strings = getResources().getStringArray(R.array.RankLevel);
            tvRankLevel.setText(strings[level-1]);
        }
    }

    @Override
    public void setSeeMeNum(int seeMeNum) {
        tvSeeMeNum.setText(String.valueOf(seeMeNum));
        // The badge appears only for a positive count; 0 hides it.
        seeMeBadge.setVisibility(seeMeNum > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setFollowNum(int followNum) {
        tvFollowNum.setText(String.valueOf(followNum));

    }

    @Override
    public void setHaveSociety(boolean isHaveSociety) {
    }

    @Override
    public void setGroupOwner(boolean isMasterOfSociety) {
        // The panel is shown before the request. It is hidden again on a request failure, a non-ok
        // status, a null res or an empty res object, so it stays visible only when data arrived.
        // When the user is not the owner, no request is made.
        personalTask.setVisibility(isMasterOfSociety ? VISIBLE : GONE);
        if (isMasterOfSociety) {
            HttpClient.request(ApiService.getInstance().getQunQuestInfo3(), new HttpCallback2() {
                @Override
                public void httpFail(String errMsg, int errCode) {
                    ToastUtils2.show(errMsg);
                    personalTask.setVisibility(GONE);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void httpSuccess(String json, int code) {
                    QunQuestInfo bean = JsonUtils.fromJson(json, QunQuestInfo.class);
                    JsonObject jsonObject = JsonUtils.parseJsonObject(json);
                    // The response is parsed twice: the typed bean supplies the values, while the
                    // raw res object is what isEmptyRes checks.
                    if (bean != null && "ok".equals(bean.getStatus())
                            && bean.getRes() != null && jsonObject!=null && !bean.isEmptyRes(jsonObject.getAsJsonObject("res").toString())) {
                        QunQuestInfo.ResBean rb = bean.getRes();
                        // Each of the three rows shows the done count, then "/need", then a
                        // progress value computed by the bean.
                        personalTaskComplete.setText(String.valueOf(rb.new_user_voice));
                        personalTaskTotal.setText("/" + rb.new_user_voice_need);
                        personalTaskProgressbar.setProgress(rb.getUserVoiceProgress());
                        personalTaskOldComplete.setText(String.valueOf(rb.new_user_talk));
                        personalTaskOldTotal.setText("/" + rb.new_user_talk_need);
                        personalTaskOldProgressbar.setProgress(rb.getNewUserProgress());
                        personalTaskThreeComplete.setText(String.valueOf(rb.active_user));
                        personalTaskThreeTotal.setText("/" + rb.active_user_need);
                        personalTaskThreeProgressbar.setProgress(rb.getActiveProgress());
                    } else {
                        personalTask.setVisibility(GONE);
                    }
                }


            });
        }
    }

    @Override
    public void setVoiceMaster(boolean isVoiceMaster) {
        // 主持收益
        PersonalMenuItem voiceMasterItem = getVoiceMasterItem();
        // The cached item is added at most once and removed by the same instance. Like the other
        // menu setters, this ends with notifyDataSetChanged so the grid redraws.
        if (isVoiceMaster) {
            addIfAbsent(items, voiceMasterItem);
        } else {
            items.remove(voiceMasterItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setInGroup(boolean isPeiwan) {
        // true appends the dictionary's group menu entries to rvFamily; false removes them.
        if (isPeiwan) {
            addAllIfAbsent(items, getGroupItems());
        } else {
            items.removeAll(getGroupItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRealNameAuthed(boolean isAuthed) {
        // familyItems holds the dictionary's invite-binding entry, if one existed when it was
        // first built. true adds that entry to rvFamily.
        List<PersonalMenuItem> familyItems = getFamilyItems();
        if (isAuthed) {
            addAllIfAbsent(items, familyItems);
        } else {
            items.removeAll(familyItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRealNameHidden(boolean isAuthed) {
        // 每日互动
        List<PersonalMenuItem> interactItems = getInteractItems();
        // true adds the two fixed entries from getInteractItems; false removes them.
        if (isAuthed) {
            addAllIfAbsent(items, interactItems);
        } else {
            items.removeAll(interactItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setVoiceMasterBadge(boolean isHost) {
        // 主播任务
        hostTask.setVisibility(isHost ? VISIBLE : GONE);
        // Follows the same pattern as setGroupOwner: the panel is visible while the master quest
        // request runs, then filled, or hidden on failure or empty data.
        if (isHost) {
            HttpClient.request(ApiService.getInstance().getMasterQuestInfo(), new HttpCallback2() {

                @Override
                public void httpFail(String errMsg, int errCode) {
                    ToastUtils2.show(errMsg);
                    hostTask.setVisibility(GONE);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void httpSuccess(String json, int code) {
                    Log.e("reqMasterQuestInfo=", json);
                    PeiwanQuestInfo bean = JsonUtils.fromJson(json, PeiwanQuestInfo.class);
                    JsonObject jsonObject = JsonUtils.parseJsonObject(json);
                    if (bean != null && "ok".equals(bean.getStatus())
                            && bean.getRes() != null && jsonObject!=null && !bean.isEmptyRes(jsonObject.getAsJsonObject("res").toString())) {
                        PeiwanQuestInfo.ResBean rb = bean.getRes();
                        // Shows the quest window as "(begin-end)".
                        hostTaskTime.setText("(" + rb.quest_begin + "-" + rb.quest_end + ")");
                        hostTaskComplete.setText(String.valueOf(rb.getLive_len()));
                        hostTaskTotal.setText("/" + rb.getLive_need() + "分钟)");
                        hostTaskIscomplete.setVisibility(rb.isLiveComplete() ? VISIBLE : GONE);
                        // The coin label is shown and filled only for a positive value. A coin of
                        // 0 hides it and leaves the old text in place.
                        hostTaskCoin.setVisibility(rb.getCoin() > 0 ? VISIBLE : GONE);
                        if (rb.getCoin() > 0) {
                            hostTaskCoin.setText(rb.getCoin() + "金币");
                        }
                        hostTaskProgressbar.setProgress(rb.getLiveProgress());
                    } else {
                        hostTask.setVisibility(GONE);
                    }
                }


            });
        }
    }

    @Override
    public void setMatchFamily(boolean isMatchFamily) {
        // getFamilyUsersItem returns null while the dictionary lacks familyUsers. addIfAbsent then
        // does nothing, and remove finds nothing to remove.
        if (isMatchFamily) {
            addIfAbsent(items, getFamilyUsersItem());
        } else {
            items.remove(getFamilyUsersItem());
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setPeiwanInfo(boolean isPeiwan, boolean isBaodi) {
        // 达人 保底
        personalTalent.setVisibility(isPeiwan ? VISIBLE : GONE);
        // Stored whether or not isPeiwan is true, because onClick reads it for the online tip
        // text.
        guaranteedMode = isBaodi;
        if (isPeiwan) {
            // The title is chosen from isBaodi right away, independent of how the request turns
            // out.
            if (isBaodi) {
                personalTalentTitle.setText("我的保底任务 ");
            } else {
                personalTalentTitle.setText("我的达人任务 ");
            }
            HttpClient.request(ApiService.getInstance().getPeiwanQuestInfo(), new HttpCallback2() {
                @Override
                public void httpFail(String errMsg, int errCode) {
                    ToastUtils2.show(errMsg);
                    personalTalent.setVisibility(GONE);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void httpSuccess(String json, int code) {
                    Log.e("reqPeiwanQuestInfo=", json);
                    PeiwanQuestInfo bean = JsonUtils.fromJson(json, PeiwanQuestInfo.class);
                    JsonObject jsonObject = JsonUtils.parseJsonObject(json);
                    if (bean != null && "ok".equals(bean.getStatus())
                            && bean.getRes() != null && jsonObject!=null && !bean.isEmptyRes(jsonObject.getAsJsonObject("res").toString())) {
                        PeiwanQuestInfo.ResBean rb = bean.getRes();
                        personalTalentTime.setText("(" + rb.quest_begin + "-" + rb.quest_end + ")");
                        personalTalentGuaranteedamount.setText("保底金额" + rb.getYuanCoin() + "元");
                        personalTalentComplete.setText(String.valueOf(rb.getPw_len()));
                        personalTalentTotal.setText("/" + rb.getPw_need());

                        personalTalentIscomplete.setVisibility(rb.isPwComplete() ? VISIBLE : GONE);
                        personalTalentProgressbar.setProgress(rb.getProgress());

                        // The online row reuses pw_len, pw_need and the same progress value as the
                        // talent row, so both rows show the same figures.
                        personalTalentOnline.setText(String.valueOf(rb.getPw_len()));
                        personalTalentOnlineTotal.setText("/" + rb.getPw_need());
                        personalTalentOnlineIscomplete.setVisibility(rb.isPwComplete() ? VISIBLE : GONE);
                        personalTalentOnlineProgressbar.setProgress(rb.getProgress());
                    } else {
                        personalTalent.setVisibility(GONE);
                    }
                }


            });
        }
    }


    /**
     * Built once, on the first call. If the dictionary had no inviteBinding then, the cached list
     * stays empty, and setRealNameAuthed adds nothing, since an empty list is always contained.
     */
    private List<PersonalMenuItem> getFamilyItems() {
        if (familyItems == null) {
            familyItems = new ArrayList<>();
            if (AppSession.getDict() != null && AppSession.getDict().inviteBinding != null) {
                DictBean.ResBean.CommonH5PageBean inviteBinding = AppSession.getDict().inviteBinding;
                familyItems.add(new PersonalMenuItem(inviteBinding.getName(), null, inviteBinding.icon, (v) -> this.onInviteBindingClick(inviteBinding, v)));
            }
        }
        return familyItems;
    }

    private PersonalMenuItem getFamilyUsersItem() {
        // Unlike the list caches, this stays null while the dictionary lacks familyUsers, so later
        // calls retry the lookup.
        if (familyUsersItem == null && AppSession.getDict() != null && AppSession.getDict().getFamilyUsers() != null) {
            final DictBean.PersonalMenuBean familyUsers = AppSession.getDict().getFamilyUsers();
            familyUsersItem = new PersonalMenuItem(familyUsers.getName(), null, familyUsers.getIcon(), (v) -> this.onFamilyUsersClick(familyUsers, v));
        }
        return familyUsersItem;
    }

    /**
     * Creates one entry per groupMenu bean, fixed at the first call; later dictionary changes are
     * not picked up.
     */
    private List<PersonalMenuItem> getGroupItems() {
        if (groupItems == null) {
            groupItems = new ArrayList<>();
            if (AppSession.getDict() != null && AppSession.getDict().getGroupMenu() != null) {
                List<DictBean.PersonalMenuBean> groupMenu = AppSession.getDict().getGroupMenu();
                for (final DictBean.PersonalMenuBean bean : groupMenu) {
                    groupItems.add(new PersonalMenuItem(bean.getName(), null, bean.getIcon(), (v) -> this.onGroupMenuClick(bean, v)));
                }
            }
        }
        return groupItems;
    }

    private List<PersonalMenuItem> getInteractItems() {
        if (interactItems == null) {
            // Arrays.asList gives a fixed-size list. It is only read here and used as the argument
            // to addAll and removeAll on items, so it is never resized.
            interactItems = Arrays.asList(
                    new PersonalMenuItem("每日互动", R.drawable.ic_daily_interact, null, v -> onDailyInteractClick(v)),
                    new PersonalMenuItem("寻找TA", R.drawable.ic_find_ta, null, v -> onFindTaClick(v))
            );
        }
        return interactItems;
    }

    private PersonalMenuItem getSociatyItem() {
        if(sociatyItem == null){
            sociatyItem = new PersonalMenuItem("公会主页", R.drawable.ic_sociaty_home, null, v -> onSociatyHomeClick(v));
        }
        return sociatyItem;
    }

    private PersonalMenuItem getVoiceMasterItem() {
        if(voiceMasterItem == null){
            voiceMasterItem = new PersonalMenuItem("主持收益", R.drawable.ic_anchor_income, null, v -> onVoiceMasterClick(v));
        }
        return voiceMasterItem;
    }

    /**
     * Opens the invite page for the rvFamily entry; the more grid reaches the same page through
     * onInviteBindingFromMenuClick.
     */
    private void onInviteBindingClick(DictBean.ResBean.CommonH5PageBean bean, View v) {
        presenter.openCommonH5Page(bean);
    }

    private void onFamilyUsersClick(DictBean.PersonalMenuBean bean, View v) {
        presenter.openPersonalMenu(bean);
    }

    private void onGroupMenuClick(DictBean.PersonalMenuBean bean, View v) {
        presenter.openPersonalMenu(bean);
    }

    private void onDailyInteractClick(View v) {
        presenter.onDailyInteractionClick();
    }

    private void onFindTaClick(View v) {
        presenter.onSeeMeClick();
    }
    
    private void onSociatyHomeClick(View v) {
        presenter.openGroupHome();
    }
    
    private void onVoiceMasterClick(View v) {
        presenter.openAnchorIncome();
    }

    /**
     * A null list or null item is ignored. Presence is checked with contains, so adding the same
     * cached instance again changes nothing.
     */
    public final void addIfAbsent(List<PersonalMenuItem> list, PersonalMenuItem item) {
        if (list != null && item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    /**
     * The check is all-or-nothing: the whole list is appended unless every item is already
     * present. A null or empty items list adds nothing.
     */
    public final void addAllIfAbsent(List<PersonalMenuItem> list, List<PersonalMenuItem> items) {
        if (list != null && items != null && !list.containsAll(items)) {
            list.addAll(items);
        }
    }

    /**
     * Until this is called, onClick ignores every click.
     */
    public void setPresenter(PersonalCenterContract.PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }


}
