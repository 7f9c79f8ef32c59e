/*
 * Signs a fresh user into the shared in-process backend, records one chat the user sent to a man
 * and one chat a woman sent to the user, then opens the interactive-income dialog and checks that
 * its description counts one man. signIn writes the login JSON into the package shared preferences
 * and clears AppSession's cached login so the app reads the new account. close dismisses the shown
 * dialogs and clears that cache again so the next test starts signed out. await pumps the main
 * looper between checks, because the dialog only appears after queued work on that looper has run.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import dialog.InteractiveIncomeDialog;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ImArea;

/** The daily count of men chatted with (the day card: app.popup.InviteMessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class DailyPopupsTest {

    /**
     * One backend state for every test in the process; the test holds its monitor whenever it
     * creates users or posts messages.
     */
    private final BackendState server = BackendServer.shared().state();

    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        AppSession.clearLoginInfoCache();
    }

    private BackendUser signIn() {
        synchronized (server) {
            // The phone number is "136" plus an eight-digit number from 10000000 to 99999998,
            // since nextInt(89999999) yields 0 to 89999998.
            BackendUser user = server.createUser("136" + (10000000 + server.random.nextInt(89999999)));
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user) + "\"}}");
            // Without this, AppSession would keep the login it cached before the preference was
            // written.
            AppSession.clearLoginInfoCache();
            return user;
        }
    }

    @Test
    public void theIncomeDialogCountsTodaysMen() throws InterruptedException {
        BackendUser me = signIn();
        synchronized (server) {
            BackendUser man = server.createUser("136" + (10000000 + server.random.nextInt(89999999)));
            man.profile.addProperty("gender", 1);
            BackendUser woman = server.createUser("136" + (10000000 + server.random.nextInt(89999999)));
            woman.profile.addProperty("gender", 2);
            JsonObject hello = new JsonObject();
            hello.addProperty("text", "你好");
            // The user sends to the man and the woman sends to the user; the expected count of 1
            // below means only the first of these is counted.
            ImArea.mailbox(server).post(me.uid, man.uid, "", hello);
            ImArea.mailbox(server).post(woman.uid, me.uid, "", hello);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RouteHelper.showInteractiveIncomeDialog(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof InteractiveIncomeDialog);
        InteractiveIncomeDialog income = (InteractiveIncomeDialog) ShadowDialog.getLatestDialog();
        // The 1 in "1/10" is the single man chatted with today, from the two messages posted
        // above.
        assertEquals("每日与1/10位男性互动，可获得保底30元收益", income.getBinding().descText.getText().toString());
        assertEquals(R.id.complete_interactive_desc, income.getBinding().descText.getId());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, sleeping 10 ms after each idle, so about five seconds pass
        // before the final assertion fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
