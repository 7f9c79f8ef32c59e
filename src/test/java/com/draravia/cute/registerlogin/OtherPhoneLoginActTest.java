/*
 * Exercises OtherPhoneLoginAct against the shared BackendState and reads the SMS code the server
 * recorded instead of receiving a message. logIn runs the whole sequence and returns whichever
 * activity starts next: new users land on LoginInfoAct and returning ones on MainActivity. waitFor
 * is public and static and is imported by the other test classes. It idles the main looper and
 * polls a supplier until the value is non-null.
 */
package com.draravia.cute.registerlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.im.push.HMSMsgService;
import com.draravia.ydd.bean.LoginInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;

/** Phone + SMS code login against the backend stand-in, as a new and as a returning user. */
@RunWith(RobolectricTestRunner.class)
public class OtherPhoneLoginActTest {

    /**
     * Every test shares one server state, so each uses its own phone number to stay clear of users
     * created elsewhere.
     */
    private final BackendState server = BackendServer.shared().state();

    @Test
    public void theSmsCodeLogsANewUserInAndRegistrationOpens() {
        String phone = "13800138101";
        Intent next = logIn(phone);
        assertEquals(LoginInfoAct.class.getName(), next.getComponent().getClassName());
        // For a new user, the login result is handed to LoginInfoAct as the serializable
        // "user_res" extra, and its uid must be the server's uid for this phone.
        LoginInfoBean.ResBean res = (LoginInfoBean.ResBean) next.getSerializableExtra("user_res");
        assertEquals(server.userByPhone(phone).uid, res.getUid());
    }

    @Test
    public void aReturningUserGoesThroughTheImLoginToTheMainScreen() {
        String phone = "13800138102";
        BackendUser user = server.createUser(phone);
        user.profile.addProperty("nickname", "老朋友");
        // The preset nickname is what AppSession.getUserInfo must report after the login.
        user.profile.addProperty("gender", 1);
        // another account signed in before (switch account): its session must not stay in use
        com.draravia.commlib.utils.SharedPrefUtils.putPackageSpValue(org.robolectric.RuntimeEnvironment.getApplication(),
                "sp_login_info", "{\"status\":\"ok\",\"res\":{\"uid\":1,\"token\":\"earlier\"}}");
        AppSession.clearLoginInfoCache();
        // Shows the earlier session is really loaded before logging in, so the final uid check
        // proves it was replaced.
        assertEquals("earlier", AppSession.getToken());
        Intent next = logIn(phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("老朋友", AppSession.getUserInfo().getNickname());
        assertEquals(user.uid, AppSession.getLoginInfo().getUid());
    }

    /** A push token handed over before the login, which the server refused then, reaches it with the login. */
    @Test
    public void aPushTokenFromBeforeTheLoginReachesTheServer() {
        // Clearing first means the token arrives while no login session is cached.
        AppSession.clearLoginInfoCache();
        Robolectric.setupService(HMSMsgService.class).onNewToken("hms-before-login");
        String phone = "13800138104";
        logIn(phone);
        // Polls until the server's user for this phone carries the token given before the login.
        waitFor(() -> "hms-before-login".equals(server.userByPhone(phone).pushToken) ? true : null);
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequest() {
        String phone = "13800138103";
        OtherPhoneLoginAct act = Robolectric.buildActivity(OtherPhoneLoginAct.class).setup().get();
        // With an empty phone field the code request is refused locally.
        act.getcode.performClick();
        assertEquals("请输入手机号码", toast());
        // Ten digits fails the format check.
        act.phone_num.setText("1380013810");
        act.getcode.performClick();
        assertEquals("请输入正确的手机号码", toast());
        act.phone_num.setText(phone);
        act.et_code.setText("123456");
        // Phone and code are valid here, but the agreement box is still unticked.
        act.login_btn.performClick();
        assertEquals("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》", toast());
        act.checkbox.setChecked(true);
        act.et_code.setText("12345");
        act.login_btn.performClick();
        // A five-digit code is rejected even with the box ticked.
        assertEquals("请输入正确的验证码", toast());
        // No code was ever recorded for this phone, so none of these clicks reached the server.
        assertNull(server.sentSmsCode(phone));
    }

    /** Asks for a code, types it in and logs in; gives the screen that opens then. */
    private Intent logIn(String phone) {
        OtherPhoneLoginAct act = Robolectric.buildActivity(OtherPhoneLoginAct.class).setup().get();
        act.phone_num.setText(phone);
        act.getcode.performClick();
        // The code exists only once the request has reached the server, so this polls the server
        // state for it.
        String code = waitFor(() -> server.sentSmsCode(phone));
        act.et_code.setText(code);
        act.checkbox.setChecked(true);
        act.login_btn.performClick();
        // Gives the next started activity, or fails the test with an AssertionError after 15
        // seconds.
        return waitFor(() -> shadowOf(act).getNextStartedActivity());
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static <T> T waitFor(Supplier<T> value) {
        // The value is checked before the deadline, so a value that turns up on the last pass is
        // still returned.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first on every pass runs the callbacks posted to the main thread, where the
            // screens update the state the suppliers read.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Between passes, a 20 ms sleep lets the network and server threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of looping on.
                throw new AssertionError(e);
            }
        }
    }
}
