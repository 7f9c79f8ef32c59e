/*
 * A page requests a voice-card payment for another user through jumpZF, and the test checks both
 * sides. On the app side, the bridge posts a successful-pay event on the default EventBus, which
 * the test collects. On the backend side, an order is recorded for the friend. PayTask is set to
 * report payment before the call; teardown resets it and unregisters from EventBus before the
 * session closes.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.YddApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendUser;
import server.PayArea;
import server.ShopSession;

/** A payment an H5 page asks for through the bridge (jumpZF), for another user, told back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class PagePaymentTest {

    private ShopSession session;
    /**
     * Only successful webview pay events are kept, so the wait for size 1 ignores other common
     * events.
     */
    private final List<CommonObjectEvenBus> events = new ArrayList<>();

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PayTask.setPaidForTest(false);
        session.close();
    }

    @Subscribe
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Webview_Pay_Successful) {
            events.add(event);
        }
    }

    @Test
    public void paidVoiceCardsForAFriendAreToldToThePage() {
        BackendUser friend;
        synchronized (session.state()) {
            // The friend is the user the order must be for.
            friend = session.state().createUser("13700137000");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes PayTask report success without a real payment; tearDown resets it so later tests
        // are not affected.
        PayTask.setPaidForTest(true);

        // Arguments are passed as a page would pass them: kind "voice", "12", "2", the friend's
        // uid as text, and 0; the event below is checked for payType 2.
        new WebViewBridge(activity, null).jumpZF("voice", "12", "2", String.valueOf(friend.uid), 0);

        ShopSession.await(() -> events.size() == 1);
        assertEquals(2, events.get(0).getMap().get("payType"));
        PayArea.PayOrder order = PayArea.lastOrder(session.state(), session.user.uid);
        assertEquals(friend.uid, order.forUid);
        assertEquals("voice", order.goods.kind);
        // The backend order is not marked paid; only the client-side PayTask reported success.
        assertTrue(!order.paid);
    }
}
