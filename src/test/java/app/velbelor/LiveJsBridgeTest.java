/*
 * Calls the live streamer's bridge directly and checks what it posts on the default EventBus. The
 * test opens the local web page activity on the backend's live page, registers itself for the two
 * live event types, and then calls switchCamera, openBeauty, startPk, closePk and leaveLive in
 * turn. Events collect in posted in delivery order, and the assertions match them by index to
 * those calls. After the test the subscriber is unregistered and the page torn down.
 */
package app.velbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.live.evenbus.LiveEvenBusEnum;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.live.evenbus.UpLivePKEvenBus;
import com.draravia.ydd.activity.CommonLocalWebviewAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The live streamer's page asks the app, through the local page container's bridge, for camera, beauty, PK and leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveJsBridgeTest {

    /**
     * Filled by the subscribers as each event is posted; indexes 0 to 4 below rely on the events
     * arriving in the order of the calls.
     */
    public final List<Object> posted = new ArrayList<>();
    private ActivityController<CommonLocalWebviewAct> page;

    @Subscribe
    public void onEvent(LiveObjectEvenBus event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(UpLivePKEvenBus event) {
        posted.add(event);
    }

    @After
    public void close() {
        // EventBus keeps a reference to registered subscribers, so this instance must be
        // unregistered or it would keep collecting events from later tests.
        EventBus.getDefault().unregister(this);
        // Runs the activity through the rest of its lifecycle before the next test starts.
        page.pause().stop().destroy();
    }

    @Test
    public void theStreamersPageSwitchesCameraStartsAndEndsAPkAndLeaves() {
        // Opens the backend's live page with live_id 321; the bridge under test is the one the
        // activity creates for this page.
        Intent live = new Intent(RuntimeEnvironment.getApplication(), CommonLocalWebviewAct.class)
                .putExtra(CommonLocalWebviewAct.EXTRA_URL, BackendServer.shared().state().baseUrl + "h5/live.html?live_id=321");
        page = Robolectric.buildActivity(CommonLocalWebviewAct.class, live).setup();
        // Registered only after setup, so events the page posts while starting are not collected
        // and posted.get(0) is the camera switch.
        EventBus.getDefault().register(this);
        // The cast fails the test unless the activity chose a LiveJsBridge for the live page.
        LiveJsBridge bridge = (LiveJsBridge) page.get().webBridge;

        bridge.switchCamera();
        bridge.openBeauty();
        // Drains queued main-thread work before the PK calls.
        shadowOf(Looper.getMainLooper()).idle();
        // Of these arguments the test checks the other party's pull URL and the last argument, 9,
        // which arrives as pk_id.
        bridge.startPk(1, "77", "rtmp://127.0.0.1/other", "rtmp://127.0.0.1/pull", "rtmp://127.0.0.1/push", 9);
        bridge.closePk(true);
        bridge.leaveLive(false);

        assertEquals(LiveEvenBusEnum.Live_EvenBus_SwitchCamera, ((LiveObjectEvenBus) posted.get(0)).getEvenBusEnum());
        assertEquals(LiveEvenBusEnum.Live_EvenBus_Beauty, ((LiveObjectEvenBus) posted.get(1)).getEvenBusEnum());
        UpLivePKEvenBus pk = (UpLivePKEvenBus) posted.get(2);
        assertEquals(LiveEvenBusEnum.Live_EvenBus_PK, pk.getEvenBusEnum());
        assertEquals("rtmp://127.0.0.1/other", pk.otherPullUrl);
        assertEquals(9, pk.pk_id);
        LiveObjectEvenBus pkEnd = (LiveObjectEvenBus) posted.get(3);
        assertEquals(LiveEvenBusEnum.Live_EvenBus_PK_End, pkEnd.getEvenBusEnum());
        // closePk(true) arrives as isInitiative true in the event's map, and leaveLive(false)
        // below arrives as type false.
        assertEquals(Boolean.TRUE, pkEnd.getMap().get("isInitiative"));
        LiveObjectEvenBus leave = (LiveObjectEvenBus) posted.get(4);
        assertEquals(LiveEvenBusEnum.Live_EvenBus_Anchor_Go_Away, leave.getEvenBusEnum());
        assertEquals(Boolean.FALSE, leave.getMap().get("type"));
        // Leaving only posts the event; the page itself does not finish.
        assertTrue(!page.get().isFinishing());
    }
}
