package com.draravia.fruit.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppSession;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;

/** A14: signed in elsewhere, an expired IM ticket, and switching account from a page. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @Test
    public void signedInElsewhereSaysSoAndTurnsAutoLoginOff() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        act.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("auto_login", true).commit();
        BaseActivity.imEventListener.onForceOffline();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的帐号已在其它终端登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("auto_login", true));
    }

    @Test
    public void anExpiredImTicketSignsTheMainScreenIntoImAgain() {
        BackendState server = BackendServer.shared().state();
        BackendUser user = server.createUser("13800138601");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefUtils.putPackageSpValue(act, "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();
        Robolectric.buildActivity(com.draravia.fruit.im.main.MainActivity.class).setup();
        session.UserSession.userSig = "";
        BaseActivity.imEventListener.onUserSigExpired();
        com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor(() -> session.UserSession.userSig.isEmpty() ? null : true);
        assertEquals("用户票据过期", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingAccountEndsTheSessionAndOpensTheLogin() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefUtils.putPackageSpValue(act, "sp_login_info", "{\"status\":\"ok\",\"res\":{\"uid\":7,\"token\":\"t7\"}}");
        AppSession.clearLoginInfoCache();
        assertEquals("t7", AppSession.getToken());
        new WebViewBridge(act, null).switchAccount("8");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppSession.getToken());
    }
}
