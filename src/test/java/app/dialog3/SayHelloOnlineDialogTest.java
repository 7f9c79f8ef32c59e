/*
 * Walks the one-key greeting dialog through its checks against a ShopSession backend that is
 * closed after each test. A new user is created first so there is someone to greet. The dialog is
 * shown through its companion, and the test waits until it has loaded its day data. Sending is
 * tried without a day, then with a day but no text, and finally with text. After that the button
 * must hide, the new user's mailbox must hold exactly one message with that text, and the server
 * must report no further sends.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draravia.ydd.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.BackendUser;
import server.ImArea;
import server.ShopSession;
import server.Views;

/** The one-key greeting: a day is chosen, the text checked, and the card reaches that day's users once. */
@RunWith(RobolectricTestRunner.class)
public class SayHelloOnlineDialogTest {

    /**
     * Each test instance signs in its own session at construction, and close() releases it after
     * the test.
     */
    private final ShopSession session = ShopSession.signIn();

    @After
    public void close() {
        session.close();
    }

    @Test
    public void aTextGreetingGoesToTheChosenDaysUsers() {
        BackendUser newcomer;
        synchronized (session.state()) {
            newcomer = session.state().createUser("13900000401");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] result = {false};
        SayHelloOnlineDialog.Companion.show15(activity, sent -> result[0] = sent);
        SayHelloOnlineDialog dialog = (SayHelloOnlineDialog) ShadowDialog.getLatestDialog();
        // The day data arrives asynchronously, and the send checks below depend on it.
        ShopSession.await(() -> dialog.getDayBean() != null);
        View send = dialog.findViewById(R.id.sayhello_online_btn);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(Collections.emptyList(), Views.placeholders(dialog.getWindow().getDecorView()));

        tap(send);
        assertEquals("请选择打招呼日期！", ShadowToast.getTextOfLatestToast());
        // Opens the day picker; its confirm button is taken from whatever dialog is latest at that
        // moment, which is the picker.
        tap(dialog.findViewById(R.id.sayhello_online_select_time));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sayhello_online_time_btn));
        tap(send);
        assertEquals("打招呼话语不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.sayhello_online_txt_edit)).setText("欢迎来玩");
        tap(send);
        ShopSession.await(() -> "发送成功".contentEquals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, send.getVisibility());
        // Fetching from 0 reads the newcomer's whole mailbox, so a duplicate send would show as a
        // size above 1.
        List<JsonObject> received = ImArea.mailbox(session.state()).fetch(newcomer.uid, 0);
        assertEquals(1, received.size());
        assertTrue(received.get(0).toString().contains("欢迎来玩"));
        // After one greeting has gone out, the server's ZhaohuDays answer must report cansend as
        // 0.
        assertEquals(0, session.post("s/discovery/ZhaohuDays", "{}").getAsJsonObject("res").get("cansend").getAsInt());
    }

    /** A tap once the send button's click delay (1 s of wall-clock time) has passed. */
    private static void tap(View view) {
        try {
            // 1050 ms clears the 1 s delay with 50 ms to spare. An interrupt becomes an
            // AssertionError because the helper declares no checked exception.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs whatever the click posted to the main looper, so a toast is in place before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
