/*
 * Drives a win-match room invite end to end through the app's dialog and the in-process backend.
 * The test creates a sharer and an invitee under the server state's lock, writes the invitee's
 * login into shared preferences and refreshes AppSession. It then opens the invite dialog twice
 * for the same room. The first claim must credit the room's amount and close the dialog. The
 * second claim must be refused, with the balance unchanged and the invitee recorded in the room's
 * claimed set.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.PkArea;

/** A shared win-match room: its invite shows the room, and its principal is claimed once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class WinnerInviteDialogTest {

    /**
     * Idles the main looper and sleeps 10 ms per round until the condition holds, for at most 1000
     * rounds (about 10 s plus idle time). On timeout it returns quietly, so the assertions that
     * follow are what report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static WinnerInviteDialog launch(Activity activity, PkArea.WinnerRoom room) throws InterruptedException {
        // Taking the latest dialog first makes the wait below require a new dialog. This matters
        // on the second launch, when the first invite dialog is still the latest one.
        Dialog before = ShadowDialog.getLatestDialog();
        WinnerInviteDialog.WinnerDialogLauncher.launch(activity, room.fleetId, room.creator);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WinnerInviteDialog);
        return (WinnerInviteDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theInviteShowsTheRoomAndItsPrincipalIsClaimedOnce() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser invitee;
        PkArea.WinnerRoom room;
        synchronized (server.state()) {
            // 10000000 plus nextInt(89999999) lies in 10000000..99999998, so the number is always
            // 128 followed by eight digits, eleven in all. The random tail keeps repeated runs
            // from reusing a phone on the shared server.
            BackendUser sharer = server.state().createUser("128" + (10000000 + server.state().random.nextInt(89999999)));
            sharer.profile.addProperty("nickname", "房主");
            invitee = server.state().createUser("128" + (10000000 + server.state().random.nextInt(89999999)));
            // The 20 given here is the amount the invitee's yin_blance must hold after one claim,
            // and still hold after the refused second claim.
            room = PkArea.createWinnerRoom(server.state(), sharer, "比赢房", 20, 0);
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + invitee.uid + ",\"token\":\""
                            + server.state().issueToken(invitee) + "\"}}");
        }
        // Run after the preferences are written, so AppSession picks up the invitee's uid and
        // token before the dialog sends anything.
        AppSession.updateLoginState();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WinnerInviteDialog dialog = launch(activity, room);
        assertEquals("房主", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("领取本金", ((TextView) dialog.findViewById(R.id.tv_apply)).getText().toString());
        dialog.findViewById(R.id.tv_apply).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, invitee.balance("yin_blance"));

        // Second dialog for the same room: its claim must be refused, the balance must stay at 20,
        // and the uid must be in room.claimed.
        WinnerInviteDialog again = launch(activity, room);
        again.findViewById(R.id.tv_apply).performClick();
        await(() -> !again.isShowing());
        assertEquals("没有可领取的本金", ShadowToast.getTextOfLatestToast());
        assertEquals(20, invitee.balance("yin_blance"));
        assertTrue(room.claimed.contains(invitee.uid));
    }
}
