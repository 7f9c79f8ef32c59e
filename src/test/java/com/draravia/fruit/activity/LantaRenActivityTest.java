/*
 * Opens LantaRenActivity for users signed into a room on the shared backend and covers three
 * flows. The text chat refuses blank text and appends a posted message. A listener queues for a
 * seat, the host seats them, and they close, reopen and leave the mike. The host sees the saved
 * notice and seats a guest, a PK time saved by the host reaches a guest who enters later, and
 * give-to-all spends one gift per seat. Every opened controller is kept in opened, so that leave
 * can destroy it and clear the RoomManager singleton's listener before the next room opens.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.fruit.bean.LantaRenMsgBean;
import com.draravia.fruit.dialog.DialogPKSetting;
import com.draravia.fruit.dialog.LantaRenEditDialog;
import com.draravia.fruit.dialog.LantaRenMikeDialog;
import com.draravia.fruit.dialog.LantaRenWaitMikeDialog;
import com.draravia.fruit.viewmodel.LantaRenViewModelTest;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import lantaren.RoomManager;
import lantaren.SeatStatus;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;
import server.ShopSession;

/**
 * The voice room as the app opens it: the room shows, its text chat refuses empty text and
 * posts the rest; a listener queues for a seat, is seated, closes and opens their mike and leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class LantaRenActivityTest {

    /**
     * The helper tries up to 1500 rounds of idling plus a 10 ms sleep (at least 15 s), then checks
     * once more. A condition that turns true on the last round therefore still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void entersTheRoomAndChatsInIt() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser listener;
        synchronized (server.state()) {
            // 10000000 + nextInt(89999999) always gives an 8-digit number (10000000 to 99999998),
            // so each phone number has 11 digits and is random enough not to clash with users from
            // other tests on the shared server.
            BackendUser host = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            host.profile.addProperty("nickname", "房主");
            listener = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            listener.profile.addProperty("nickname", "听众");
            RoomArea.openRoom(server.state(), "夜聊房", host.uid);
        }
        ShopSession.signInToRooms(server, listener);
        // the dictionary, as the app's start loads it
        ShopSession.requestDictionary();

        opened.add(Robolectric.buildActivity(LantaRenActivity.class).setup());
        LantaRenActivity activity = opened.get(0).get();
        // The room name is loaded asynchronously and proves that the activity has joined the room;
        // the host's name is only checked afterwards.
        await(() -> "夜聊房".equals(activity.peekBinding().tvRoomName.getText().toString()));
        assertEquals("房主", activity.peekBinding().tvHostName.getText().toString());

        activity.peekBinding().btnChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LantaRenEditDialog dialog = null;
        // The edit dialog is a DialogFragment found among the fragments; if several were open, the
        // last match would win.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LantaRenEditDialog) dialog = (LantaRenEditDialog) fragment;
        }
        assertNotNull(dialog);
        EditText input = dialog.getDialog().findViewById(R.id.chat_message_input);
        input.setText("   ");
        // Sending goes through the editor action, so IME_ACTION_SEND goes through the same path as
        // the keyboard's send key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());

        IntSupplier messages = () -> activity.peekBinding().rvMessageList.getAdapter().getItemCount();
        // The count is taken first so that the new message must add exactly one row; a duplicate
        // row would fail the equality check.
        int before = messages.getAsInt();
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> messages.getAsInt() > before);
        assertEquals(before + 1, messages.getAsInt());
        assertEquals(LantaRenMsgBean.MSG, lastRow(activity).getType());
        assertEquals("大家好", lastRow(activity).getMsg());
        leave(activity);
    }

    private static BackendUser user(BackendServer server, String nickname) {
        synchronized (server.state()) {
            BackendUser user = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", nickname);
            return user;
        }
    }

    /** The open room as user enters it from an invite card: signed in, the dictionary loaded. */
    private LantaRenActivity enter(BackendServer server, BackendUser user, String roomName) throws InterruptedException {
        ShopSession.signInToRooms(server, user);
        ShopSession.requestDictionary();
        // The activity takes no extras; the room comes from the signed-in user's session, and the
        // method returns only once that room's name shows.
        ActivityController<LantaRenActivity> controller = Robolectric.buildActivity(LantaRenActivity.class).setup();
        opened.add(controller);
        LantaRenActivity activity = controller.get();
        await(() -> roomName.equals(activity.peekBinding().tvRoomName.getText().toString()));
        return activity;
    }

    private final List<ActivityController<LantaRenActivity>> opened = new ArrayList<>();

    /** Leaves the room: the activity is destroyed (its requests dropped) before the next one opens. */
    private void leave(LantaRenActivity activity) {
        // The activity is finished, then its controller is driven through pause, stop and destroy.
        // RoomManager.INSTANCE is a process-wide singleton, so its callback listener is cleared
        // too; otherwise it would keep calling into the destroyed activity during the next test.
        activity.finish();
        for (ActivityController<LantaRenActivity> controller : opened) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RoomManager.INSTANCE.setCallbackListener(null);
    }

    private static LantaRenMsgBean lastRow(LantaRenActivity activity) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) activity.peekBinding().rvMessageList.getAdapter()).getData();
        // An empty list yields a blank bean instead of failing, so await conditions can call
        // getType before any row exists.
        return rows.isEmpty() ? new LantaRenMsgBean() : (LantaRenMsgBean) rows.get(rows.size() - 1);
    }

    private static <T extends Fragment> T shown(LantaRenActivity activity, Class<T> type) {
        // the dialog's bindings run on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is returned; the AssertionError names the
            // type when none is shown.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits until the room group's attribute key, as the IM reads it, holds text. */
    private static void awaitAttribute(String groupId, String key, String text) throws InterruptedException {
        // A non-null value means no request is in flight. When that value lacks the text, it is
        // set to null and one getGroupAttributes request is sent, whose callback stores either the
        // key's value ("null" if the key is absent) or the error text. At most one request is ever
        // pending across the polling rounds.
        AtomicReference<String> read = new AtomicReference<>("");
        await(() -> {
            if (read.get() != null) {
                if (read.get().contains(text)) return true;
                read.set(null);
                V2TIMManager.getGroupManager().getGroupAttributes(groupId, null, new V2TIMValueCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> attributes) {
                        read.set(String.valueOf(attributes.get(key)));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        read.set(desc);
                    }
                });
            }
            return false;
        });
    }

    @Test
    public void aListenerQueuesTakesTheSeatTheHostGivesAndLeavesIt() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "房主");
        BackendUser listener = user(server, "听众");
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            room = RoomArea.openRoom(server.state(), "排麦房", host.uid);
        }
        LantaRenActivity activity = enter(server, listener, "排麦房");
        // in the room: its seats shown, the listener off them
        await(() -> RoomManager.INSTANCE.getRoomId() == room.id && !activity.viewModel.getSeatList().getValue().isEmpty());
        assertTrue(activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.RequestMicStatus);
        // the room writes the seats it loaded back to the group (SeatInfo's "online") before the host changes them
        awaitAttribute(room.groupId(), "seat_list", "online");

        activity.peekBinding().upMikeView.performClick();
        // The up-mike view opens the waiting dialog; its btn_mike puts the listener into the
        // server room's waiting set, and the app's status then moves to WaitingStatus.
        shown(activity, LantaRenWaitMikeDialog.class).getDialog().findViewById(R.id.btn_mike).performClick();
        await(() -> {
            synchronized (server.state()) {
                return room.waiting.contains(listener.uid);
            }
        });
        await(() -> activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.WaitingStatus);

        // the host seats the listener: the mic notice shows in the listener's room
        assertEquals("ok", LantaRenViewModelTest.asUser(server, host, "s/game/AllowPlay",
                "{\"room_id\":" + room.id + ",\"player_uid\":\"" + listener.uid + "\"}"));
        await(() -> lastRow(activity).getType() == LantaRenMsgBean.UP_MIKE);
        assertEquals(2, lastRow(activity).getMikeNum());
        // the seat's dialog (the mic button opens it once the room shows the seat) closes the
        // user's own mike and opens it again, then leaves the seat
        await(() -> activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.MicOpenStatus);
        // A new LantaRenMikeDialog is shown for each action, and shown() waits for its bindings
        // before its button is clicked.
        new LantaRenMikeDialog().show(activity.getSupportFragmentManager(), "mike");
        shown(activity, LantaRenMikeDialog.class).getDialog().findViewById(R.id.mic_button).performClick();
        await(() -> activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.MicClosedStatus);
        assertEquals("关麦成功", ShadowToast.getTextOfLatestToast());
        new LantaRenMikeDialog().show(activity.getSupportFragmentManager(), "mike");
        shown(activity, LantaRenMikeDialog.class).getDialog().findViewById(R.id.mic_button).performClick();
        await(() -> activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.MicOpenStatus);
        synchronized (server.state()) {
            // After the mike is reopened, the server's status for seat index 1 is 1 again; after
            // the listener leaves, seats[1] becomes 0.
            assertEquals(1, room.status[1]);
        }
        new LantaRenMikeDialog().show(activity.getSupportFragmentManager(), "mike");
        shown(activity, LantaRenMikeDialog.class).getDialog().findViewById(R.id.btn_leave_mic).performClick();
        await(() -> "下麦成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            assertEquals(0, room.seats[1]);
        }
        leave(activity);
    }

    /** The host's own seat changes reach the host's room; the saved notice and PK time show. */
    @Test
    public void theHostsRoomFollowsTheHostAndShowsTheSavedNoticeAndPkTime() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "房主");
        BackendUser guest = user(server, "嘉宾");
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            room = RoomArea.openRoom(server.state(), "主持房", host.uid);
        }
        // The notice is saved and the guest queues before the host enters, so the host's room must
        // pick up both from the server: the notice text and a ConnectRequestStatus for the waiting
        // guest.
        assertEquals("ok", LantaRenViewModelTest.asUser(server, host, "s/game/SetRoomInfo",
                "{\"room_id\":" + room.id + ",\"notice\":\"今晚八点开黑\"}"));
        assertEquals("ok", LantaRenViewModelTest.asUser(server, guest, "s/game/JoinWait", "{\"room_id\":" + room.id + "}"));
        LantaRenActivity activity = enter(server, host, "主持房");
        await(() -> activity.viewModel.getSeatStatus().getValue() instanceof SeatStatus.ConnectRequestStatus);

        activity.peekBinding().btnNotice.performClick();
        TextView notice = activity.peekNoticePop().getContentView().findViewById(R.id.tv_content);
        await(() -> "今晚八点开黑".equals(notice.getText().toString()));
        assertEquals("今晚八点开黑", notice.getText().toString());
        // The edit icon is visible because the viewer is the host.
        assertEquals(View.VISIBLE, activity.peekNoticePop().getContentView().findViewById(R.id.iv_edit).getVisibility());
        activity.peekNoticePop().dismiss();

        // The host seats the guest from the app itself; the guest becomes the second entry (index
        // 1) of the two-seat list.
        activity.viewModel.allowPlayer(String.valueOf(guest.uid), null, null, null);
        await(() -> activity.viewModel.getSeatList().getValue().size() == 2);
        assertEquals(String.valueOf(guest.uid), activity.viewModel.getSeatList().getValue().get(1).uid);

        // PK time 60 saved in the settings; a guest who enters next counts down from it
        DialogPKSetting pk = new DialogPKSetting();
        pk.show(activity.getSupportFragmentManager(), "pk");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking item 1 of the PK adapter and saving writes "60" under the group's pk_time
        // attribute. The host then leaves, and the guest who enters reads 60 from the room.
        pk.getPkAdapter().getOnItemClickListener().onItemClick(pk.getPkAdapter(), null, 1);
        pk.getDialog().findViewById(R.id.btn_save).performClick();
        awaitAttribute(room.groupId(), "pk_time", "60");
        leave(activity);
        LantaRenActivity guestRoom = enter(server, guest, "主持房");
        await(() -> guestRoom.viewModel.getPkTime().getValue() == 60);
        // The countdown starts from the saved 60 and is stopped before leaving, so no timer runs
        // on after the room closes.
        guestRoom.viewModel.startPkCountdown(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, (int) guestRoom.viewModel.getPkCountdown().getValue());
        guestRoom.viewModel.stopPkCountdown();
        leave(guestRoom);
    }

    /** Give-to-all gives each seat, the host's included, one gift. */
    @Test
    public void giveToAllGivesEachSeatOnce() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host = user(server, "房主");
        BackendUser seated = user(server, "麦上");
        BackendUser giver = user(server, "送礼人");
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            // The giver has a balance of 50. The seated user joins the wait list and is allowed
            // onto a seat, so the room has two seats: the host and 麦上.
            giver.balances.put("meng_blance", 50L);
            room = RoomArea.openRoom(server.state(), "礼物房", host.uid);
        }
        assertEquals("ok", LantaRenViewModelTest.asUser(server, seated, "s/game/JoinWait", "{\"room_id\":" + room.id + "}"));
        assertEquals("ok", LantaRenViewModelTest.asUser(server, host, "s/game/AllowPlay",
                "{\"room_id\":" + room.id + ",\"player_uid\":\"" + seated.uid + "\"}"));
        LantaRenActivity activity = enter(server, giver, "礼物房");
        // the giver's balance, as the app's start loads the user's info
        ShopSession.loadUserInfo();
        // The gift list must be loaded along with both seats before the gift panel is opened.
        await(() -> activity.viewModel.getSeatList().getValue().size() == 2 && LantaRenActivity.Companion.peekGiftList(activity) != null);

        activity.peekBinding().btnGift.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gift panel's views are looked up from the window's decor view instead of the
        // binding.
        View window = activity.getWindow().getDecorView();
        window.findViewById(R.id.tv_click_info).performClick();
        window.findViewById(R.id.tv_present_gift).performClick();
        await(() -> lastRow(activity).getType() == LantaRenMsgBean.GIFT);
        assertEquals("房主,麦上", lastRow(activity).getGiftUser());
        // The balance goes from 50 to 48: two seats, one gift each, at 1 each.
        assertEquals(48, giver.balance("meng_blance"));
        leave(activity);
    }
}
