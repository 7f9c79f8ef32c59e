/*
 * Each test signs in a new user on the shared backend and clears the cached session afterwards.
 * The first test posts chat notifications through NotificationsUtils and checks that a forced
 * update blocks them. It then opens MainActivity from the notification's saved intent to see which
 * tab is shown. The second test sends one page visit through the routed AnalyzeService and counts
 * the tracking records the backend received for this user.
 */
package com.draravia.fruit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.service.AnalyzeService;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.YddApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;
import server.ShopSession;

/** Local notifications and where tapping them leads; page visits tracked to the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndTrackingTest {

    /**
     * Set fresh by signIn before each test; reports are shared across users, so records are
     * matched on this uid.
     */
    private BackendUser user;

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Before
    public void signIn() {
        // Signs in a new user whose name starts with 132.
        user = ShopSession.signInNewUser("132");
    }

    @Test
    public void messageNotificationOpensTheMessagesTabAndIsHeldBackDuringAForcedUpdate() throws InterruptedException {
        ShopSession.loginToIm(user.uid);

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        // While the static forceUpdate flag is true, sending is expected to post nothing, so the
        // count stays at 0.
        YddApp.forceUpdate = true;
        NotificationsUtils.INSTANCE.sendNotification("Bob", "在吗");
        assertEquals(0, notifications.size());

        // Set back to false here, before the second send, which is expected to post exactly one
        // notification.
        YddApp.forceUpdate = false;
        NotificationsUtils.INSTANCE.sendNotification("Bob", "在吗");
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("在吗", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent stored inside the notification's PendingIntent, used to launch MainActivity
        // the way a tap would.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        // Launched with that intent, MainActivity is expected to make the fragment at index 1
        // current.
        assertEquals(main.tabFragments[1], MainActivity.currentFragment);

        NotificationsUtils.INSTANCE.clearNotification();
        assertEquals(0, notifications.size());
    }

    @Test
    public void pageVisitIsUploadedOnceWhenThePageLeaves() throws InterruptedException {
        AnalyzeService analyze = (AnalyzeService) ARouter.getInstance().build("/utils/AnalyzeUtils").navigation();
        BackgroundArea.Reports reports = BackgroundArea.reports(BackendServer.shared().state());
        analyze.onResume("com.draravia.fruit.im.main.MainActivity", Collections.singletonMap("tab", "home"));
        analyze.onPause();
        // A second pause with no resume between them must not send a second visit.
        analyze.onPause();
        await(() -> visits(reports) == 1);
        // After the first record arrives, a further 200 ms gives any duplicate time to reach the
        // backend before the count is checked again.
        Thread.sleep(200);
        assertEquals(1, visits(reports));
        for (JsonObject record : reports.tracks) {
            if (String.valueOf(user.uid).equals(record.get("u").getAsString())) {
                // The page is recorded by its simple class name, and the parameters as a JSON
                // string.
                assertEquals("MainActivity", record.get("p").getAsString());
                assertEquals("{\"tab\":\"home\"}", record.get("pa").getAsString());
                // The end time et may equal but never precede the start time t.
                assertTrue(record.get("et").getAsLong() >= record.get("t").getAsLong());
            }
        }
    }

    /**
     * Counts only this user's records, as other tests' visits land in the same reports.
     */
    private int visits(BackgroundArea.Reports reports) {
        int count = 0;
        for (JsonObject record : reports.tracks) {
            count += String.valueOf(user.uid).equals(record.get("u").getAsString()) ? 1 : 0;
        }
        return count;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds, idling the main looper after each sleep.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
