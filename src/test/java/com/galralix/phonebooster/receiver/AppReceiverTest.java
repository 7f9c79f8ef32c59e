/*
 * Drives AppReceiver with two package-added broadcasts after setting up what it reads: a signed-in
 * user, the game list fetched into GameDownloader, the start user and chat group on
 * LantaRenManager, and a pending-install package in shared preferences. It then watches the
 * server's report lists for this user's uid. It expects exactly one click and one install, with
 * the install carrying game id 1 and group "group-1". Each wait idles the main looper so that HTTP
 * answers delivered there get handled.
 */
package com.galralix.phonebooster.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.json.JsonUtils;
import app.popup.LantaRenManager;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;
import server.ShopSession;

/** The game APK the user was sent to install is reported once installed; other installs are not. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void installedGameIsReportedAndOtherPackagesIgnored() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        // A random phone number under prefix 134 gives a new uid on every run, so counting reports
        // by uid skips those that other tests leave on the shared server.
        BackendUser user = ShopSession.signInNewUser("134");
        LantaRenManager.getInstance().httpService.GetGameList(new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // The parsed list is stored where the await below looks for it; httpFail does
                // nothing, so a failed fetch ends in that await's timeout.
                GameDownloader.getInstance().setGameList(JsonUtils.fromJson(response, GameListBean.class));
            }

            @Override
            public void httpFail(String msg, int code) {
            }
        });
        await(() -> GameDownloader.getInstance().gameList != null);
        LantaRenManager.getInstance().setStartUserAndMsgId("7", "group-1");
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), AppReceiver.PENDING_INSTALL_KEY, "com.tencent.tmgp.sgame");
        // Taken before the broadcasts, so these lists fill in as the server records the reports
        // that follow.
        BackgroundArea.Reports reports = BackgroundArea.reports(server.state());

        AppReceiver receiver = new AppReceiver();
        // A package other than the pending one; if it were reported, the counts checked below
        // would go past one.
        receiver.onReceive(BaseApplication.getContext(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        receiver.onReceive(BaseApplication.getContext(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.tmgp.sgame")));

        await(() -> count(reports.clicks, user.uid) == 1 && count(reports.installs, user.uid) == 1);
        // The extra 200 ms gives a late duplicate click time to arrive before the click count is
        // checked again.
        Thread.sleep(200);
        assertEquals(1, count(reports.clicks, user.uid));
        // Only this user's installs are checked, because the shared server also holds installs
        // from other tests.
        for (com.google.gson.JsonObject install : reports.installs) {
            if (install.get("uid").getAsInt() == user.uid) {
                assertEquals(1, install.get("game_id").getAsInt());
                assertEquals("group-1", install.get("chat_group_id").getAsString());
            }
        }
    }

    /**
     * Counts reports whose uid field equals uid; a report without a uid field would throw a
     * NullPointerException at getAsInt.
     */
    private static int count(List<com.google.gson.JsonObject> reports, int uid) {
        int count = 0;
        for (com.google.gson.JsonObject report : reports) {
            count += report.get("uid").getAsInt() == uid ? 1 : 0;
        }
        return count;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart (about 10 s), and idles the main looper each round
        // so queued callbacks run; the final assert fails with "timed out" if the condition still
        // doesn't hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
