package com.draravia.fruit.im.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.eventbus.ExitLoginEventBus;
import com.draravia.fruit.eventbus.ImReLoginEventBus;
import com.draravia.fruit.eventbus.SwitchTabEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.fragment.GameSquareFragment;
import com.draravia.fruit.fragment.PersonNewFragment;
import com.draravia.fruit.im.BaseActivity;
import com.draravia.fruit.im.conversation.ConversationFragment;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.fruit.utils.ARouterUtils;
import com.draravia.fruit.utils.NotificationsUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.bean.LoginInfoBean;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.Set;

import app.account.DialogUtils;
import app.account.GameOrderUtils;
import app.account.ImLoginHelper;
import app.activity.ActivityStackManager;
import app.dialog5.AccountsLoggedOutDialog;
import app.json.JsonUtils;
import app.ui.AppSession;

/**
 * 主界面: the tabs home (game square), messages (conversations) and mine, switched by their
 * buttons or by SwitchTabEventBus with the button's id; the messages tab shows the unread total.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    /** The fragment of the selected tab. */
    public static Fragment currentFragment;

    /** Ids of the game-order messages whose invitation has been shown already. */
    public static final Set<String> pendingMessageIds = new HashSet<>();

    /** The signed-in account registered with its last login. */
    public static boolean isNewUser;

    public final int[] tabIds = {R.id.main_btn_group, R.id.conversation_btn_group, R.id.myself_btn_group};
    public final Fragment[] tabFragments = new Fragment[tabIds.length];

    public TextView unreadBadge;

    /** The user's conversations, followed from the start: the badge shows their unread total. */
    private ConversationRepository conversations;
    private final DataObserver<DataRefreshEvent> unreadObserver =
            event -> showUnread(ConversationManagerKit.getInstance().getUnreadTotal());
    private AccountsLoggedOutDialog loggedOutDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unreadBadge = findViewById(R.id.main_unread_badge);
        for (int tabId : tabIds) {
            findViewById(tabId).setOnClickListener(v -> selectTab(v.getId()));
        }
        // A main screen made while an older one is still there starts with no tab of its own.
        currentFragment = null;
        selectTab(R.id.main_btn_group);
        EventBus.getDefault().register(this);
        followUnread();

        LoginInfoBean.ResBean login = AppSession.getLoginInfo();
        isNewUser = login.ifnew;
        StatusClient.getInstance().start(login.getUid(), login.getToken());
        // The games the server offers, which the game screens and dialogs read (YddApp.getGameList()).
        ((HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation()).GetGameList(new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                GameDownloader.getInstance().setGameList(JsonUtils.fromJson(response, GameListBean.class));
            }

            @Override
            public void httpFail(String msg, int code) {
            }
        });
        handleIntent(getIntent());
    }

    /** A game order still waiting for this user is shown (once) whenever the main screen comes back. */
    @Override
    public void onResume() {
        super.onResume();
        GameOrderUtils.checkUnreceivedOrder(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** The extras of notifications and deep links, and a deep link passed on by the splash. */
    public void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(NotificationsUtils.EXTRAS_FROM_NOTIFY, false)) {
            selectTab(R.id.conversation_btn_group);
        }
        DictBean.ResBean dict = AppSession.getDictRes();
        if (intent.getBooleanExtra(NotificationsUtils.EXTRAS_TO_FAMILY, false) && dict != null) {
            openPage(AppSession.buildBundle(dict.getFamilyPage()));
        }
        if (intent.getBooleanExtra("toMatch", false)) {
            openPage(AppSession.buildBundle(AppSession.getMatchPage()));
        }
        Uri uri = intent.getData();
        if (uri != null) {
            intent.setData(null);
            ARouterUtils.INSTANCE.handleRoute(this, uri);
        }
    }

    public void openPage(Bundle pageBundle) {
        if (pageBundle != null) {
            DialogUtils.startPageWithExtras(this, CommonLocalWebviewAct.class, pageBundle);
        }
    }

    /** Shows the fragment of the tab whose button has this id; other ids are ignored. */
    public void selectTab(int tabId) {
        int index = -1;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(tabIds[i] == tabId);
            if (tabIds[i] == tabId) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(tabId);
        }
        Fragment fragment = tabFragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != fragment && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public Fragment createTabFragment(int tabId) {
        if (tabId == R.id.conversation_btn_group) {
            return new ConversationFragment();
        }
        if (tabId == R.id.myself_btn_group) {
            return PersonNewFragment.newInstance(new Bundle());
        }
        return GameSquareFragment.newInstance(new Bundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTabEvent(SwitchTabEventBus event) {
        if (event.canConsume(MainActivity.class)) {
            selectTab(event.getTabId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() != CommonEvenBusEnum.Common_Chat_Total || event.getMap() == null) {
            return;
        }
        Object total = event.getMap().get("totalNum");
        showUnread(total instanceof Number ? ((Number) total).intValue() : 0);
    }

    private void followUnread() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(loginUser)) {
            return;
        }
        conversations = ConversationRepository.getInstance(loginUser);
        conversations.addDataObserver(unreadObserver);
        if (conversations.isInit()) {
            unreadObserver.onObservedNotify(null);
        } else {
            ConversationManagerKit.getInstance().loadConversationData(false);
        }
    }

    private void showUnread(int totalNum) {
        unreadBadge.setText(totalNum > 99 ? "99+" : String.valueOf(totalNum));
        unreadBadge.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
    }

    /** The IM ticket expired (the IM listeners post this): a new sig is fetched and IM signs in again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImReLogin(ImReLoginEventBus event) {
        new ImLoginHelper().loginWithUid(AppSession.getUidString());
    }

    /**
     * Signed in elsewhere (the IM kick, which has turned auto_login off, or the presence server's
     * offline frame, below): the dialog over the screen in front, then the logout, which opens the
     * login screen. The logout posts this event again, with the session already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitLogin(ExitLoginEventBus event) {
        if (loggedOutDialog != null || AppSession.getUid2() == 0) {
            return;
        }
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        loggedOutDialog = new AccountsLoggedOutDialog(top != null ? top : this);
        loggedOutDialog.setOnConfirmListener(() -> AppSession.logout2(this));
        loggedOutDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPresenceOffline(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Main_T_Offline) {
            logout(this, false);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (conversations != null) {
            conversations.removeDataObserver(unreadObserver);
        }
        currentFragment = null;
        super.onDestroy();
    }
}
