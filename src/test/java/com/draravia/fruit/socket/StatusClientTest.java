/*
 * Signs a fresh user in on the shared in-process backend, starts the singleton presence client and
 * reads what its heartbeats report. The first heartbeat is expected to carry the foreground state.
 * A bridge call then changes the form fields sent, and marking the user offline on the server
 * makes the client post an offline event and stop. The test thread polls for each effect while
 * idling the main looper.
 */
package com.draravia.fruit.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;

import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;

/** The presence socket signs in, sends the page's state in its heartbeat, and stops when put offline. */
@RunWith(RobolectricTestRunner.class)
public class StatusClientTest {

    /**
     * Written by the EventBus subscriber, which may run on whichever thread posts, and read by
     * await on the test thread; volatile makes the write visible there.
     */
    private volatile boolean offlinePosted;

    @Subscribe
    public void onEvent(CommonObjectEvenBus event) {
        // OR-ing keeps the flag true once an offline event has been seen; later events of other
        // kinds never reset it.
        offlinePosted |= event.getEvenBusEnum() == CommonEvenBusEnum.Common_Main_T_Offline;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        StatusClient.getInstance().stop();
    }

    @Test
    public void heartbeatCarriesThePageStateUntilTheServerPutsTheUserOffline() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        String token;
        // The server state is shared with the backend's handlers, so user creation and token issue
        // happen under its lock.
        synchronized (server.state()) {
            // 10000000 plus a value in 0..89999998 is always eight digits, so the name is 133
            // followed by eight digits, eleven characters.
            user = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            token = server.state().issueToken(user);
        }
        BackgroundArea.Reports reports = BackgroundArea.reports(server.state());
        EventBus.getDefault().register(this);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the app's screens put themselves on the stack, which the client reads for the state
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(page));
        // The client is a singleton; stopping it first drops any connection left by an earlier
        // test, so start begins fresh.
        StatusClient.getInstance().stop();

        StatusClient client = StatusClient.getInstance();
        client.start(user.uid, token);
        await(() -> reports.presence.containsKey(user.uid));
        assertEquals(StatusClient.STAT_FOREGROUND, reports.presence.get(user.uid).get("stat").getAsInt());

        WebViewBridge bridge = new WebViewBridge(page, null);
        bridge.switchHeartData("3", "room-9");
        await(() -> reports.presence.get(user.uid).has("form_id"));
        JsonObject heartbeat = reports.presence.get(user.uid);
        assertEquals("3", heartbeat.get("form_type").getAsString());
        assertEquals("room-9", heartbeat.get("form_id").getAsString());
        assertEquals(StatusClient.STAT_FOREGROUND, heartbeat.get("online_stat").getAsInt());

        // Once the uid is in the offline set, the heartbeat sent for the next form change is
        // expected to make the client post Common_Main_T_Offline and clear running.
        reports.offline.add(user.uid);
        bridge.switchHeartData("4", "game-1");
        await(() -> offlinePosted);
        assertFalse(client.running);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2500 rounds of 10 ms, about 25 seconds, idling the main looper each round so
        // work posted to the main thread runs.
        for (int i = 0; i < 2500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
