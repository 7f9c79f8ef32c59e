/*
 * Runs the signed-in user's profile screen. It inflates the profile layout and registers itself as
 * that layout's presenter, so taps in the layout come back to the open and click methods here. It
 * fills the layout and title from AppSession when the view is created and again on each
 * MainUserInfoEventBus event. It registers with EventBus in onCreate and unregisters in onDestroy.
 * Most open methods start CommonLocalWebviewAct with a Bundle built from session or dictionary
 * config, and show a toast when that config is missing or marked disabled.
 */
package com.draravia.fruit.im.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.draravia.fruit.activity.EarnMenCoinActivity;
import com.draravia.fruit.activity.StoreWebActivity;
import com.draravia.fruit.bean.DictBean;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.activity.order.YddOrderManagementActivity;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;

import app.account.DialogUtils;

import app.ui.RouteHelper;
import app.ui.AppSession;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.log.LogFilter;

public class PersonalCenterFragment extends BaseFragment implements PersonalCenterContract.PersonalCenterPresenter {

    /**
     * Public view references assigned in onCreateView; layout stays null until the first
     * onCreateView runs, which is what onEvent checks.
     */
    public PersonalCenterLayout layout;
    public NestedScrollView scrollView;
    public ConstraintLayout toolbar;
    public TextView titleView;

    /**
     * Uses two thresholds so the toolbar does not flicker near one boundary: it shows above 100
     * and hides below 50, and anywhere in between it keeps its state. For example, scrolling to
     * y=120 shows it, scrolling back to 70 leaves it visible, and only 40 hides it.
     */
    private void onScrollChanged(NestedScrollView nestedScrollView,
                                 int x, int y, int oldx, int oldy) {
        LogFilter.logDebug("scrollY: " + y + ",  oldScrollY: " + oldy, "onCreateView", "PersonalCenterFragment", "dev", "2020/9/17");
        if (y > 100) {
            toolbar.setVisibility(View.VISIBLE);
        } else if (y < 50) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Every field must be found here before refreshUserInfo runs below, because that method
        // writes straight into layout and titleView.
        View v = inflater.inflate(R.layout.fragment_personal_center, container, false);
        layout = v.findViewById(R.id.personal_center_layout);
        scrollView = v.findViewById(R.id.content_scroll_view);
        toolbar = v.findViewById(R.id.square_toolbar);
        // This id is taken from a different package's R class than the other views in the same
        // inflated layout.
        titleView = v.findViewById(com.fruitgarden.qiqiwan.R.id.tv_title);
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
        // Makes this fragment the target of the layout's callbacks; onDestroyView sets it back to
        // null.
        layout.setPresenter(this);
        toolbar.setOnClickListener(v1 -> {
            onToolbarClick(v1);
        });
        // Fills the freshly inflated views from AppSession before the view is returned.
        refreshUserInfo();
        return v;
    }

