/*
 * Tests GameChatInvitationDialog built from a chat message carrying an accepted invitation with
 * gameType 1 and order-31. showCard signs in through ShopSession, sets up an Activity, and pushes
 * it onto ActivityStackManager. It builds a TIMCustomElem whose data is JSON with the signed-in
 * user as player one and uid 4242 as the opponent, then shows the card over that Activity. One
 * test checks the names and tip, then that finishInvitation records an ad-finish notice with
 * finishOrNot 1 and opens GameMatchFreeChargeActivity for the order. The other checks that the
 * close icon records finishOrNot 2. close undoes each setup step so the next test has no leftover
 * card, stack entry, activity or session.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.activity.GameMatchFreeChargeActivity;
import com.draravia.ydd.R;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.activity.ActivityStackManager;
import server.GameArea;
import server.ShopSession;

/** The card of an accepted game invitation, and the ad-finish notice it sends for the order. */
@RunWith(RobolectricTestRunner.class)
public class GameChatInvitationDialogTest {

    private ShopSession session;
    private ActivityController<Activity> host;
    private GameChatInvitationDialog card;
    /**
     * Kept so that close can remove the very reference that was pushed onto the stack.
     */
    private WeakReference<Activity> onTop;

    @Before
    public void showCard() {
        session = ShopSession.signIn();
        host = Robolectric.buildActivity(Activity.class).setup();
        // the chat screen the card shows over, on top as the app's screens put themselves
        onTop = new WeakReference<>(host.get());
        ActivityStackManager.getInstance().pushActivity(onTop);
        // userId1 is the signed-in user, so the card's own side shows "我" and 4242 is the other
        // player.
        String extra = "{\"gameType\":1,\"orderId\":\"order-31\",\"userId1\":\"" + session.user.uid
                + "\",\"userNickName1\":\"我\",\"gender1\":1,\"userId2\":\"4242\",\"userNickName2\":\"对手\",\"gender2\":2}";
        JsonObject data = new JsonObject();
        // msg_data holds a JSON string nested inside the outer object, not an object, so the inner
        // JSON is built by concatenation.
        data.addProperty("msg_data", "{\"extraMessage\":" + extra + "}");
        TIMCustomElem element = new TIMCustomElem();
        element.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        MessageInfo message = new MessageInfo();
        message.setElement(element);
        card = new GameChatInvitationDialog(host.get(), message);
        card.show();
    }

    @After
    public void close() {
        card.dismiss();
        ActivityStackManager.getInstance().removeActivity(onTop);
        host.pause().stop().destroy();
        // Idling after destroy lets work posted during teardown run before the session closes.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void theAcceptedGobangGameReportsTheAdFinishedAndOpensTheGame() {
        assertEquals("我", card.getBinding().nameSelfTv.getText().toString());
        assertEquals("对手", card.getBinding().nameOtherTv.getText().toString());
        assertEquals("对方已接受你的五子棋邀请", card.getBinding().getTip());

        // Called directly rather than through a view click.
        card.finishInvitation();
        Intent[] started = {null};
        // The intent is captured inside the condition because getNextStartedActivity removes it
        // from Robolectric's queue, so a second call would not return it.
        ShopSession.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Read without waiting: the notice is expected to be stored by the time the game screen
        // has been started.
        assertEquals(1, notice().get("finishOrNot").getAsInt());
        assertEquals("4242", notice().get("oppositeUserId").getAsString());
        Intent game = started[0];
        assertEquals(GameMatchFreeChargeActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("order-31", game.getStringExtra(GameMatchFreeChargeActivity.EXTRA_ORDER_ID));
    }

    @Test
    public void closingTheCardReportsTheGameNotPlayed() {
        card.getBinding().getRoot().findViewById(R.id.iv_invitation_close).performClick();
        ShopSession.await(() -> notice() != null);
        assertEquals(2, notice().get("finishOrNot").getAsInt());
        assertEquals("order-31", notice().get("orderId").getAsString());
    }

    private JsonObject notice() {
        // Holding the state's monitor while scanning keeps the list from being walked while code
        // synchronizing on the state changes it. The first notice for this user is returned, and
        // null means none yet, which await relies on.
        synchronized (session.state()) {
            for (JsonObject notice : GameArea.state(session.state()).adFinishNotices) {
                if (notice.get("uid").getAsInt() == session.user.uid) {
                    return notice;
                }
            }
        }
        return null;
    }
}
