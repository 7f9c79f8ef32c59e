/*
 * Follows one game from the game list through WebViewBridge: the installed check, the APK
 * download, the install intent, then a launch into a team. Setup signs in, starts MainActivity,
 * waits for the game list and adds a GameFragment. It also binds FileDownloader's service by hand
 * so downloads run in this process. The server's game reports and click reports are read back
 * under the state lock and filtered by the signed-in uid. The second test checks that a missing
 * overlay permission or an unknown game id stops the download before anything is reported.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.draravia.commlib.utils.GameDownloader;
import com.draravia.fruit.fragment.GameFragment;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.YddApp;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.webbridge.WebViewBridge;
import server.BackgroundArea;
import server.GameArea;
import server.ShopSession;
import server.Views;

/** A third-party game from the game list: installed check, APK download and install, launch with a team. */
@RunWith(RobolectricTestRunner.class)
public class GameAppsTest {

    /**
     * Package name expected for game id 1, used for the install, the installed check and the
     * launch intent.
     */
    private static final String PACKAGE = "com.tencent.tmgp.sgame";

    private ShopSession session;
    private ActivityController<MainActivity> main;
    private ServiceController<FileDownloadService.SeparateProcessService> downloads;
    private GameFragment games;
    private WebViewBridge bridge;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openGameList() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is added only after the app's game list has loaded, so it has entries to
        // show.
        ShopSession.await(() -> YddApp.getGameList().res != null);
        games = new GameFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, games).commitNow();
        bridge = new WebViewBridge(main.get(), null);
        // FileDownloader's service, bound as Android binds it
        downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        // Maps the service's component to the created service's binder, so FileDownloader's
        // bindService reaches it under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.get().onBind(new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() {
        // Clears the grant callback held by the LantaRenManager instance, so nothing from this
        // test is called later.
        LantaRenManager.getInstance().setGrantCallback(null);
        // Unbinding comes before destroying the service it is bound to.
        FileDownloader.getImpl().unBindService();
        if (downloads != null) {
            downloads.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        StatusClient.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void theApkIsDownloadedInstalledAndLaunchedWithTheTeam() throws Exception {
        // The overlay permission is on for this test and off in the second, which depends on it
        // being missing.
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(bridge.checkInstalled(1));
        // Before the download, the game list must offer a download entry for the game.
        assertNotNull(Views.withText(games.getView(), "立即下载"));

        // Game 1 with chat group group-1; the group id must appear in the DownGameWithMsg report.
        assertTrue(bridge.startDownloadGame(1, "group-1"));
        // FileDownloader hands its messages to the main thread a few milliseconds later
        for (int i = 0; i < 400 && !(reported("s/match/DownGameWithMsg") != null && clicks().size() == 4); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("group-1", reported("s/match/DownGameWithMsg").get("chat_group_id").getAsString());
        assertEquals(1, reported("s/match/DownGame").get("game_id").getAsInt());
        // download clicked, overlay granted, started, finished
        assertTrue(clicks().containsAll(java.util.Arrays.asList(6, 4, 2, 7)));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent is the next started activity and carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold what the server served for this game: "APK " followed by the
        // package name.
        assertEquals("APK " + PACKAGE, new String(Files.readAllBytes(new File(GameDownloader.getInstance().savePath).toPath()), StandardCharsets.UTF_8));

        // the system installs it (the install report is AppReceiverTest's)
        PackageInfo installed = new PackageInfo();
        installed.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(bridge.checkInstalled(1));

        // Registering a launcher activity for the package's MAIN/LAUNCHER intent lets the launch
        // resolve a component in that package.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PACKAGE;
        launcher.activityInfo.name = PACKAGE + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE), launcher);
        // Game 1, uid 7 and team-group must reach the launch intent as extras, with with_team set
        // to true.
        bridge.launchGame(1, 7, "team-group");
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(PACKAGE, game.getComponent().getPackageName());
        assertEquals(7, game.getIntExtra("uid", 0));
        assertEquals("team-group", game.getStringExtra("group_id"));
        assertTrue(game.getBooleanExtra("with_team", false));
    }

    @Test
    public void withoutTheOverlayPermissionOrForAnUnknownGameNothingIsDownloaded() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay permission the call returns false and toasts. Game 99 is then
        // refused as well.
        assertFalse(bridge.startDownloadGame(1, "group-1"));
        assertEquals("当前无权限，请授权", ShadowToast.getTextOfLatestToast());
        assertFalse(bridge.startDownloadGame(99, "group-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither call started GameDownloader, and no DownGame report reached the server.
        assertFalse(GameDownloader.getInstance().isRunning());
        assertEquals(null, reported("s/match/DownGame"));
    }

    /**
     * Returns the first report whose path ends with the given suffix and whose uid is the
     * signed-in user's, or null when none matches.
     */
    private JsonObject reported(String path) {
        synchronized (session.state()) {
            for (JsonObject report : GameArea.state(session.state()).gameReports) {
                if (report.get("path").getAsString().endsWith(path) && report.get("uid").getAsInt() == session.user.uid) {
                    return report;
                }
            }
        }
        return null;
    }

    /**
     * Collects this user's click actions in report order; clicks by other users in the shared
     * state are skipped.
     */
    private List<Integer> clicks() {
        List<Integer> actions = new ArrayList<>();
        synchronized (session.state()) {
            for (JsonObject click : BackgroundArea.reports(session.state()).clicks) {
                if (click.get("uid").getAsInt() == session.user.uid) {
                    actions.add(click.get("action").getAsInt());
                }
            }
        }
        return actions;
    }
}
