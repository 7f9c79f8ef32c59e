/*
 * Tests that a family page bridge call makes GlobalAudioManager show its floating bubble for a
 * family member but not for a user in no family, and that tapping the bubble opens the family
 * page. After signing in, the test object subscribes to the default EventBus and records every
 * Common_Global_Audio event map in bubbles. The assertions read that list alongside the manager's
 * own state. signIn writes a stored login with a token from the shared server, refreshes
 * AppSession and pushes a fresh activity onto ActivityStackManager before the bridge call.
 */
package app.prirobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.CommonLocalWebviewAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;
import app.ui.AppSession;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;
import server.ShopSession;

/** The family page's bridge call opens the global audio bubble for a user in the family room; a tap opens the family page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class GlobalAudioManagerTest {

    public final List<Map<String, Object>> bubbles = new ArrayList<>();

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so events land in
     * bubbles in the order they were posted.
     */
    @Subscribe
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Global_Audio) {
            bubbles.add(event.getMap());
        }
    }

    @After
    public void unregister() {
        // The default EventBus is process-wide, so each test instance must unregister, or a later
        // test's events would also land in its list.
        EventBus.getDefault().unregister(this);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each moving the main looper's clock 100 ms and sleeping 10 ms of
        // real time. On timeout it returns quietly and leaves the failure to the assertions that
        // follow.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private Activity signIn(BackendUser user) {
        BackendServer server = BackendServer.shared();
        synchronized (server.state()) {
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + user.uid + ",\"token\":\""
                            + server.state().issueToken(user) + "\"}}");
        }
        AppSession.updateLoginState();
        // Registration comes before the activity is built and the bridge is called, so no bubble
        // event is missed.
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));
        return activity;
    }

    @Test
    public void aFamilyMemberGetsTheBubble() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser member;
        RoomArea.Family family;
        synchronized (server.state()) {
            // 10000000 plus a value below 89999999 always has eight digits, which gives an
            // 11-character number that is unlikely to repeat on the shared server.
            member = server.state().createUser("132" + (10000000 + server.state().random.nextInt(89999999)));
            family = RoomArea.createFamily(server.state(), member, "星光家族");
        }
        Activity activity = signIn(member);
        new WebViewBridge(activity, null).startWindowFamily(String.valueOf(family.id));
        // Waits until an event has been recorded and the manager's state has reached type 4.
        await(() -> !bubbles.isEmpty() && GlobalAudioManager.getInstance().getState() != null
                && GlobalAudioManager.getInstance().getState().type == 4);
        assertTrue(GlobalAudioManager.getInstance().isShowing());
        assertEquals(4, GlobalAudioManager.getInstance().getState().type);
        assertEquals(Boolean.TRUE, bubbles.get(0).get("isOpen"));
        assertEquals(2, bubbles.get(0).get("jumpType"));

        // a tap on the bubble opens the family's page, for the family of the user's info
        ShopSession.loadUserInfo();
        ShopSession.requestDictionary();
        // The touch target is the parent of the bubble's layout, found inside this activity's view
        // tree.
        View bubble = (View) activity.findViewById(R.id.global_floatingwindow_layout).getParent();
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down at time 0 and up at time 50 on the same point, with no move in between.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonLocalWebviewAct.class.getName(), page.getComponent().getClassName());
        // The page's local path is a URL, and its id query parameter must be the family id.
        assertEquals(String.valueOf(family.id), Uri.parse(page.getStringExtra("extras.localpath")).getQueryParameter("id"));
    }

    @Test
    public void noBubbleOutsideAnyVoice() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser loner;
        synchronized (server.state()) {
            loner = server.state().createUser("132" + (10000000 + server.state().random.nextInt(89999999)));
        }
        Activity activity = signIn(loner);
        new WebViewBridge(activity, null).startWindowFamily("0");
        // Waits for two events, but checks only the first one (isOpen false) and the manager's
        // state of type 0.
        await(() -> bubbles.size() >= 2);
        assertFalse(GlobalAudioManager.getInstance().isShowing());
        assertEquals(Boolean.FALSE, bubbles.get(0).get("isOpen"));
        assertEquals(0, GlobalAudioManager.getInstance().getState().type);
    }
}
