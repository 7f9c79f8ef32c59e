/*
 * Ends the session from several entry points: BaseActivity's shared imEventListener,
 * WebViewBridge.switchAccount, ForcedOfflineTest.signInElsewhere, and an offline mark in the
 * backend's presence reports. Each test then checks what remains: the toast, the auto_login flag
 * in the userInfo preferences, the login screen started next, and the cleared token or uid.
 * startMainScreen stops any leftover StatusClient, signs a new user in and logs them into IM
 * before building MainActivity. confirmLoggedOut clicks the AccountsLoggedOutDialog's button and
 * checks the login screen and a zero uid.
 */
package com.draravia.fruit.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.activity.SplashActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.fruit.utils.ForcedOfflineTest;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog5.AccountsLoggedOutDialog;
import app.ui.AppSession;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;
import server.ShopSession;

/** Signed in elsewhere, an expired IM ticket, and switching account from a page. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @Test
    public void signedInElsewhereSaysSoAndTurnsAutoLoginOff() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so true is already stored when onForceOffline runs.
        act.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("auto_login", true).commit();
        BaseActivity.imEventListener.onForceOffline();
        // Idling runs whatever the listener posted to the main thread before the toast and the
        // preference are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的帐号已在其它终端登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The default here is true, so the assert passes only if false was actually written.
        assertFalse(act.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("auto_login", true));
    }

    @Test
    public void anExpiredImTicketSignsTheMainScreenIntoImAgain() {
        startMainScreen();
        // userSig is emptied so the wait below ends only once a new sig has been written.
        session.UserSession.userSig = "";
        BaseActivity.imEventListener.onUserSigExpired();
        // An empty sig maps to null, which keeps waitFor polling.
        com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor(() -> session.UserSession.userSig.isEmpty() ? null : true);
        assertEquals("用户票据过期", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingAccountEndsTheSessionAndOpensTheLogin() {
        BackendUser user = ShopSession.signInNewUser("139");
        ShopSession.loginToIm(user.uid);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        StatusClient presence = StatusClient.getInstance();
        // The presence client is started with the session's token, so the account switch is also
        // expected to stop it; presence.running is checked at the end.
        presence.start(user.uid, AppSession.getToken());
        new WebViewBridge(act, null).switchAccount("8");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppSession.getToken());
        // IM logout finishes asynchronously, so the test waits until the IM's login user is empty.
        ShopSession.await(() -> TIMManager.getInstance().getLoginUser().isEmpty());
        assertFalse(presence.running);
    }

    /** A login elsewhere ends the session at the login screen; until it is confirmed, a new launch asks for a login. */
    @Test
    public void aLoginElsewhereEndsTheSessionAtTheLoginScreen() throws Exception {
        MainActivity main = startMainScreen();
        ForcedOfflineTest.signInElsewhere(AppSession.getUid2());
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof AccountsLoggedOutDialog);

        // With the privacy flag set, the splash's next started activity should be the login
        // screen, even though the dialog has not been confirmed yet.
        SharedPrefUtils.putGlobalSpValue(main, SplashActivity.SP_PRIVACY_AGREED, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());

        confirmLoggedOut(main);
    }

    /** The presence server's offline frame ends the session the same way. */
    @Test
    public void thePresenceServersOfflineFrameEndsTheSession() {
        MainActivity main = startMainScreen();
        int uid = AppSession.getUid2();
        BackgroundArea.Reports reports = BackgroundArea.reports(BackendServer.shared().state());
        // Waits until the presence client has reported this uid, so the offline mark below meets a
        // running client.
        ShopSession.await(() -> reports.presence.containsKey(uid));
        reports.offline.add(uid);
        // Resets the StatusClient heartbeat, and the test then waits for the logged-out dialog it
        // is expected to bring.
        StatusClient.resetHeartbeat();
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof AccountsLoggedOutDialog);
        confirmLoggedOut(main);
        assertFalse(main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("auto_login", true));
    }

    private static MainActivity startMainScreen() {
        // a main screen of an earlier test may have left its presence client running
        StatusClient.getInstance().stop();
        BackendUser user = ShopSession.signInNewUser("139");
        ShopSession.loginToIm(user.uid);
        ShopSession.requestDictionary();
        // setup takes MainActivity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog's one button: the login screen opens and the session is gone. */
    private static void confirmLoggedOut(MainActivity main) {
        // performClick returns true only if a click listener is set, so this also proves the
        // button is wired.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_accounts_logged_out).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        // A uid of 0 means no signed-in user is left.
        assertEquals(0, AppSession.getUid2());
    }
}
