/*
 * Checks AvatarVerifyUtils.verifyAvatar against the shared BackendServer. A URL of a file the
 * server has stored ends in success, carrying that same URL. Any other URL ends in failure and a
 * toast. Before each test, logIn creates a fresh user, writes its uid and token into the login
 * preference, and drops the cached session so AppSession reads the new values. verify then blocks
 * by pumping the main looper until one of the callbacks fills result.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;

/** The real-avatar check against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AvatarVerifyUtilsTest {

    private BackendServer server;
    private Activity activity;
    private final String[] result = new String[1];

    @Before
    public void logIn() {
        server = BackendServer.shared();
        // The phone number is "137" plus eight digits: 10000000 + nextInt(89999999) spans 10000000
        // to 99999998, so each run gets a random 11-digit number for a new user.
        BackendUser user = server.state().createUser("137" + (10000000 + server.state().random.nextInt(89999999)));
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.state().issueToken(user) + "\"}}");
        // Without clearing, AppSession could keep a session cached by an earlier test and send
        // that user's token instead.
        AppSession.clearLoginInfoCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void verify(String url) throws InterruptedException {
        AvatarVerifyUtils.verifyAvatar(activity, url, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onSuccess(String verified) {
                result[0] = "success " + verified;
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        });
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds, give
        // the answer time to arrive and its posted callback time to run. If nothing comes, result
        // stays null and the caller's assertion fails.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pictureUploadedToTheServerPasses() throws InterruptedException {
        // These eight bytes are stored as image/png, and storeFile hands back the URL the server
        // serves them at.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        String url = server.state().storeFile("upload/avatar-test.png", png, "image/png");
        verify(url);
        assertEquals("success " + url, result[0]);
    }

    @Test
    public void otherPictureFailsWithTheToast() throws InterruptedException {
        // No file was stored at this path, so the check must fail.
        verify(server.baseUrl() + "upload/not-there.png");
        assertEquals("fail", result[0]);
        assertEquals("人像验证失败！", ShadowToast.getTextOfLatestToast());
    }
}
