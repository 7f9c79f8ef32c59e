/*
 * A Robolectric test of the voice room host's invite dialog against the shared backend. Under the
 * state's lock it creates a host, a friend and a room, stores the host's login in shared
 * preferences and refreshes the session. It then pushes a FragmentActivity onto the activity stack
 * and builds the dialog for the room. It polls until the dialog's first fragment has loaded users
 * and shows their count. It finds the friend's row, forces the list to lay out, and clicks that
 * row's message button. It then checks that the chat activity was started for the friend.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.InvitationUserBean;
import com.draravia.fruit.fragment.InvitationUserFragment;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.RoomArea;

/** The host's invite list of the voice room; a row's message button opens the chat with that user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class InvitationDialogTest {

    /**
     * Polls up to 1000 times, 10 ms apart, draining the main looper on each pass; a timeout just
     * returns.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsUsersOutsideTheRoomAndOpensAChat() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser host;
        BackendUser friend;
        RoomArea.VoiceRoom room;
        synchronized (server.state()) {
            host = server.state().createUser("134" + (10000000 + server.state().random.nextInt(89999999)));
            friend = server.state().createUser("134" + (10000000 + server.state().random.nextInt(89999999)));
            // Only the friend gets a nickname; the friend never joins the room, so they should be
            // listed as outside it.
            friend.profile.addProperty("nickname", "想上麦的人");
            room = RoomArea.openRoom(server.state(), "邀请房", host.uid);
            // The host is the one logged in, because the invite list belongs to the room's host.
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + host.uid + ",\"token\":\""
                            + server.state().issueToken(host) + "\"}}");
        }
        AppSession.updateLoginState();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));

        InvitationDialog dialog = new InvitationDialog(room.id);
        // The first fragment holds the user list that is checked below.
        InvitationUserFragment online = (InvitationUserFragment) dialog.fragments.get(0);
        await(() -> online.getCount2() > 0 && dialog.tabNumber1.getVisibility() == View.VISIBLE);
        // The tab shows the fragment's count followed by 人, so 12 users read "12人".
        assertEquals(online.getCount2() + "人", dialog.tabNumber1.getText().toString());
        int row = -1;
        for (int i = 0; i < online.users.size(); i++) {
            InvitationUserBean.ResBean.ListBean user = online.users.get(i);
            // Keeps the adapter position of the friend's row; the friend's uid is unique, so at
            // most one row matches.
            if (user.getUid() == friend.uid) row = i;
        }
        online.recyclerView.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // measure(0, 0) followed by a layout 100000 pixels tall makes the list bind a view for
        // every row, so the view holder lookup below finds the friend's row.
        online.recyclerView.measure(0, 0);
        online.recyclerView.layout(0, 0, 1080, 100000);
        View item = online.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(R.id.tv_send_mes).performClick();
        // The chat start is recorded on the application's shadow, not the activity's.
        Intent chat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(DialogChatActivity.class.getName(), chat.getComponent().getClassName());
        // Opening the chat also sets UikitHttp's static toUid to the friend's uid.
        assertEquals(String.valueOf(friend.uid), com.draravia.fruit.http.UikitHttp.toUid);
    }
}
