/*
 * Drives BindPartnerDialog over a ThirdPlatformWebViewActivity that loads a page from the shared
 * backend. The test is signed in as one new user, with a second new user as the partner. The right
 * button toggles following: the first click follows and the second unfollows, each confirmed by a
 * toast and by the server's follows set. The left button starts ChatActivity and closes the
 * dialog. The server's BackgroundArea reports must then map the signed-in uid to the partner's
 * uid. await polls up to about ten seconds and asserts on timeout; pause waits a fixed half
 * second.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;

/** Follow, unfollow, then bind the partner as owner, which opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class BindPartnerDialogTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void followUnfollowAndBindOpensTheChat() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser me;
        BackendUser partner;
        String token;
        synchronized (server.state()) {
            // Both users get "130" plus eight random digits. Both are created under the state's
            // monitor together with the token issue.
            me = server.state().createUser("130" + (10000000 + server.state().random.nextInt(89999999)));
            partner = server.state().createUser("130" + (10000000 + server.state().random.nextInt(89999999)));
            token = server.state().issueToken(me);
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + me.uid + ",\"token\":\"" + token + "\"}}");
        AppSession.clearLoginInfoCache();
        // The dialog's host is a ThirdPlatformWebViewActivity whose page comes from the server.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ThirdPlatformWebViewActivity.class)
                .putExtra(ThirdPlatformWebViewActivity.EXTRA_URL, server.baseUrl() + "h5/copyright/rules.html");
        ThirdPlatformWebViewActivity activity = Robolectric.buildActivity(ThirdPlatformWebViewActivity.class, page).setup().get();
        BindPartnerDialog dialog = new BindPartnerDialog(activity, String.valueOf(partner.uid));
        dialog.show();
        // Gives the work started by building the activity and showing the dialog about half a
        // second before the first click.
        pause();

        dialog.findViewById(R.id.right_button).performClick();
        // The toast signals the server's answer; the server's follows set is asserted only after
        // it appears.
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.follows.contains(partner.uid));
        dialog.findViewById(R.id.right_button).performClick();
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(me.follows.contains(partner.uid));

        dialog.findViewById(R.id.left_button).performClick();
        // The chat is read without waiting, so it must be started during the click itself. The
        // owner report arrives later, which is why it is awaited below.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        BackgroundArea.Reports reports = BackgroundArea.reports(server.state());
        // The partner's uid is boxed so equals can compare it with the map's value; a missing
        // entry gives null and keeps waiting.
        await(() -> Integer.valueOf(partner.uid).equals(reports.owners.get(me.uid)));
    }

    private static void pause() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
