/*
 * Tests SignatureDialog with the shared backend. logIn creates a user, stores its login info,
 * clears the cached session and builds an Activity to host the dialog. A signature with spaces
 * around it, submitted through the complete button, reaches the listener trimmed once the server
 * has checked it. A whitespace-only one, submitted through submit(), is refused locally with a
 * toast, and the listener is never called.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** The signature dialog, its text checked by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignatureDialogTest {

    private Activity activity;
    /**
     * The listener writes into this slot; null means it was never called.
     */
    private final String[] signed = new String[1];

    @Before
    public void logIn() {
        BackendServer server = BackendServer.shared();
        BackendUser user = server.state().createUser("136" + (10000000 + server.state().random.nextInt(89999999)));
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.state().issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void checkedSignatureReachesTheListenerTrimmed() throws InterruptedException {
        SignatureDialog dialog = new SignatureDialog(activity, "", text -> signed[0] = text);
        dialog.show();
        dialog.inputView.setText("  一起开黑  ");
        // The click goes through the same path as a user's tap on the complete button.
        dialog.findViewById(com.draravia.ydd.R.id.sign_title_complete).performClick();
        // Pumps the main looper for up to about ten seconds until the listener has run.
        for (int i = 0; i < 1000 && signed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("一起开黑", signed[0]);
    }

    @Test
    public void emptySignatureIsRefused() {
        SignatureDialog dialog = new SignatureDialog(activity, "", text -> signed[0] = text);
        dialog.show();
        dialog.inputView.setText("   ");
        // Called directly with no looper pumping. The assertions right after it require the
        // refusal and the toast to happen at once, without any request.
        dialog.submit();
        assertEquals("签名不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(signed[0]);
    }
}