    private void onToolbarClick(View view) {
        onBackClick();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate, so events stop arriving once the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MainUserInfoEventBus event) {
        if (layout != null) {
            refreshUserInfo();//更新title显示信息
            layout.refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter so the layout no longer calls back into this fragment after its
        // view is torn down.
        layout.setPresenter(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume lifecycle to the layout, which needs onCreateView to have set layout
        // first.
        layout.onResume();
    }

    @Override
    public void onTabSelected(int tabId) {

    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onAvatarClick() {
        // Opens the detail page of the current user, identified by the session uid string.
        RouteHelper.openUserDetailPage(requireActivity(), AppSession.getUidString());
    }

    @Override
    public void onRealNameClick() {

    }

    @Override
    public void onSeeMeClick() {

    }

    @Override
    public void onDailyInteractionClick() {

    }

    @Override
    public void onGameGodClick() {

    }

    @Override
    public void onUploadAvatarClick() {

    }

    @Override
    public void onWalletClick() {

    }

    @Override
    public void onVipClick() {

    }

    @Override
    public void onSettingClick() {

    }

    @Override
    public void onServerClick() {
        RouteHelper.openService(requireContext());
    }

    /**
     * Copies session user data into the layout and title; it calls AppSession.getUserInfo() and
     * its getCommon() result without null checks. Balances are turned into text with
     * String.valueOf, and the uid is formatted as "ID:%s", so uid 123 shows as "ID:123".
     */
    public final void refreshUserInfo() {
        layout.setIvAvatar(AppSession.getAvatarUrl());
        layout.setNickName(AppSession.getNickname2());
        titleView.setText(AppSession.getNickname2());

        layout.setUid(String.format("ID:%s", AppSession.getUidString()));
        layout.setAvatarAuth(AppSession.isAvatarVerified());//头像认证

        layout.setGoldCoin(String.valueOf(AppSession.getUserInfo().getCommon().getPea_blance()));
        layout.setAdorableGold(String.valueOf(AppSession.getUserInfo().getCommon().getMeng_blance()));
        layout.setVIP(AppSession.isVip());
        layout.setMembershipLevel(AppSession.getUserInfo().getVip_level());
        layout.setRankLevel(AppSession.getUserInfo().getWealth_level());

        layout.setMembershipLevel(AppSession.getUserInfo().getVip_level());//会员等级
        layout.setRankLevel(AppSession.getUserInfo().getWealth_level());//财富等级
        layout.setFruitGrain(String.valueOf(AppSession.getUserInfo().getCommon().getGuo_blance()));//果粮
        layout.setFollowNum(AppSession.getUserInfo().getFollow_count());//关注数量
        layout.setSeeMeNum(AppSession.getUserInfo().getView_count());

        // Integer server flags become booleans by comparing them with 1.
        layout.setHaveSociety(AppSession.getUserInfo().getHave_sociaty() == 1);
        layout.setVoiceMaster(AppSession.getUserInfo().getVoice_master() == 1);
        // The real-name item is hidden whenever the session gender is not known.
        layout.setRealNameHidden(!AppSession.isGenderKnown());
        // group_right gives two flags: 0 means neither, 1 means in a group but not owner, and 2
        // means in a group and owner.
        layout.setInGroup(AppSession.getUserInfo().getGroup_right() != 0);
        layout.setVoiceMasterBadge(AppSession.getUserInfo().getVoice_master() == 1);
        layout.setGroupOwner(AppSession.getUserInfo().getGroup_right() == 2);
        // The first argument is true when isPeiwan or zhenren equals 1, and the second only when
        // zhenren equals 1. For example, isPeiwan true with zhenren 0 passes (true, false).
        layout.setPeiwanInfo(AppSession.getUserInfo().isPeiwan() || AppSession.getUserInfo().getZhenren() == 1,
                AppSession.getUserInfo().getZhenren() == 1);//陪玩信息
        layout.setYinCoin(String.valueOf(AppSession.getUserInfo().getCommon().getYin_blance()));//银币
        layout.setMatchFamily(AppSession.getUserInfo().getMatch_family() == 1);//是否找家族

    }

    @Override
    public void openInviteMoney() {
        // Both the dictionary result and its entry are null-checked before AppSession.buildBundle
        // turns the entry into page extras; otherwise a configuration-failure toast is shown.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getInviteMoney() != null) {
            Bundle bundle = AppSession.buildBundle(AppSession.getDictRes().getInviteMoney());
            DialogUtils.startPageWithExtras(requireActivity(), CommonLocalWebviewAct.class, bundle);
        } else {
            ToastUtils2.show(requireContext(), "配置信息获取失败");
        }
    }

    /**
     * 关注列表：字典的好友页
     */
    @Override
    public void openFollowList() {
        RouteHelper.openFriendsPage(requireActivity());
    }

    @Override
    public void openStore() {
        startActivity(new Intent(getContext(), StoreWebActivity.class));
    }

    /**
     * Checks in order: a null bean shows a load-failure toast, a disabled bean shows a
     * not-yet-open toast, and only then is the page started.
     */
    @Override
    public void openPersonalMenu(DictBean.PersonalMenuBean personalMenuBean) {
        if (personalMenuBean == null) {
            ToastUtils2.show(requireContext(), "加载失败");
            return;
        }
        if (personalMenuBean.isDisabled()) {
            ToastUtils2.show(requireContext(), "功能暂未开放，敬请期待");
            return;
        }
        Bundle bundle = new Bundle();
        // The bean's path, version, download URL and local path are passed under the "extras."
        // keys given to CommonLocalWebviewAct.
        bundle.putString("extras.url", personalMenuBean.getPath());
        bundle.putInt("extras.version", personalMenuBean.getVersion());
        bundle.putString("extras.downloadurl", personalMenuBean.getDownUrl());
        bundle.putString("extras.localpath", personalMenuBean.getLocalPath());
        DialogUtils.startPageWithExtras(getContext(), CommonLocalWebviewAct.class, bundle);
    }

    @Override
    public void openGodCenter() {
        RouteHelper.showGuideDialog(getContext());
    }

    @Override
    public void openVipCenter() {
        if (AppSession.isVip()) {

        } else {

        }
    }

    @Override
    public void openWallet() {
        // Starts the web page directly from the extras that AppSession.getMemberLevelBundle
        // returns.
        Bundle mBundle = AppSession.getMemberLevelBundle();
        Intent intent1 = new Intent(getContext(), CommonLocalWebviewAct.class);
        intent1.putExtras(mBundle);
        startActivity(intent1);
    }

    @Override
    public void openRecharge() {
        Intent intent = new Intent(getActivity(), CommonLocalWebviewAct.class);
        // Uses the host activity and the slide-in and slide-out animation resources to open the
        // page from AppSession.getMyVideoBundle.
        intent.putExtras(AppSession.getMyVideoBundle());
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        getActivity().startActivity(intent);
    }

    @Override
    public void openGameOrder() {
        RouteHelper.showPetDetailDialog(requireContext());
    }

    @Override
    public void openMatchVip() {
        // Uses the same dictionary guard as openInviteMoney, but builds the Intent itself instead
        // of calling DialogUtils.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getMatchVip() != null) {
            Intent intent1 = new Intent(getActivity(), CommonLocalWebviewAct.class);
            intent1.putExtras(AppSession.buildBundle(AppSession.getDictRes().getMatchVip()));
            requireActivity().startActivity(intent1);
        } else {
            ToastUtils2.show(requireContext(), "配置信息获取失败");
        }
    }

    @Override
    public void openEarnCoin() {
        DialogUtils.startPage(getContext(), EarnMenCoinActivity.class);
    }

    @Override
    public void openMatchUser() {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getMatchUser() != null) {
            Intent intent1 = new Intent(getActivity(), CommonLocalWebviewAct.class);
            intent1.putExtras(AppSession.buildBundle(AppSession.getDictRes().getMatchUser()));
            getActivity().startActivity(intent1);
        } else {
            // Unlike the sibling methods, missing config here is only logged and no toast is
            // shown.
            LogFilter.logInfo("YddUtils.getDictResBean()", "goMyEvent", "PersonalCenterFragment", "dev", "2020/11/5");
        }
    }

