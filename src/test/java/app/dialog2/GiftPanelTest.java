/*
 * Robolectric tests of the voice room's gift panel against the shared backend server. Setup
 * creates a giver holding 50 in the meng_blance balance and a host who opens a room. It stores the
 * giver's login in shared preferences and refreshes the session, then loads the user info and a
 * gift list over HTTP, polling until both arrive, and pushes a FragmentActivity onto the activity
 * stack. Each test builds a GiftPanel with one seat and presses the present button. The test then
 * checks the giver's balances on the server, or the refusal toast.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.lantaren.TRTCLantaRenDef;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.account.UserInfoLoader;
import app.activity.ActivityStackManager;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;
import callback.HttpCallback2;
import callback.HttpClient;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;

/** The voice room's gift panel gives the selected gift to the selected seat, and refuses to send with none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class GiftPanelTest {

    /**
     * Shared backend instance; users and rooms created here stay on it, which is why every name
     * gets a random suffix.
     */
    private BackendServer server;
    private BackendUser giver;
    private BackendUser host;
    private RoomArea.VoiceRoom room;
    private GiftListBean gifts;

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), draining the main looper on each
     * pass; on timeout it just returns and leaves the failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void inTheRoom() throws InterruptedException {
        server = BackendServer.shared();
        synchronized (server.state()) {
            // "129" plus an eight-digit random number from 10000000 to 99999998.
            giver = server.state().createUser("129" + (10000000 + server.state().random.nextInt(89999999)));
            giver.profile.addProperty("nickname", "送礼人");
            // Every test starts the giver at 50, and both tests measure against that number.
            giver.balances.put("meng_blance", 50L);
            host = server.state().createUser("129" + (10000000 + server.state().random.nextInt(89999999)));
            host.profile.addProperty("nickname", "主持");
            room = RoomArea.openRoom(server.state(), "礼物房", host.uid);
            // The login record is written the way the app stores it, with a token issued for the
            // giver; updateLoginState below reads it back, so the order matters.
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + giver.uid + ",\"token\":\""
                            + server.state().issueToken(giver) + "\"}}");
        }
        AppSession.updateLoginState();
        AtomicReference<String> loaded = new AtomicReference<>();
        UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loaded.set("ok");
            }

            @Override
            public void onFail() {
                loaded.set("fail");
            }
        });
        // Fetches the gift list with gift_type 6 and second_id 1; the parsed result feeds both
        // panels.
        HttpClient.request(ApiService.getApi().getGiftList(ApiService.jsonBody("{\"gift_type\":6,\"second_id\":1}")),
                new HttpCallback2() {
                    @Override
                    public void httpSuccess(String result, int what) {
                        gifts = JsonUtils.fromJson(result, GiftListBean.class);
                    }

                    @Override
                    public void httpFail(String msg, int what) {
                    }
                });
        // Waits for both the user-info refresh and the gift list, since they finish in either
        // order.
        await(() -> loaded.get() != null && gifts != null);
        assertEquals("ok", loaded.get());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Pushed onto the activity stack as the app's screens push themselves.
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));
    }

    /**
     * Only uid and nickname are filled; the panel needs nothing else from a seat here.
     */
    private static TRTCLantaRenDef.SeatInfo seat(BackendUser user) {
        TRTCLantaRenDef.SeatInfo seat = new TRTCLantaRenDef.SeatInfo();
        seat.uid = String.valueOf(user.uid);
        seat.nickname = user.nickname();
        return seat;
    }

    @Test
    public void theFirstGiftGoesToTheHostSeat() throws InterruptedException {
        // The only seat belongs to the host, so the first gift goes there.
        GiftPanel panel = new GiftPanel(room.id, Collections.singletonList(seat(host)), gifts.getRes().getGift_list());
        panel.showGiftDialog();
        shadowOf(Looper.getMainLooper()).idle();
        panel.handleClick(null, R.id.tv_present_gift);
        // Polls until the giver's balance drops. Going from 50 to 49 and wealth from 0 to 1 shows
        // that one unit left the balance and one unit of wealth was added.
        await(() -> giver.balance("meng_blance") < 50);
        assertEquals(49, giver.balance("meng_blance"));
        assertEquals(1, giver.balance("wealth"));
    }

    @Test
    public void noSeatToGiveToIsRefused() {
        // The only seat is the giver's own, so no seat counts as a target for the gift.
        GiftPanel panel = new GiftPanel(room.id, Collections.singletonList(seat(giver)), gifts.getRes().getGift_list());
        panel.showGiftDialog();
        shadowOf(Looper.getMainLooper()).idle();
        panel.handleClick(null, R.id.tv_present_gift);
        assertEquals("请选中要送礼物的对象哦", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the balance stays at 50.
        assertEquals(50, giver.balance("meng_blance"));
    }
}
