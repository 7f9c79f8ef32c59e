/*
 * Robolectric tests of the game-order dialogs against a signed-in session whose server state holds
 * a prepared order. Setup creates a customer and a waiting order for the signed-in player; each
 * test then opens the main screen, a plain Activity, or the activity stack as it needs. Server
 * state is only changed while holding the state's monitor. Teardown dismisses dialogs and then
 * undoes only what a test built: the main screen and its StatusClient, the pushed stack entry, and
 * the plain activity. The latest helper finds a dialog of a given type even when a later loading
 * dialog is on top.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.draravia.fruit.activity.SharePageActivity;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityStackManager;
import server.BackendUser;
import server.GameArea;
import server.ShopSession;

/**
 * A game order waiting for the player, shown as the main screen comes back, accepted or
 * refused; the customer ends the order, rates the player and shares them; the invitation countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOrderDialogsTest {

    /**
     * Signed in as the player who receives orders in most tests.
     */
    private ShopSession session;
    private BackendUser customer;
    /**
     * Replaced in the rating test with an order that the session user placed as the customer.
     */
    private GameArea.GameOrder order;
    private ActivityController<MainActivity> main;
    private ActivityController<Activity> plain;
    /**
     * Weak reference pushed onto the ActivityStackManager; teardown removes it, so the stack does
     * not keep a dead activity.
     */
    private WeakReference<Activity> pushed;

    @Before
    public void placeOrder() {
        session = ShopSession.signIn();
        // Creating the user and registering the order both happen under the state's monitor, as
        // does every later status change in these tests.
        synchronized (session.state()) {
            // Phone-style account names: 10000000 plus nextInt(89999999) gives 10000000 to
            // 99999998, so "139" plus eight digits, such as 13912345678.
            customer = session.state().createUser("139" + (10000000 + session.state().random.nextInt(89999999)));
            customer.profile.addProperty("nickname", "小明");
            order = new GameArea.GameOrder(session.state().randomHex(6), customer, session.user.uid, 1, 15, 2, 1);
            // The order is keyed by its id in the order map, so the server finds the order when
            // the dialogs act on it.
            GameArea.state(session.state()).orders.put(order.id, order);
        }
    }

    @After
    public void close() {
        for (android.app.Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        // main, pushed and plain are null unless a test set them, so each is torn down only when
        // it was used.
        if (main != null) {
            main.pause().stop().destroy();
            StatusClient.getInstance().stop();
        }
        if (pushed != null) {
            ActivityStackManager.getInstance().removeActivity(pushed);
        }
        if (plain != null) {
            plain.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    private GameInvitationDialog openMainScreen() {
        // User info and dictionary are prepared before MainActivity starts, because that start is
        // what brings up the waiting order.
        session.withUserInfoAndDictionary();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls until the invitation dialog is the latest one shown; the idle afterwards lets its
        // views get filled.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof GameInvitationDialog);
        idle();
        return (GameInvitationDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWaitingOrderIsShownOnceAndAcceptedAfterConfirming() {
        GameInvitationDialog invitation = openMainScreen();
        assertEquals("小明给你下了订单", invitation.nicknameView.getText().toString());
        assertEquals("30", invitation.gameFeeView.getText().toString());
        // the start also loaded the game list the game screens read
        ShopSession.await(() -> YddApp.getGameList().res != null);
        assertEquals(4, YddApp.getGameList().res.list.length);

        // Accepting first opens a GameConfirmDialog; the order changes only after that dialog's
        // confirm button is clicked.
        invitation.acceptButton.performClick();
        idle();
        GameConfirmDialog confirm = latest(GameConfirmDialog.class);
        confirm.confirmButton.performClick();
        ShopSession.await(() -> !invitation.isShowing());
        assertEquals(GameArea.ACCEPTED, order.status);
        // The drained started-activity queue must include the chat screen opened for the accepted
        // order.
        assertTrue(startedActivities().contains(ChatActivity.class.getName()));

        // coming back to the main screen does not show the same order again
        main.pause().resume();
        // Pausing and resuming the main screen, then running a second of looper time, gives any
        // resume check time to act; the latest invitation is still the same instance, so no second
        // dialog appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(invitation, latest(GameInvitationDialog.class));
    }

    @Test
    public void refusingAsksFirstAndAnOrderHandledElsewhereFails() {
        GameInvitationDialog invitation = openMainScreen();
        // Refusing also asks first: the cancel dialog's title is the refuse prompt, and its cancel
        // view backs out and leaves the order unreceived.
        invitation.cancelButton.performClick();
        idle();
        OrderCancelDialog refuse = latest(OrderCancelDialog.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_refuse_title), refuse.titleView.getText().toString());
        refuse.cancelView.performClick();
        assertEquals(GameArea.UNRECEIVED, order.status);

        synchronized (session.state()) {
            // Marks the order as handled elsewhere, behind the dialog's back, so the next refusal
            // meets an order the server no longer treats as waiting.
            order.status = GameArea.ACCEPTED;
        }
        invitation.cancelButton.performClick();
        idle();
        // Confirming the refusal now fails: the invitation still closes, a toast reports the
        // failure, and the status stays accepted.
        latest(OrderCancelDialog.class).sureView.performClick();
        ShopSession.await(() -> !invitation.isShowing());
        assertEquals("操作失败！订单已处理", ShadowToast.getTextOfLatestToast());
        assertEquals(GameArea.ACCEPTED, order.status);
    }

    @Test
    public void theCustomerEndsTheOrderRatesThePlayerAndSharesThem() {
        // The roles are reversed here: the session user is the customer and the new god user is
        // the player who took the order.
        session.withUserInfoAndDictionary();
        BackendUser god;
        synchronized (session.state()) {
            god = session.state().createUser("137" + (10000000 + session.state().random.nextInt(89999999)));
            order = new GameArea.GameOrder(session.state().randomHex(6), session.user, god.uid, 1, 15, 2, 1);
            order.status = GameArea.ACCEPTED;
            GameArea.state(session.state()).orders.put(order.id, order);
        }
        plain = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = plain.get();

        GameOrderConfirmDialog finish = new GameOrderConfirmDialog(activity, 1, "五子棋", "15", "12:00", order.id);
        finish.show();
        idle();
        finish.confirmButton.performClick();
        // Ending the order is asynchronous, so the wait is on the success toast before the status
        // is checked.
        ShopSession.await(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(GameArea.FINISHED, order.status);

        GameCommentDialog.showCommentDialog(activity, String.valueOf(god.uid), order.id, false);
        idle();
        GameCommentDialog comment = latest(GameCommentDialog.class);
        // The tag checkboxes are loaded asynchronously; rating waits until all four are present.
        ShopSession.await(() -> comment.lyTags.getChildCount() == 4);
        // An empty comment, then a one-character comment, are each refused with their own toast
        // before any request is made.
        comment.btnOk.performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        comment.etInput.setText("好");
        comment.btnOk.performClick();
        assertEquals("评论内容太短！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) comment.lyTags.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        comment.etInput.setText("打得很好");
        comment.btnOk.performClick();
        ShopSession.await(() -> !comment.isShowing());
        assertEquals("打得很好", order.remark.get("remarkContent").getAsString());
        // Checking the child at index 2 is stored as tag type "3", next to the remark text.
        assertEquals("3", order.remark.get("tagTypes").getAsString());

        // A true last argument reopens the dialog for the stored rating, which fills tvEvaluate
        // and re-checks the saved tag.
        GameCommentDialog.showCommentDialog(activity, String.valueOf(god.uid), order.id, true);
        idle();
        GameCommentDialog stored = latest(GameCommentDialog.class);
        ShopSession.await(() -> "打得很好".contentEquals(stored.tvEvaluate.getText()));
        assertTrue(((CheckBox) stored.lyTags.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        // In this mode the button starts the share page and passes the player's uid in the
        // order-person extra.
        stored.btnOk.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(String.valueOf(god.uid), share.getStringExtra(SharePageActivity.EXTRA_IS_ORDER_PERSON));
        // Building SharePageActivity from that same intent checks that it accepts the extras and
        // stays open.
        SharePageActivity page = Robolectric.buildActivity(SharePageActivity.class, share).setup().get();
        assertFalse(page.isFinishing());
        page.finish();
    }

    @Test
    public void theInvitationCountdownReportsTheSecondsLeftWhenClosed() {
        plain = Robolectric.buildActivity(Activity.class).setup();
        // on top, as the app's screens put themselves
        pushed = new WeakReference<>(plain.get());
        ActivityStackManager.getInstance().pushActivity(pushed);
        // Built without an activity; after the looper runs it is showing, on the activity pushed
        // above.
        InvitationSkillsDialog invitation = new InvitationSkillsDialog();
        List<Integer> reported = new ArrayList<>();
        invitation.setCountListener(reported::add);
        // 3.5 seconds of looper time; the label must read 56s, 57s or 58s, which allows for how
        // ticks fall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(invitation.isShowing());
        String shown = invitation.countdownText.getText().toString();
        assertTrue(shown, shown.matches("5[6-8]s"));

        invitation.getDialog().getView(com.fruitgarden.qiqiwan.R.id.iv_close_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(invitation.isShowing());
        // Closing reports the seconds that were on screen, so "57s" gives [57]; the extra second
        // of idling after the close adds nothing.
        assertEquals("[" + shown.replace("s", "") + "]", reported.toString());
    }

    /** The last shown dialog of that type (a loading dialog may come after it). */
    private static <T> T latest(Class<T> type) {
        // Walks the shown dialogs from newest to oldest and returns the first of the type; it
        // throws if none matches.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes that intent from the application's queue, so
        // this drains and names every started activity.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An intent without a component is listed by its toString instead.
            names.add(intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        }
        return names;
    }
}
