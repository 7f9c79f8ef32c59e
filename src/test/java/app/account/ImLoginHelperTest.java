/*
 * Drives ImLoginHelper.loginWithUid and UserInfoLoader.refreshUserInfo under YddApp against the
 * shared backend. For a known user, the helper obtains a user sig, logs into TIMManager as that
 * uid and reports success. A following refreshUserInfo then loads the profile the server holds,
 * here a nickname set on the user. An unknown uid gets no sig, fails, and the server's message is
 * toasted. Every listener writes the same result field, and waitFor pumps the main looper until
 * that field is non-null.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import session.UserSession;

/** After the server login: the user sig, the IM login, then the user's info from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class ImLoginHelperTest {

    /**
     * JUnit creates a new instance for each test, so result starts null in each one.
     */
    private final BackendState server = BackendServer.shared().state();
    private String result;

    @Test
    public void theImLoginIsFollowedByTheUsersInfo() {
        BackendUser user = server.createUser("13800138107");
        // The nickname is set on the server before any fetch, so only the later refresh can bring
        // it into AppSession.
        user.profile.addProperty("nickname", "阿杰");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.putPackageSpValue(app, "sp_login_info", "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid
                + ",\"token\":\"" + server.issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();

        logIn(String.valueOf(user.uid));
        assertEquals("im", waitFor(() -> result));
        assertEquals(String.valueOf(user.uid), TIMManager.getInstance().getLoginUser());
        assertFalse(UserSession.userSig.isEmpty());

        // Cleared so waitFor waits for the refresh's own answer instead of returning the earlier
        // "im".
        result = null;
        UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess() {
                result = "info";
            }

            @Override
            public void onFail() {
                result = "fail";
            }
        });
        assertEquals("info", waitFor(() -> result));
        assertEquals("阿杰", AppSession.getUserInfo().getNickname());
    }

    @Test
    public void anUnknownUserGetsNoSig() {
        // This test creates no user with this uid.
        logIn("99999999");
        assertEquals("fail", waitFor(() -> result));
        // String.valueOf turns the toast's CharSequence into a String for comparison.
        assertEquals("用户不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private void logIn(String uid) {
        ImLoginHelper helper = new ImLoginHelper();
        helper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                result = "im";
            }

            @Override
            public void onLoginFail() {
                result = "fail";
            }
        });
        helper.loginWithUid(uid);
    }

    private static <T> T waitFor(Supplier<T> value) {
        // The deadline is 15 seconds. The value is read before the deadline check, so an answer
        // arriving at the last moment still counts. An interrupted sleep fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
