/*
 * Tests the game match screen against the in-process backend. openMatch gives the user 25 coins on
 * the server but 0 in the cached user info, and seeds a result record of 3 wins and 2 losses. It
 * then starts GameMatchActivity through start2 and waits for those counts to load. The paid-match
 * tests drive the filter dialog's checks and the offer dialog: the backend creates an order for
 * each offered player, and a player's operate call either advances the offer or closes it. The
 * free-match tests follow the server's matching queue and the IM message that pairs two waiting
 * rooms. close ends the session after each test.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.GameMatchFilterBean;
import com.draravia.fruit.eventbus.GameAutoStartEventBus;
import com.draravia.ydd.R;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.dialog2.GameMatchFilterDialog;
import app.dialog2.MatchWaitDialog;
import app.dialog2.MatchWaitDialog2;
import app.json.JsonUtils;
import app.ui.AppSession;
import server.BackendUser;
import server.GameArea;
import server.ImArea;
import server.ShopSession;

/**
 * The game match entry with its statistics, the paid match's coin checks and its offer of a
 * player who fits, whose answer the waiting customer hears, the free match's waiting room and its
 * pairing of two players.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMatchActivityTest {

    private ShopSession session;
    private GameMatchActivity match;

    @Before
    public void openMatch() {
        session = ShopSession.signIn();
        synchronized (session.state()) {
            // The server balance is 25, while the cached user info written below says 0, so the
            // coin checks can only pass against the server's value.
            session.user.changeBalance("meng_blance", 25);
            // The key is the uid followed by ":1"; the first two numbers are the win and loss
            // counts awaited below, 3 and 2.
            GameArea.state(session.state()).results.put(session.user.uid + ":1", new int[]{3, 2, 0});
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + session.user.uid + ",\"common\":{\"meng_blance\":0}}}");
        // Clears the cache so the app reads the 0 balance just written.
        AppSession.clearUserInfoCache();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameMatchActivity.start2(home);
        // start2 only asks for the screen; the test takes the started intent from the home
        // activity and builds the activity itself.
        Intent started = shadowOf(home).getNextStartedActivity();
        match = Robolectric.buildActivity(GameMatchActivity.class, started).setup().get();
        ShopSession.await(() -> "3".contentEquals(match.winScoreView.getText()));
        assertEquals("2", match.loseScoreView.getText().toString());
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void thePaidMatchChecksTheCoinsAgainstTheServerBalance() {
        match.payChargeButton.performClick();
        GameMatchFilterDialog filter = (GameMatchFilterDialog) ShadowDialog.getLatestDialog();
        // Waits until the dialog shows the server balance of 25, so the checks below run with it
        // loaded.
        ShopSession.await(() -> filter.tvPeaBalance.getText().toString().contains("25"));
        filter.btnOk.performClick();
        // The checks run in order: an empty amount first, then 19, which is below the minimum of
        // 20, then 30, which is above the balance of 25.
        assertEquals("请输入要支付的萌币金额！", ShadowToast.getTextOfLatestToast());
        filter.etPrice.setText("19");
        filter.btnOk.performClick();
        assertEquals("低于20个萌币不可以发起！", ShadowToast.getTextOfLatestToast());
        filter.etPrice.setText("30");
        filter.btnOk.performClick();
        assertEquals("萌币余额不足，请先充值！", ShadowToast.getTextOfLatestToast());
        // None of the three failed checks closes the dialog.
        assertTrue(filter.isShowing());
    }

    @Test
    public void aPaidMatchOffersAPlayerWhoFitsAndTheAgreedOneGetsTheOrder() {
        BackendUser god;
        BackendUser next;
        synchronized (session.state()) {
            // A gender-1 user is left out by the gender-2 filter chosen below; the two gender-2
            // users are offered 小雨 first, then 小蝶.
            session.state().createUser("13900000721").profile.addProperty("gender", 1);
            god = session.state().createUser("13900000722");
            god.profile.addProperty("nickname", "小雨");
            god.profile.addProperty("gender", 2);
            next = session.state().createUser("13900000724");
            next.profile.addProperty("nickname", "小蝶");
            next.profile.addProperty("gender", 2);
        }
        // The customer logs into IM before matching, and the players' later answers reach the
        // offer dialog.
        ShopSession.loginToIm(session.user.uid);
        match.payChargeButton.performClick();
        GameMatchFilterDialog filter = (GameMatchFilterDialog) ShadowDialog.getLatestDialog();
        ShopSession.await(() -> filter.tvPeaBalance.getText().toString().contains("25"));
        filter.findViewById(R.id.rb_game_gender_2).performClick();
        // 20 is the smallest accepted amount and is within the balance of 25.
        filter.etPrice.setText("20");
        filter.btnOk.performClick();

        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof MatchWaitDialog);
        MatchWaitDialog offer = (MatchWaitDialog) ShadowDialog.getLatestDialog();
        assertEquals("小雨", offer.nicknameView.getText().toString());
        offer.btnOk.performClick();
        ShopSession.await(() -> !GameArea.state(session.state()).orders.isEmpty());
        // The first order goes to 小雨 at 20 coins and starts as UNRECEIVED.
        GameArea.GameOrder order = GameArea.state(session.state()).orders.values().iterator().next();
        assertEquals(god.uid, order.godUid);
        assertEquals(session.user.uid, order.customer.uid);
        assertEquals(20, order.price);
        assertEquals(GameArea.UNRECEIVED, order.status);

        // the player's answer reaches the waiting customer: a refusal shows, the next one's accept closes it
        session.postAs(god, "guoyuan/game/message/operate", "{\"messageId\":\"" + order.messageId + "\",\"operation\":0}");
        // Operation 0 from 小雨 is a refusal; the dialog shows the tip and stays open for the next
        // player.
        ShopSession.await(() -> "对方有事，暂时不能为你服务".contentEquals(offer.tipsView.getText()));
        offer.btnNext.performClick();
        ShopSession.await(() -> "小蝶".contentEquals(offer.nicknameView.getText()));
        offer.btnOk.performClick();
        ShopSession.await(() -> GameArea.state(session.state()).orders.size() == 2);
        // The second order in the map's iteration is 小蝶's, and her accept below names its message
        // id.
        GameArea.GameOrder taken = new java.util.ArrayList<>(GameArea.state(session.state()).orders.values()).get(1);
        // Operation 1 accepts the order, which closes the offer dialog.
        session.postAs(next, "guoyuan/game/message/operate", "{\"messageId\":\"" + taken.messageId + "\",\"operation\":1}");
        ShopSession.await(() -> !offer.isShowing());
        // a result without games shows its own player's level, not the last one's
        offer.bindResBean(JsonUtils.fromJson("{\"uid\":9,\"nikeName\":\"小鹿\",\"yz\":10,\"gameList\":[]}",
                GameMatchFilterBean.ResBean.class));
        // yz 10 gives the level text 80-90分 for this player, even though gameList is empty.
        assertEquals("80-90分", offer.levelView.getText().toString());

        // the next wait counts on: the match answered above doesn't stop its timer
        MatchWaitDialog2.showDialog(match, null);
        // After 3.5 s on the main looper the timer reads 3秒, so the earlier answered match did not
        // stop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("3秒", MatchWaitDialog2.currentDialog.timerText.getText().toString());
        // Closes the static current dialog so it does not carry over into later tests.
        MatchWaitDialog2.dismissCurrent();
    }

    @Test
    public void twoPlayersOfTheFreeMatchArePairedAndBothWaitingRoomsStart() {
        BackendUser peer;
        synchronized (session.state()) {
            peer = session.state().createUser("13900000723");
            peer.profile.addProperty("nickname", "对手");
        }
        ShopSession.loginToIm(session.user.uid);
        match.freeChargeButton.performClick();
        // The free button starts the waiting room only after its request, so the test waits for
        // the intent before building the room from it.
        ShopSession.await(() -> shadowOf(match).peekNextStartedActivity() != null);
        ActivityController<GameMatchFreeChargeActivity> mine = Robolectric.buildActivity(
                GameMatchFreeChargeActivity.class, shadowOf(match).getNextStartedActivity()).setup();

        // The peer joins the free queue; the server pairs the two players, empties the queue and
        // sends the peer an IM message whose first element's data is kept below.
        session.postAs(peer, "guoyuan/game/match/start", "{\"longitude\":0,\"latitude\":0}");
        ShopSession.await(() -> mine.get().matchStarted);
        assertEquals("对手", mine.get().guestNameView.getText().toString());
        String toPeer;
        synchronized (session.state()) {
            assertTrue(GameArea.state(session.state()).matching.isEmpty());
            List<JsonObject> inbox = ImArea.mailbox(session.state()).fetch(peer.uid, 0);
            toPeer = inbox.get(inbox.size() - 1).getAsJsonObject("body").getAsJsonArray("elems").get(0)
                    .getAsJsonObject().get("data").getAsString();
        }
        mine.destroy();

        // the peer's app: its waiting room, then the match message its IM brings from the user
        ActivityController<GameMatchFreeChargeActivity> theirs = Robolectric.buildActivity(
                GameMatchFreeChargeActivity.class, new Intent(match, GameMatchFreeChargeActivity.class)).setup();
        // Rebuilds the message the peer's app would get from the user, marked as not sent by self,
        // and posts it on the default EventBus.
        MessageInfo fromUser = MessageInfoUtil.buildChatMessage(toPeer, false, String.valueOf(session.user.uid));
        fromUser.setSelf(false);
        EventBus.getDefault().post(fromUser);
        // The room has reacted by the time post returns: the match has started, the peer's own
        // name shows as its name, and the user shows as 买家.
        assertTrue(theirs.get().matchStarted);
        assertEquals("对手", theirs.get().meNameView.getText().toString());
        assertEquals("买家", theirs.get().guestNameView.getText().toString());
        theirs.destroy();
    }

    @Test
    public void theFreeMatchQueuesWaitsAndLeavesTheQueueOnClose() {
        match.freeChargeButton.performClick();
        // The user is in the server's matching set once the free button's request has been
        // answered.
        ShopSession.await(() -> GameArea.state(session.state()).matching.contains(session.user.uid));
        Intent waiting = shadowOf(match).getNextStartedActivity();
        ActivityController<GameMatchFreeChargeActivity> room =
                Robolectric.buildActivity(GameMatchFreeChargeActivity.class, waiting).setup();

        MessageListBean opponent = new MessageListBean();
        opponent.setUserName("对手");
        // An auto-start event with no order number makes the room show the error toast and finish.
        EventBus.getDefault().post(new GameAutoStartEventBus(opponent));
        assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(room.get().isFinishing());

        room.destroy();
        // Destroying the room takes the user out of the server's matching set.
        ShopSession.await(() -> !GameArea.state(session.state()).matching.contains(session.user.uid));
    }
}
