/*
 * Checks the screens a page's bridge opens when the bridge sits on the main screen. Setup signs in
 * with user info and dictionary, logs the same user into IM and builds the main activity. It then
 * drains the starts the main screen makes on its own, so each test reads only the intents its
 * bridge calls produce. The tests cover the profile and video pages, the editor reached both from
 * one's own home page and from the page, the coin recharge dialog, and screens opened by class
 * name through jumpToNative.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.draravia.fruit.dialog.RechargeMengDialog;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.fruit.im.userinfo.UserDetailEditActivity;
import com.draravia.fruit.im.userinfo.UserVideoDetailActivity;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopSession;

/** The profiles, the editor, the coin recharge and the screens a page opens by action: from a page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PageOpensScreensTest {

    private ShopSession session;
    private MainActivity main;
    private WebViewBridge page;

    @Before
    public void openTheMainScreen() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        ShopSession.loginToIm(session.user.uid);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null web view: this bridge only starts screens and shows dialogs from main.
        page = new WebViewBridge(main, null);
        // Empties the started-activity queue; without this, a test's first getNextStartedActivity
        // could return a start made by the main screen itself.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
    }

    @After
    public void close() {
        session.close();
    }

    /** A user's home and video page open with the page's uid; one's own home's edit button and the page's edit open the editor. */
    @Test
    public void pageOpensProfilesAndTheEditor() {
        String uid = String.valueOf(session.user.uid);
        // With "1" as the first argument, jumpGodDetail opens the video detail page, which carries
        // the second argument as its uid.
        page.jumpGodDetail("1", "8848");
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(UserVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("8848", video.getStringExtra(UserVideoDetailActivity.EXTRA_UID));

        // Passes the signed-in user's own uid, so the home page that opens is one's own and shows
        // the edit button.
        page.jumpUserHome(uid);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(uid, home.getStringExtra(UserDetailActivity.EXTRA_UID));
        // Builds the home page from the captured intent so its edit button can be clicked.
        UserDetailActivity own = Robolectric.buildActivity(UserDetailActivity.class, home).setup().get();
        own.findViewById(R.id.iv_edit).performClick();
        // The editor start is read from the home page's queue, not from main's.
        assertEquals(UserDetailEditActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        page.jumpToEditUserInfo();
        assertEquals(UserDetailEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageShowsTheCoinRecharge() {
        page.jumpMengCharge();
        // The recharge dialog appears only after queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeMengDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** jumpToNative(action) starts the screen whose class name the action is. */
    @Test
    public void pageOpensScreensByTheirAction() {
        // Fully qualified class names; each started intent is resolved back to a class and
        // compared with the name.
        String[] screens = {"com.draravia.fruit.activity.MineActivity", "com.draravia.fruit.activity.PhoneBandActivity",
                "com.draravia.cute.family.RecruitAdminAct", "com.draravia.fruit.activity.FreelyChatActivity",
                "com.draravia.fruit.activity.EarnMenCoinActivity", "com.draravia.fruit.activity.StoreWebActivity",
                "com.draravia.fruit.activity.CooperativeActivity", "com.draravia.ydd.activity.mine.ComplainActivity",
                "com.draravia.ydd.activity.order.YddOrderManagementActivity", "com.draravia.fruit.im.profile.WebViewActivity"};
        for (String screen : screens) {
            // The class name itself is passed as the action.
            page.jumpToNative(screen);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Resolving through the package manager with MATCH_DEFAULT_ONLY yields the activity
            // the manifest maps to the intent, whether the intent names a class or an action.
            assertEquals(screen, main.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
    }
}
