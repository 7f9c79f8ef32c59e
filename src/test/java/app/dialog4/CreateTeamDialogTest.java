/*
 * Checks CreateTeamDialog against the shared in-process backend: a name creates a fleet owned by
 * the signed-in user, and an empty name does not. Setup creates an owner and a friend and stores
 * the owner's login. It loads the game list through the app's HttpService into GameDownloader and
 * pushes the test activity onto ActivityStackManager. The test then finds the owner's fleet by
 * scanning the server's fleets under the state lock. Finally it waits for the permission dialog
 * that joining the fleet opens.
 */
package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;
import app.json.JsonUtils;
import app.ui.permission.PermissionDialog;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;

/** Creating a fleet from CreateTeamDialog, which then invites the user it was opened for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.draravia.ydd.YddApp.class)
public class CreateTeamDialogTest {

    private BackendServer server;
    private BackendUser owner;
    private BackendUser friend;
    private Activity activity;

    /**
     * Idles the main looper and sleeps 10 ms per round for at most 1000 rounds. It returns
     * silently on timeout, leaving the failure to the next assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void signIn() throws InterruptedException {
        server = BackendServer.shared();
        synchronized (server.state()) {
            owner = server.state().createUser("138" + (10000000 + server.state().random.nextInt(89999999)));
            friend = server.state().createUser("138" + (10000000 + server.state().random.nextInt(89999999)));
            // The login JSON carries the owner's uid and a freshly issued token.
            // clearLoginInfoCache below drops any login cached by an earlier test so this one is
            // read.
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"uid\":" + owner.uid + ",\"token\":\"" + server.state().issueToken(owner) + "\"}}");
        }
        AppSession.clearLoginInfoCache();
        // the game list, as the app loads it through its HttpService
        HttpService http = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        // The callback may arrive on another thread, so the result crosses over through an
        // AtomicReference and is polled from this one.
        AtomicReference<String> games = new AtomicReference<>();
        http.GetGameList(new HttpCallback() {
            @Override
            public void httpSuccess(String message, int tag) {
                games.set(message);
            }

            @Override
            public void httpFail(String message, int tag) {
                // A failure stores an empty string rather than leaving null, so the wait below
                // ends in either case.
                games.set("");
            }
        });
        await(() -> games.get() != null);
        // The parsed list is set before any dialog is built, so CreateTeamDialog finds it in
        // GameDownloader.
        GameDownloader.getInstance().setGameList(JsonUtils.fromJson(games.get(), GameListBean.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's screens put themselves on the stack; joining the fleet asks its top one
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));
    }

    @Test
    public void createsTheFleetAndInvitesTheFriend() throws InterruptedException {
        CreateTeamDialog dialog = new CreateTeamDialog(activity);
        // fleetId holds the friend's uid as a string; that is the user the new fleet invites.
        dialog.fleetId = String.valueOf(friend.uid);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.nameInput.setText("开黑小队");
        // Before any change the size reads 4/6.
        assertEquals("4/6", dialog.sizeText.getText().toString());
        dialog.confirmButton.performClick();
        await(() -> !dialog.isShowing());
        RoomArea.Fleet fleet = null;
        // Polls up to 500 rounds for a fleet whose owner is the signed-in user. If none appears,
        // fleet stays null and fleet.name below fails with a NullPointerException.
        for (int i = 0; i < 500 && fleet == null; i++) {
            // The fleet map is read under the same state lock the setup holds while it creates
            // users.
            synchronized (server.state()) {
                for (RoomArea.Fleet each : RoomArea.state(server.state()).fleets.values()) {
                    if (each.owner == owner.uid) fleet = each;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("开黑小队", fleet.name);
        assertEquals(1, fleet.gameId);
        // the accepted invite joins the fleet, which first asks for the camera and microphone
        await(() -> ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        // Repeats the wait's condition as an assertion, because await itself never fails.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void anEmptyNameIsRefused() {
        CreateTeamDialog dialog = new CreateTeamDialog(activity);
        dialog.fleetId = String.valueOf(friend.uid);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // With the name left empty, the click must only toast and keep the dialog open, and no
        // fleet of the owner's may exist afterwards.
        dialog.confirmButton.performClick();
        assertEquals("请输入队伍名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        synchronized (server.state()) {
            for (RoomArea.Fleet each : RoomArea.state(server.state()).fleets.values()) {
                assertFalse(each.owner == owner.uid);
            }
        }
    }
}
