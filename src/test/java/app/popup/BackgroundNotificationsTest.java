/*
 * Puts the app in the background by pausing and stopping MainActivity, then has the backend
 * deliver two IM messages to the signed-in user: plain text and a custom match notice. Each must
 * become a notification. The text appears under the app name as title, and the notice under its
 * own title with its info as text. The notice's content intent opens CommonLocalWebviewAct, whose
 * static sLocalPath must carry fleet_id as 9, the number written in the notice.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;

import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendUser;
import server.ImArea;
import server.ShopSession;

/** A message, or a match notice, that comes in while the app is in the background posts its notification; the notice's page gets its numbers whole. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationsTest {

    /**
     * Robolectric's shadow of this manager lists every notification posted during the test.
     */
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    private ShopSession session;
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Tears down in reverse of setup: the activity, then the StatusClient singleton, then the
        // session.
        main.destroy();
        StatusClient.getInstance().stop();
        session.close();
    }

    @Test
    public void messagesInTheBackgroundGoToTheNotificationBar() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        // The user is logged into IM before MainActivity starts, so the activity starts already
        // signed in.
        ShopSession.loginToIm(session.user.uid);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause and stop put the app in the background before any message is posted.
        main.pause().stop();

        JsonObject notice = new JsonObject();
        notice.addProperty("msg_type", 8);
        notice.addProperty("second_msg_type", 90);
        // msg_data is a JSON document stored as a string inside the notice, so its numbers go
        // through a second parse before they reach the page.
        notice.addProperty("msg_data", "{\"fleet_id\":9,\"info\":\"对战开始\",\"title\":\"赛场\",\"ready\":1}");
        notice.addProperty("text", "[赛事]");
        synchronized (session.state()) {
            BackendUser peer = session.state().createUser("13900000812");
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, null,
                    JsonParser.parseString("{\"elems\":[{\"type\":\"Text\",\"text\":\"在吗\"}]}"));
            // new JsonPrimitive(notice.toString()) escapes the notice's quotes, so data holds the
            // whole notice as a string value, not a nested object.
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, null, JsonParser.parseString(
                    "{\"elems\":[{\"type\":\"Custom\",\"data\":" + new JsonPrimitive(notice.toString()) + "}]}"));
        }
        // Waits until exactly two notifications exist, one per posted message.
        ShopSession.await(() -> shadowOf(notifications).size() == 2);

        assertEquals("在吗", withTitle(RuntimeEnvironment.getApplication().getString(R.string.app_name)).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification match = withTitle("赛事提醒");
        assertEquals("对战开始", match.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(CommonLocalWebviewAct.class.getName(),
                shadowOf(match.contentIntent).getSavedIntent().getComponent().getClassName());
        Robolectric.buildActivity(CommonLocalWebviewAct.class, shadowOf(match.contentIntent).getSavedIntent()).setup().destroy();
        // The query must read 9 exactly, not a decimal form such as 9.0.
        assertEquals("9", Uri.parse(CommonLocalWebviewAct.sLocalPath).getQueryParameter("fleet_id"));
    }

    private Notification withTitle(String title) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        // assertNotNull on null always fails, so a missing title ends the test with this message,
        // and the return after it is never reached.
        assertNotNull("no notification " + title, null);
        return null;
    }
}
