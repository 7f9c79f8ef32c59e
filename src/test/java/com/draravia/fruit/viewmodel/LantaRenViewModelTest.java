/*
 * Drives the voice room end to end under Robolectric against the in-process BackendServer. A host
 * opens a room in the shared backend state and a second user is signed in. LantaRenViewModel then
 * loads the room while RoomManager hands seat lists and room messages to a recording proxy
 * listener. The tests poll with await, which idles the main looper so posted callbacks run, then
 * check what the callbacks and the view model's LiveData hold. asUser makes the host act directly
 * through a backend route, so the listener's side learns of it only through the room's own
 * updates.
 */
package com.draravia.fruit.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.fruit.lantaren.TRTCLantaRenDef;
import com.draravia.fruit.lantaren.TRTCLantaRenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import lantaren.RoomManager;
import server.BackendRequest;
import server.BackendServer;
import server.BackendUser;
import server.ShopSession;
import server.Reply;
import server.RoomArea;

/**
 * Entering the voice room (GetOpenRoom, the room's IM group, its seats) and getting on the
 * mike through the wait list, through the room's view model, RoomManager and the voice room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LantaRenViewModelTest {

    /**
     * Polls up to 1500 times, 10 ms apart (about 15 s), idling the main looper each turn because
     * Robolectric runs posted main-thread work only when the looper is idled; on timeout it
     * returns quietly and the assertions that follow fail instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Phone is "136" plus 10000000 + nextInt(89999999), i.e. 10000000..99999998, so always eight
     * more digits; the draw, creation and profile edits run under the state's lock like every
     * other write here.
     */
    private BackendUser user(BackendServer server, String nickname) {
        synchronized (server.state()) {
            BackendUser user = server.state().createUser("136" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", nickname);
            user.profile.addProperty("gender", 1);
            return user;
        }
    }

    /** The room's listener, recording the seat lists and room messages it is handed. */
    private TRTCLantaRenListener listener(List<List<TRTCLantaRenDef.SeatInfo>> seats, List<String> messages) {
        // Every listener method reaches this handler: only onSeatListChanged and onUserEnterSeat
        // are recorded, in call order, and all other callbacks are ignored.
        return (TRTCLantaRenListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TRTCLantaRenListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSeatListChanged")) {
                        @SuppressWarnings("unchecked")
                        List<TRTCLantaRenDef.SeatInfo> list = (List<TRTCLantaRenDef.SeatInfo>) args[0];
                        seats.add(list);
                    } else if (method.getName().equals("onUserEnterSeat")) {
                        // The first argument is kept as the raw message text; the test later looks
                        // for msg_type 6 in it.
                        messages.add((String) args[0]);
                    }
                    return null;
                });
    }

    /**
     * Whole path for the signed-in listener: enter the room, join the wait list, see themselves
     * listed, then get a second seat once the host allows them.
     */
    @Test
    public void entersTheRoomQueuesAndTakesASeatWhenTheHostAllows() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "主持人");
        BackendUser listener = user(server, "听众");
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            room = RoomArea.openRoom(server.state(), "测试房间", host.uid);
        }
        // The app's session belongs to the listener from here on, so the view model acts as the
        // listener, not the host.
        ShopSession.signInToRooms(server, listener);

        List<List<TRTCLantaRenDef.SeatInfo>> seats = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        // Context and recording listener go on the RoomManager singleton before the view model
        // exists, so seat lists produced while entering are caught.
        RoomManager.INSTANCE.setContext(BaseApplication.getContext());
        RoomManager.INSTANCE.setLantaRenListener(listener(seats, messages));
        LantaRenViewModel viewModel = new LantaRenViewModel();
        AtomicReference<String> entered = new AtomicReference<>();
        // Success and failure are Kotlin function values, hence the explicit Unit.INSTANCE
        // returns; whichever runs sets entered.
        viewModel.loadRoomInfo(() -> {
            entered.set("ok");
            return Unit.INSTANCE;
        }, () -> {
            entered.set("fail");
            return Unit.INSTANCE;
        });
        // Seats arrive on their own path, possibly after the success callback, so the wait needs
        // both.
        await(() -> entered.get() != null && !seats.isEmpty());
        assertEquals("ok", entered.get());
        assertEquals(room.id, RoomManager.INSTANCE.getRoomId());
        assertEquals(String.valueOf(host.uid), viewModel.getRoomInfo().getValue().getHost_uid());
        // The last seat list seen has the host in seat 0.
        assertEquals(String.valueOf(host.uid), seats.get(seats.size() - 1).get(0).uid);

        AtomicReference<String> queued = new AtomicReference<>();
        viewModel.joinWaitRoom(() -> {
            queued.set("ok");
            return Unit.INSTANCE;
        }, (code, msg) -> {
            queued.set(msg);
            return Unit.INSTANCE;
        }, null);
        await(() -> queued.get() != null);
        assertEquals("ok", queued.get());
        // The listener is the only user queued in this fresh room, so it must be first in the
        // player list.
        viewModel.loadWaitList();
        await(() -> !viewModel.getPlayerList().getValue().getList().isEmpty());
        assertEquals(String.valueOf(listener.uid), viewModel.getPlayerList().getValue().getList().get(0).uid);

        // the host allows the listener on the mike: the room learns it from the room's message
        int before = seats.size();
        // The view model is the listener's, so the host's action goes straight to the backend
        // route with the host's token.
        assertEquals("ok", asUser(server, host, "s/game/AllowPlay",
                "{\"room_id\":" + room.id + ",\"player_uid\":\"" + listener.uid + "\"}"));
        // A new seat list of exactly two means host in seat 0 and the allowed listener in seat 1.
        await(() -> seats.size() > before && seats.get(seats.size() - 1).size() == 2);
        List<TRTCLantaRenDef.SeatInfo> now = seats.get(seats.size() - 1);
        assertEquals(String.valueOf(listener.uid), now.get(1).uid);
        await(() -> !messages.isEmpty());
        assertTrue(messages.get(0).contains("\"msg_type\":6"));
        // Clears the singleton's callback listener so it does not carry into later tests.
        RoomManager.INSTANCE.setCallbackListener(null);
    }

    /**
     * A non-host signed in to the room tries to allow someone on the mike and is refused with the
     * host-only message.
     */
    @Test
    public void onlyTheHostMayAllowSomeoneOnTheMike() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "主持人");
        BackendUser other = user(server, "路人");
        synchronized (server.state()) {
            // The room is not kept; the view model finds it when loading.
            RoomArea.openRoom(server.state(), "另一个房间", host.uid);
        }
        ShopSession.signInToRooms(server, other);
        RoomManager.INSTANCE.setContext(BaseApplication.getContext());
        LantaRenViewModel viewModel = new LantaRenViewModel();
        AtomicReference<String> entered = new AtomicReference<>();
        viewModel.loadRoomInfo(() -> {
            entered.set("ok");
            return Unit.INSTANCE;
        }, () -> {
            entered.set("fail");
            return Unit.INSTANCE;
        });
        await(() -> entered.get() != null);
        AtomicReference<String> failure = new AtomicReference<>();
        // Success callback is null since only the failure path is expected here.
        viewModel.allowPlayer(String.valueOf(other.uid), null, (code, msg) -> {
            failure.set(msg);
            return Unit.INSTANCE;
        }, null);
        await(() -> failure.get() != null);
        assertEquals("只有主持人可以操作", failure.get());
        // A refused action leaves the loaded room info in place.
        assertNotNull(viewModel.getRoomInfo().getValue());
        RoomManager.INSTANCE.setCallbackListener(null);
    }

    /** A request of another user (the host's own room), answered by the backend stand-in: its status. */
    public static String asUser(BackendServer server, BackendUser user, String path, String json) {
        // Issues a fresh token for the given user, puts it in a one-entry map under "token", and
        // runs the matching POST route's handler synchronously under the state lock; any exception
        // becomes an AssertionError so the calling test fails with its cause.
        try {
            String token;
            synchronized (server.state()) {
                token = server.state().issueToken(user);
            }
            BackendRequest request = new BackendRequest("POST", path, null, Collections.singletonMap("token", token),
                    json.getBytes(StandardCharsets.UTF_8), server.state());
            Reply reply;
            synchronized (server.state()) {
                reply = server.routes().find("POST", path).handler.handle(request);
            }
            // Only the envelope's status is returned, e.g. "ok" on success.
            return reply.envelope.get("status").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
