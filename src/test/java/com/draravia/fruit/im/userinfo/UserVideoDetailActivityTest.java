/*
 * Exercises UserVideoDetailActivity, another user's video page, against a signed-in ShopSession
 * whose BackendState holds a target user with videos and one game skill from GodGameArea. The
 * tests follow, share, invite to that skill and cancel, check the coin balance, and block. A
 * second test covers the case with too few coins. Both store their controller and session in
 * fields so tearDown can wait for outstanding HTTP calls and then close the page and the session.
 * inviteToTheFirstSkill opens the skills dialog, forces the list to lay out, and taps the first
 * row's invite button.
 */
package com.draravia.fruit.im.userinfo;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.ydd.R;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.dialog2.RechargeDialog;
import app.ui.AppSession;
import server.BackendState;
import server.BackendUser;
import server.GodGameArea;
import server.ShopSession;
import server.Views;

/** Another user's video page: follow, share, invite to a game for coins and take it back, block. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoDetailActivityTest {

    /**
     * Set by each test; tearDown closes it, so every test must assign it.
     */
    private ShopSession session;
    /**
     * Null if a test failed before building the page, which tearDown checks.
     */
    private ActivityController<UserVideoDetailActivity> controller;

    @After
    public void tearDown() {
        // Waiting for the requests first keeps their callbacks from reaching an activity that has
        // already been destroyed.
        awaitRequests();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        session.close();
    }

    /** Waits until the app's requests are answered and their callbacks have run on the main thread. */
    public static void awaitRequests() {
        // Reads the OkHttp dispatcher behind the app's Retrofit client, whose counts cover every
        // call the app has made.
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) app.network.NetworkClient.INSTANCE.getRetrofit()
                .callFactory()).dispatcher();
        // Running plus queued calls at zero means no request is in flight; idle then delivers the
        // callbacks those answers posted.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGodIsFollowedSharedInvitedForCoinsThenBlocked() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        BackendState server = session.state();
        BackendUser me = session.user;
        // 100 coins against a skill price of 30, so a successful invite leaves 70.
        me.balances.put("meng_blance", 100L);
        BackendUser god = server.createUser("13800138602");
        god.profile.addProperty("nickname", "大神");
        // The video starts with a view_count of 0; loading the detail must raise it to exactly 1.
        god.profile.add("videos", JsonParser.parseString("[{\"video_id\":7,\"url\":\"\",\"view_count\":0}]"));
        JsonObject skill = JsonParser.parseString(
                "{\"gameId\":3,\"gameName\":\"五子棋\",\"orderOrInvite\":1,\"feeType\":1,\"servicePrice\":30}").getAsJsonObject();
        // Registers the skill for the god's uid, so the page's skill list has exactly this one
        // entry.
        GodGameArea.state(server).skills.put(god.uid, Collections.singletonList(skill));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVideoDetailActivity.class)
                .putExtra(UserVideoDetailActivity.EXTRA_UID, String.valueOf(god.uid))
                .putExtra(UserVideoDetailActivity.EXTRA_NICK_NAME, "大神");
        controller = Robolectric.buildActivity(UserVideoDetailActivity.class, intent).setup();
        UserVideoDetailActivity act = controller.get();
        assertEquals("大神", act.nickNameText.getText().toString());
        // the detail loads, and with it the view of the first video is counted
        waitFor(() -> act.skillList != null && god.profile.getAsJsonArray("videos").get(0).getAsJsonObject()
                .get("view_count").getAsInt() == 1 ? true : null);

        act.shareLayout.performClick();
        Intent poster = shadowOf(act).getNextStartedActivity();
        assertEquals(ThirdPlatformWebViewActivity.class.getName(), poster.getComponent().getClassName());
        // The poster URL is the configured poster page path with the god's uid appended as the
        // query parameter uid.
        assertEquals(AppSession.getUserPosterPage().getPath() + "?uid=" + god.uid, poster.getStringExtra("extras.url"));

        act.attIcon.performClick();
        // attState 1 is the followed state; the icon is hidden after that, as checked below.
        waitFor(() -> act.attState == 1 ? true : null);
        assertTrue(me.follows.contains(god.uid));
        assertEquals(View.GONE, act.attIcon.getVisibility());

        inviteToTheFirstSkill(act);
        waitFor(() -> act.invitationDialog != null && act.invitationDialog.isShow() ? true : null);
        // 100 − 30 = 70: the price is taken when the invitation is placed, before any answer.
        assertEquals(70, me.balance("meng_blance"));
        // closing the waiting dialog takes the invitation back, and the coins come back
        act.invitationDialog.dismiss();
        waitFor(() -> me.balance("meng_blance") == 100 ? true : null);
        // The order id kept by the page is the key of the invite in GodGameArea's state, now
        // marked cancelled.
        assertEquals(GodGameArea.CANCELLED, GodGameArea.state(server).invites.get(act.orderId).status);

        act.moreButton.performClick();
        // The block option lives in the popup that the more button opens, found through the
        // activity's window.
        act.getWindow().getDecorView().findViewById(R.id.tv_dialog_pull_black).performClick();
        // tvSure confirms the block in the dialog that follows; success is seen as the toast text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        waitFor(() -> "拉黑成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        assertTrue(me.blacklist.contains(god.uid));
    }

    @Test
    public void tooFewCoinsChargeNothingAndOfferTheRecharge() {
        // Unlike the first test, no coins are set here, which the page must refuse against the
        // price of 30.
        session = ShopSession.signIn().withUserInfoAndDictionary();
        BackendUser god = session.state().createUser("13800138603");
        god.profile.addProperty("nickname", "小棋");
        god.profile.addProperty("info", "周末带上分");
        god.profile.add("videos", JsonParser.parseString("[{\"video_id\":8,\"url\":\"\"}]"));
        // This skill has no gameName or feeType; the invite button still shows and works with only
        // these fields.
        GodGameArea.state(session.state()).skills.put(god.uid, Collections.singletonList(JsonParser.parseString(
                "{\"gameId\":3,\"orderOrInvite\":1,\"servicePrice\":30}").getAsJsonObject()));
        controller = Robolectric.buildActivity(UserVideoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserVideoDetailActivity.class).putExtra(UserVideoDetailActivity.EXTRA_UID, String.valueOf(god.uid))).setup();
        UserVideoDetailActivity act = controller.get();
        waitFor(() -> act.skillList != null ? true : null);
        // opened with the uid alone, as the page's jumpGodDetail opens it: the header from the loaded detail
        waitFor(() -> act.userDetail != null ? true : null);
        assertEquals("小棋", act.nickNameText.getText().toString());
        assertEquals("周末带上分", act.signText.getText().toString());
        // the gift panel of a user with no gifts says so
        act.showGiftDialog();
        // Views.placeholders finding nothing means every text in the gift panel was filled.
        assertEquals(Collections.emptyList(), Views.placeholders(act.giftDialog.getRoot()));
        act.giftDialog.dismiss();
        inviteToTheFirstSkill(act);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog ? true : null);
        assertEquals("萌币不足，请先充值", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // No invite was stored and orderId keeps its initial value of -1, so nothing was charged
        // or placed.
        assertTrue(GodGameArea.state(session.state()).invites.isEmpty());
        assertEquals(-1, act.orderId);
    }

    /** Opens the skills and taps the first one's invite. */
    private static void inviteToTheFirstSkill(UserVideoDetailActivity act) {
        // Clicking the skills layout creates the skills dialog read on the next line.
        act.skillsLayout.performClick();
        RecyclerView skills = (RecyclerView) act.skillsDialog.getView(R.id.rec_skill);
        // RecyclerView only creates item views during layout, so it is measured and laid out at a
        // fixed 1080×1920; otherwise getChildAt(0) would be null.
        skills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        skills.layout(0, 0, 1080, 1920);
        TextView invite = skills.getChildAt(0).findViewById(R.id.tv_click_action);
        // Checks the row's action says invite, so the tap below is on the invite button and not on
        // some other action.
        assertEquals("邀请", invite.getText().toString());
        invite.performClick();
    }
}
