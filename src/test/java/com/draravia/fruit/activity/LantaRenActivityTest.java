package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.draravia.fruit.dialog.LantaRenEditDialog;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import lantaren.RoomManager;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;
import server.ShopSession;

/** D1: the voice room as the app opens it: the room shows, and its text chat refuses empty text and posts the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class LantaRenActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void entersTheRoomAndChatsInIt() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser listener;
        synchronized (server.state()) {
            BackendUser host = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            host.profile.addProperty("nickname", "房主");
            listener = server.state().createUser("133" + (10000000 + server.state().random.nextInt(89999999)));
            listener.profile.addProperty("nickname", "听众");
            RoomArea.openRoom(server.state(), "夜聊房", host.uid);
        }
        ShopSession.signInToRooms(server, listener);
        // the dictionary, as the app's start loads it
        ShopSession.requestDictionary();

        LantaRenActivity activity = Robolectric.buildActivity(LantaRenActivity.class).setup().get();
        await(() -> "夜聊房".equals(activity.peekBinding().tvRoomName.getText().toString()));
        assertEquals("房主", activity.peekBinding().tvHostName.getText().toString());

        activity.peekBinding().btnChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LantaRenEditDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LantaRenEditDialog) dialog = (LantaRenEditDialog) fragment;
        }
        assertNotNull(dialog);
        EditText input = dialog.getDialog().findViewById(R.id.chat_message_input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());

        IntSupplier messages = () -> activity.peekBinding().rvMessageList.getAdapter().getItemCount();
        int before = messages.getAsInt();
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> messages.getAsInt() > before);
        assertEquals(before + 1, messages.getAsInt());
        activity.finish();
        RoomManager.INSTANCE.setCallbackListener(null);
    }
}
