/*
 * Opens voice rooms directly in the shared backend state, enters them through LantaRenViewModel,
 * and checks the room's stored notice and host after the dialog's save and after a host rebind.
 * enter signs the user in, gives RoomManager a context and waits for one of loadRoomInfo's two
 * callbacks. await pumps the main looper between short sleeps so that posted callbacks get to run.
 * Every access to server.state() holds that object's lock. Each test clears RoomManager.INSTANCE's
 * callback listener at its end, because that single instance carries over into later tests.
 */
package com.draravia.fruit.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.fruit.viewmodel.LantaRenViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import lantaren.RoomManager;
import server.BackendServer;
import server.BackendUser;
import server.ShopSession;
import server.RoomArea;

/** The host of the voice room edits its notice through EditRoomInfoDialog; the empty host seat is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EditRoomInfoDialogTest {

    /**
     * Runs at most 1000 rounds of 10 ms, so roughly ten seconds, idling the main looper in each
     * round. It returns quietly on timeout and leaves the following assertion to report the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs user in (IM included) and enters the open room through the room's view model. */
    private static LantaRenViewModel enter(BackendServer server, BackendUser user) throws InterruptedException {
        ShopSession.signInToRooms(server, user);
        // Set to "in" or "fail" by whichever callback loadRoomInfo calls. null means neither has
        // run yet.
        AtomicReference<String> state = new AtomicReference<>();
        RoomManager.INSTANCE.setContext(BaseApplication.getContext());
        LantaRenViewModel viewModel = new LantaRenViewModel();
        viewModel.loadRoomInfo(() -> {
            state.set("in");
            return Unit.INSTANCE;
        }, () -> {
            state.set("fail");
            return Unit.INSTANCE;
        });
        await(() -> state.get() != null);
        assertEquals("in", state.get());
        return viewModel;
    }

    private static BackendUser user(BackendServer server, String nickname) {
        synchronized (server.state()) {
            // The phone number is 139 followed by 10000000 plus a draw below 89999999, so it
            // always has eight more digits. For example, a draw of 5 gives 13910000005. Random
            // numbers keep users from repeated runs apart in the shared state. The draw and the
            // creation happen under the same lock.
            BackendUser user = server.state().createUser("139" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", nickname);
            return user;
        }
    }

    @Test
    public void theHostSavesTheNoticeAndAnEmptyOneIsRefused() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "主持人");
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            // The room is opened with host.uid as its host, so the user entered next is this
            // room's host.
            room = RoomArea.openRoom(server.state(), "周末开黑", host.uid);
        }
        enter(server, host);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditRoomInfoDialog dialog = new EditRoomInfoDialog();
        dialog.show(activity.getSupportFragmentManager(), "edit");
        shadowOf(Looper.getMainLooper()).idle();
        // The first save happens while the notice is still empty and must be refused with the
        // toast asserted below.
        dialog.getMBinding().btnSave.performClick();
        assertEquals("请填写房间信息", ShadowToast.getTextOfLatestToast());

        // Setting the dialog's notice value directly fills the notice without typing into the
        // field.
        dialog.getNoticeData().setValue("今晚八点开黑");
        dialog.getMBinding().btnSave.performClick();
        // The save reaches the server asynchronously, so the success toast is awaited before the
        // room is read.
        await(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertEquals("今晚八点开黑", room.notice);
            // Only the notice changes; the name given to openRoom stays as it was.
            assertEquals("周末开黑", room.name);
        }
        RoomManager.INSTANCE.setCallbackListener(null);
    }

    @Test
    public void aListenerTakesTheEmptyHostSeatButNotAnOccupiedOne() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser listener = user(server, "想当主持");
        RoomArea.VoiceRoom empty;
        synchronized (server.state()) {
            // A host uid of 0 leaves this room's host seat empty.
            empty = RoomArea.openRoom(server.state(), "空房", 0);
        }
        AtomicReference<String> result = new AtomicReference<>();
        // The failure callback stores the message it receives, so a refusal shows up as the result
        // text instead of "ok".
        enter(server, listener).rebindHostWithPush(false, () -> {
            result.set("ok");
            return Unit.INSTANCE;
        }, (code, msg) -> {
            result.set(msg);
            return Unit.INSTANCE;
        }, null);
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
        // The previously empty room now records the listener's uid as its host.
        assertEquals(listener.uid, empty.host);

        BackendUser host = user(server, "主持人");
        synchronized (server.state()) {
            RoomArea.openRoom(server.state(), "有主的房", host.uid);
        }
        // The result is reset so the next await waits for the second rebind's answer and not the
        // first "ok".
        result.set(null);
        enter(server, listener).rebindHostWithPush(false, () -> {
            result.set("ok");
            return Unit.INSTANCE;
        }, (code, msg) -> {
            result.set(msg);
            return Unit.INSTANCE;
        }, null);
        await(() -> result.get() != null);
        // This time the room already has a host, so the failure callback must deliver the expected
        // refusal message.
        assertEquals("房间已有主持人", result.get());
        RoomManager.INSTANCE.setCallbackListener(null);
    }
}
