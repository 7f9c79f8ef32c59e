/*
 * Checks LoginHelper.checkUpdate against the Release area of the shared backend. With a release
 * named 9.0.0 and an APK stored for it, checkUpdate(act, false) opens a VersionUpdateDialog
 * showing "V9.0.0". With the release set to the app's own version name, checkUpdate(act, true)
 * toasts that the app is the newest. The finally block resets the shared release, so later tests
 * see 1.0.0 with no summary or url. waitFor polls the main looper for up to 15 seconds until the
 * supplier gives a non-null value.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import app.dialog2.VersionUpdateDialog;
import server.AccountArea;
import server.BackendServer;
import server.BackendState;

/** The version check: a later release offers its update, the same one says so when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class LoginHelperTest {

    @Test
    public void aLaterReleaseOpensTheUpdateAndTheCurrentOneIsNewest() {
        BackendState server = BackendServer.shared().state();
        AccountArea.Release release = server.area(AccountArea.Release.class, AccountArea.Release::new);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            release.vername = "9.0.0";
            release.summary = "新版本";
            // 64 KiB of zero bytes served as an APK; the test never checks the content.
            release.url = server.storeFile("files/app-9.0.0.apk", new byte[64 * 1024], "application/vnd.android.package-archive");
            LoginHelper.checkUpdate(act, false);
            // getLatestDialog is null until a dialog has been shown, so waitFor waits for it.
            Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
            assertTrue(dialog instanceof VersionUpdateDialog);
            // The version is shown with a "V" before the release name.
            assertEquals("V9.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            dialog.dismiss();

            // Set to the installed app's own version, so no newer release exists.
            release.vername = LoginHelper.versionName(act);
            LoginHelper.checkUpdate(act, true);
            // The condition is mapped to true or null, because waitFor stops only on a non-null
            // value.
            waitFor(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        } finally {
            // Restores the shared release even when an assertion above failed.
            release.vername = "1.0.0";
            release.summary = "";
            release.url = "";
        }
    }

    private static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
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