    @Override
    public void openCommonH5Page(DictBean.ResBean.CommonH5PageBean bean) {
        // Follows the same null, disabled, then bundle steps as openPersonalMenu, but reads the
        // public disabled field instead of a getter.
        if (bean == null) {
            ToastUtils2.show(requireContext(), "加载失败");
            return;
        }
        if (bean.disabled) {
            ToastUtils2.show(requireContext(), "功能暂未开放，敬请期待");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extras.url", bean.getPath());
        bundle.putInt("extras.version", bean.getVersion());
        bundle.putString("extras.downloadurl", bean.getDownUrl());
        bundle.putString("extras.localpath", bean.getLocalPath());
        DialogUtils.startPageWithExtras(getContext(), CommonLocalWebviewAct.class, bundle);
    }

    @Override
    public void openCoinMall() {
        // Opens the web page using the extras from AppSession.getNobilityBundle.
        Bundle mBundle = AppSession.getNobilityBundle();
        Intent intent1 = new Intent(getContext(), CommonLocalWebviewAct.class);
        intent1.putExtras(mBundle);
        startActivity(intent1);
    }

    @Override
    public void openOrderManagement() {
        DialogUtils.startPage(getContext(), YddOrderManagementActivity.class);
    }

    @Override
    public void openAnchorIncome() {
        // Uses the same guarded dictionary lookup as openInviteMoney, with a different entry.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getAnchorIncome() != null) {
            Bundle bundle = AppSession.buildBundle(AppSession.getDictRes().getAnchorIncome());
            DialogUtils.startPageWithExtras(requireActivity(), CommonLocalWebviewAct.class, bundle);
        } else {
            ToastUtils2.show(requireContext(), "配置信息获取失败");
        }
    }

    @Override
    public void openGroupHome() {
        // Opens the page from the group-home dictionary entry, and shows the configuration-failure
        // toast when it is absent.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getGroupHome() != null) {
            Bundle bundle = AppSession.buildBundle(AppSession.getDictRes().getGroupHome());
            DialogUtils.startPageWithExtras(requireActivity(), CommonLocalWebviewAct.class, bundle);
        } else {
            ToastUtils2.show(requireContext(), "配置信息获取失败");
        }
    }

    @Override
    public void openEarnPage() {
        // Opens the page from the earn-page entry, with the same guard and the same failure toast.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getEarnPage() != null) {
            Bundle bundle = AppSession.buildBundle(AppSession.getDictRes().getEarnPage());
            DialogUtils.startPageWithExtras(requireActivity(), CommonLocalWebviewAct.class, bundle);
        } else {
            ToastUtils2.show(requireContext(), "配置信息获取失败");
        }
    }
}
