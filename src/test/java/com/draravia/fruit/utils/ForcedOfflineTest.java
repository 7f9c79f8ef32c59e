/*
 * Creates a user on the shared backend, logs its IM session in, and registers the app's IM event
 * listener through the router. A second IM login for the same uid then goes straight to the
 * backend's conversation route. The test waits for the toast the listener shows and checks that
 * the stored auto-login flag has been turned off. Logout after the test leaves the IM manager
 * signed out for the next one.
 */
package com.draravia.fruit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.service.AnalyzeService;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import server.BackendRequest;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ImArea;

/** Signing in to the IM on another device puts this one offline, as the app's screens hear it through AnalyzeUtils. */
@RunWith(RobolectricTestRunner.class)
public class ForcedOfflineTest {

    @After
    public void logOut() {
        // Logs out with no callback, so the result of the logout is not observed.
        TIMManager.getInstance().logout(null);
    }

    @Test
    public void aLoginElsewhereSignsThisDeviceOut() throws Exception {
        BackendServer server = BackendServer.shared();
        BackendState state = server.state();
        BackendUser user;
        String sig;
        synchronized (state) {
            user = state.createUser("133" + (10000000 + state.random.nextInt(89999999)));
            // The signature comes from the backend's IM mailbox under the state lock, the same
            // source signInElsewhere uses.
            sig = ImArea.mailbox(state).userSig(user.uid);
        }
        SharedPreferences userInfo = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag reads true before the listener runs and the
        // later false can only come from the forced-offline handling.
        userInfo.edit().putBoolean("auto_login", true).commit();
        // what every screen on the app's base does when it opens
        ((AnalyzeService) ARouter.getInstance().build("/utils/AnalyzeUtils").navigation()).addIMEventListener();
        // A one-element array so the anonymous callback can set a value the lambda passed to await
        // reads.
        boolean[] loggedIn = {false};
        TUIKit.login(String.valueOf(user.uid), sig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                loggedIn[0] = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        await(() -> loggedIn[0]);

        signInElsewhere(user.uid);
        await(() -> "您的帐号已在其它终端登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的帐号已在其它终端登录", ShadowToast.getTextOfLatestToast());
        // The default is true, so reading false shows the value was explicitly rewritten to false.
        assertFalse(userInfo.getBoolean("auto_login", true));
    }

    /** The user's IM login on another device. */
    public static void signInElsewhere(int uid) throws Exception {
        BackendServer server = BackendServer.shared();
        BackendState state = server.state();
        synchronized (state) {
            // The body carries the uid as a JSON string together with a fresh signature for it.
            String body = "{\"uid\":\"" + uid + "\",\"sig\":\"" + ImArea.mailbox(state).userSig(uid) + "\"}";
            // Calls the route's handler directly with a request built in process, not over the
            // network, while still holding the state lock.
            server.routes().find("POST", "im/conversations").handler.handle(new BackendRequest("POST", "im/conversations",
                    null, Collections.emptyMap(), body.getBytes(StandardCharsets.UTF_8), state));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper before each 10 ms sleep, for at most 500 rounds, about 5 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
