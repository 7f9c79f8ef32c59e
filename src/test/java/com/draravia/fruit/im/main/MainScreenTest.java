/*
 * Tests the main activity and the H5-backed tab fragments against the shared backend with a real
 * IM login. Each test signs in a fresh user, logs into IM and requests the dictionary, whose tab
 * bar and page paths decide what the screens load; after each test the cached login is dropped.
 * The helpers idle the main looper and poll a condition in real time so background responses reach
 * the UI. awaitLocalPage builds on them to wait for a web view to load a local page.
 */
package com.draravia.fruit.im.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.fragment.CommonLocalWebviewFragment;
import com.draravia.fruit.fragment.FamilyNewFragment;
import com.draravia.fruit.fragment.GameSquareFragment;
import com.draravia.fruit.fragment.PersonNewFragment;
import com.draravia.fruit.fragment.RecommendFragment;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.ShopSession;

/** The main screen's tabs, switched from an H5 page, its badge, and the H5 tabs' pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    /**
     * The user signed in before each test and the recipient of the IM messages posted below.
     */
    private BackendUser user;

    @Before
    public void signInWithDictionary() throws InterruptedException {
        user = ShopSession.signInNewUser("137");
        ShopSession.loginToIm(user.uid);
        ShopSession.requestDictionary();
    }

    @Test
    public void pageSwitchesToMessagesAndTheBadgeShowsTheUnreadTotal() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new main activity starts on the game square tab.
        assertTrue(MainActivity.currentFragment instanceof GameSquareFragment);

        // idle drains the main looper after the bridge call, before the selected tab is checked.
        new WebViewBridge(main, null).jumpToMessage();
        idle();
        // Index 1 of tabFragments is the messages tab, and its button group must become selected.
        assertEquals(main.tabFragments[1], MainActivity.currentFragment);
        assertTrue(main.findViewById(R.id.conversation_btn_group).isSelected());

        // The badge follows the total posted on the event bus: 120 shows as 99+, and 0 hides it.
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Total, Collections.singletonMap("totalNum", 120)));
        assertEquals("99+", main.unreadBadge.getText().toString());
        assertEquals(View.VISIBLE, main.unreadBadge.getVisibility());
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Total, Collections.singletonMap("totalNum", 0)));
        assertEquals(View.GONE, main.unreadBadge.getVisibility());
    }

    /** The badge shows the messages waiting at start (on the home tab) and follows a new one. */
    @Test
    public void badgeShowsTheWaitingMessagesAndFollowsNewOnes() throws InterruptedException {
        BackendState state = BackendServer.shared().state();
        BackendUser peer;
        synchronized (state) {
            peer = state.createUser("136" + (10000000 + state.random.nextInt(89999999)));
            ImArea.mailbox(state).post(peer.uid, user.uid, null, ImSdkArea.textBody("在吗"));
            ImArea.mailbox(state).post(peer.uid, user.uid, null, ImSdkArea.textBody("一起玩"));
        }
        // Waits on the SDK's own conversation until both posted messages count as unread, so the
        // activity finds them when it starts.
        TIMConversation chat = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer.uid));
        await(() -> chat.getUnreadMessageNum() == 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.unreadBadge.getVisibility());
        assertEquals("2", main.unreadBadge.getText().toString());
        synchronized (state) {
            ImArea.mailbox(state).post(peer.uid, user.uid, null, ImSdkArea.textBody("人呢"));
        }
        // The third message raises the badge from 2 to 3 without rebuilding the activity.
        await(() -> "3".equals(main.unreadBadge.getText().toString()));
    }

    /** The home tab has one page per tabBar entry, the first loaded from its unpacked zip. */
    @Test
    public void homeTabHoldsTheTabBarPages() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSquareFragment home = (GameSquareFragment) main.tabFragments[0];
        idle();
        // There is one pager page per tabBar entry, and page 1's title is that entry's name.
        assertEquals(AppSession.getDictRes().getTabBar().size(), home.pagerAdapter.getCount());
        assertEquals(AppSession.getDictRes().getTabBar().get(1).getName(), home.pagerAdapter.getPageTitle(1).toString());
        // Only the first page is checked for loading, against its entry's local path.
        CommonLocalWebviewFragment first = (CommonLocalWebviewFragment) home.pagerAdapter.getItem(0);
        awaitLocalPage(first, AppSession.getDictRes().getTabBar().get(0).getLocalPath());
    }

    /** The recommend, family and H5 mine tabs each load their dictionary page. */
    @Test
    public void h5TabsLoadTheirDictionaryPages() throws InterruptedException {
        // Each tab fragment goes into its own new host and is matched to the dictionary path at
        // the same index.
        Fragment[] tabs = {RecommendFragment.newInstance(null), FamilyNewFragment.newInstance(null), PersonNewFragment.newInstance(null)};
        String[] paths = {AppSession.getDictRes().getRecommendPage().getLocalPath(),
                AppSession.getDictRes().getFamilyPage().getLocalPath(), AppSession.getDictRes().getUserTabar().getLocalPath()};
        for (int i = 0; i < tabs.length; i++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            idle();
            CommonLocalWebviewFragment page = null;
            // The web page is a child fragment of the tab, and the last matching one is used.
            for (Fragment fragment : tabs[i].getChildFragmentManager().getFragments()) {
                if (fragment instanceof CommonLocalWebviewFragment) {
                    page = (CommonLocalWebviewFragment) fragment;
                }
            }
            awaitLocalPage(page, paths[i]);
        }
    }

    private static void awaitLocalPage(CommonLocalWebviewFragment page, String localPath) throws InterruptedException {
        // A page counts as loaded once its web view exists and its URL starts with the local
        // server address on port 9088 followed by the entry's local path.
        await(() -> page.webView != null && page.webView.getUrl() != null
                && page.webView.getUrl().startsWith("http://localhost:9088" + localPath));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of a 10 ms sleep plus a looper idle, about 20 seconds, after which the
        // final assert fails with "timed out" if the condition is still false.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
