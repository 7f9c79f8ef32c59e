/*
 * Drives the location dialog against the in-process backend and checks that the place it locates
 * ends up on the user's profile. The test signs a fresh user in by writing a login record into
 * shared preferences, then shows the dialog with a callback that forwards automatically located
 * places to RouteHelper.updateLocation. It polls the main looper until the UI reaches each
 * expected state. With no caller place set, the first lookup shows the failure hint; setting a
 * place and tapping the text retries the lookup, and confirming saves province and city and opens
 * GiftDiscoveryDialog.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.dialog.GiftDiscoveryDialog;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import app.ui.RouteHelper;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.BackgroundArea;

/** The place the server locates the user in, retried on a tap, is saved to their profile; the daily gifts follow. */
@RunWith(RobolectricTestRunner.class)
public class InfoLocationDialogTest {

    private final BackendState server = BackendServer.shared().state();

    @After
    public void close() {
        // The backend state is shared by every test in the process, so the place set below must be
        // cleared or the next test's first lookup would succeed at once.
        BackgroundArea.reports(server).callerPlace = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Drops the login cached from shared preferences so the next test's record is read afresh.
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void theLocatedPlaceIsSavedAfterARetry() throws InterruptedException {
        BackendUser user;
        // User creation and token issue happen under the state's lock, the same lock the other
        // tests take before changing it.
        synchronized (server) {
            // The phone number is "134" plus a suffix from 10000000 to 99999998 (nextInt(89999999)
            // gives 0 to 89999998), so repeated runs against the shared backend rarely collide.
            user = server.createUser("134" + (10000000 + server.random.nextInt(89999999)));
            server.createUser("134" + (10000000 + server.random.nextInt(89999999)));
            // Writes the login record the app reads: the first user's uid and a fresh token, so
            // the dialog's requests run as that user.
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user) + "\"}}");
        }
        // Cleared after the write; otherwise a login read earlier would still be used.
        AppSession.clearLoginInfoCache();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The callback persists the place only when it was located automatically (autoGet true).
        InfoLocationDialog.Launcher.show22(activity, (autoGet, province, city) -> {
            if (autoGet) {
                RouteHelper.updateLocation(activity, province, city);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView place = dialog.findViewById(R.id.info_location_auto_info);
        // The first lookup runs while callerPlace is null, so the text settles on the failure
        // hint, which also invites a tap to retry.
        await(() -> "获取失败，点击重新获取位置".contentEquals(place.getText()));

        // The backend reports this place only on the next lookup, which the click below triggers.
        BackgroundArea.reports(server).callerPlace = new String[] {"广东省", "深圳市"};
        place.performClick();
        await(() -> "广东省深圳市".contentEquals(place.getText()));
        dialog.findViewById(R.id.info_location_confirm).performClick();
        // GiftDiscoveryDialog showing marks the end of the confirm flow, so the profile fields are
        // checked only after it appears.
        await(() -> ShadowDialog.getLatestDialog() instanceof GiftDiscoveryDialog);
        assertEquals("广东省", user.text("province"));
        assertEquals("深圳市", user.text("city"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of running queued main-thread work and sleeping 10 ms (about five
        // seconds), stopping early once the condition holds; the sleep lets background requests
        // finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that is still false fails with "timed
        // out" instead of passing silently.
        assertTrue("timed out", done.getAsBoolean());
    }
}
