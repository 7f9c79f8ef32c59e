/*
 * Checks that a push token reaching the app through either vendor entry point, the HMS service's
 * onNewToken or the vivo receiver's onReceiveRegId, ends up stored on the signed-in user in the
 * shared BackendServer state. Before each test, signIn writes a fresh user's uid and token into
 * the sp_login_info preference. After each test, forgetSession drops the cached session. Each test
 * then polls with await until the user's pushToken matches.
 */
package com.draravia.fruit.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import push.PushManager;
import server.BackendServer;
import server.BackendUser;

/** The token a push service hands over reaches the server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private BackendUser user;

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Before
    public void signIn() {
        BackendServer server = BackendServer.shared();
        String token;
        synchronized (server.state()) {
            // nextInt(89999999) gives 0 to 89999998, so adding 10000000 always yields eight digits
            // and an 11-digit number starting 135. The lock keeps user creation and token issue
            // together as one step.
            user = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            token = server.state().issueToken(user);
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        // The cache is cleared only after the preference is written, so the app reads this test's
        // login instead of one cached earlier.
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void huaweiTokenIsSynced() throws InterruptedException {
        Robolectric.setupService(HMSMsgService.class).onNewToken("hms-token-1");
        await(() -> "hms-token-1".equals(user.pushToken));
        assertEquals("hms-token-1", PushManager.getInstance().getToken());
    }

    @Test
    public void vivoRegistrationIdIsSynced() throws InterruptedException {
        new PushMessageReceiverImpl().onReceiveRegId(BaseApplication.getContext(), "vivo-reg-2");
        await(() -> "vivo-reg-2".equals(user.pushToken));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms and then runs the main looper's queued tasks, so main-thread
        // callbacks of the sync can run. After 1000 rounds, roughly ten seconds, the assert fails
        // the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
