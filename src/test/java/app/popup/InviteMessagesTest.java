/*
 * Robolectric tests that a custom IM message from a peer, posted into the test server's mailbox
 * for the signed-in user, makes the running main screen open a dialog whose action then shows up
 * in the server's records. Setup signs in, creates the peer, logs into IM and starts MainActivity.
 * Teardown undoes this in reverse and closes the session last. push builds the message envelope,
 * and ShopSession.await polls for each change to the dialog. Every access to session.state() holds
 * its lock.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.dialog4.DayCardDialog;
import app.valnetro.PkInviteDialog;
import server.BackendUser;
import server.BackgroundArea;
import server.ImArea;
import server.PkArea;
import server.ShopSession;

/** The dialogs the server's messages open over the main screen: the day card (8/141), the PK invite (9/905). */
@RunWith(RobolectricTestRunner.class)
public class InviteMessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopSession session;
    private BackendUser peer;
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        synchronized (session.state()) {
            // The peer sends every pushed message, is the person on the day card and creates the
            // PK match.
            peer = session.state().createUser("13900000712");
        }
        ShopSession.loginToIm(session.user.uid);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        main.pause().stop().destroy();
        StatusClient.getInstance().stop();
        // Draining the main looper runs whatever the destroy and stop steps posted, before the
        // session underneath is closed.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void theDayCardMessageOpensTheCardAndTakesIt() {
        // msg_data is a JSON string of its own, and its tag list is comma separated; the assertion
        // below expects the second entry, 御姐, in tagTwoText.
        push(8, 141, "{\"uid\":" + peer.uid + ",\"nickname\":\"小富婆\",\"gender\":2,\"tag\":\"温柔,御姐,话痨\"}");
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof DayCardDialog);
        DayCardDialog card = (DayCardDialog) ShadowDialog.getLatestDialog();
        assertEquals("小富婆", card.nickNameText.getText().toString());
        assertEquals("御姐", card.tagTwoText.getText().toString());

        card.confirmButton.performClick();
        ShopSession.await(() -> !card.isShowing());
        synchronized (session.state()) {
            // Taking the card is recorded on the server: the user's dayCards entry must be exactly
            // a one-element list holding the peer's uid.
            assertEquals(Collections.singletonList(peer.uid), BackgroundArea.reports(session.state()).dayCards.get(session.user.uid));
        }
    }

    @Test
    public void aPkInviteMessageJoinsTheMatchAndOpensItsFleet() {
        PkArea.Match match;
        synchronized (session.state()) {
            // The match exists on the server before the invite, so the message can carry its real
            // fleet, play site and match ids.
            match = PkArea.createMatch(session.state(), peer, 0, 0);
        }
        push(9, 905, "{\"nickname\":\"对手\",\"fleet_id\":" + match.fleetId + ",\"play_site_id\":" + match.playSiteId
                + ",\"match_id\":" + match.matchId + ",\"ticket\":0,\"is_voice\":0,\"tmp_type\":22,\"win_target\":3,"
                + "\"game_type\":1,\"creator\":" + peer.uid + "}");
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof PkInviteDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.pk_invitation_new_accept).performClick();
        // Accepting closes the dialog, and after that the server's match must list the user as a
        // player.
        ShopSession.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        synchronized (session.state()) {
            assertTrue(match.players.contains(session.user.uid));
        }
        Intent page;
        // Other activities may be started first, so the queue is read until the web page appears;
        // if the queue runs out, page is null and the test fails on getComponent.
        do {
            page = shadowOf(app).getNextStartedActivity();
        } while (!CommonLocalWebviewAct.class.getName().equals(page.getComponent().getClassName()));
        assertTrue(page.getStringExtra("extras.params").contains("\"fleet_id\":" + match.fleetId));
    }

    /** The server's custom message from the peer to the user, as s/txmsg/UserSendCustommsg stores it. */
    private void push(int msgType, int secondType, String data) {
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", msgType);
        card.addProperty("second_msg_type", secondType);
        card.addProperty("msg_data", data);
        card.addProperty("text", "[卡片]");
        JsonObject elem = new JsonObject();
        // The card is serialized into the element's data string, so msg_data ends up as a JSON
        // string inside a JSON string.
        elem.addProperty("type", "Custom");
        elem.addProperty("data", card.toString());
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.add("elems", elems);
        synchronized (session.state()) {
            // The message is posted with the peer as sender and the user as recipient, under the
            // state's lock.
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, "", body);
        }
    }
}
