/*
 * A Robolectric test of DialogChatActivity, the mini chat panel opened for one peer. The test
 * creates a peer and a family owned by the signed-in user, stores user info holding that user's
 * uid, clears AppSession's user-info cache and logs into IM. RouteHelper.openChatWithUser then
 * starts the panel over a ChatSearchActivity, and the panel is built from that intent. Each invite
 * the panel sends is checked in the peer's backend mailbox, then the peer's reply is used to open
 * the profile, and 关闭 finishes the panel.
 */
package com.draravia.fruit.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppSession;
import app.ui.RouteHelper;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.RoomArea;
import server.ShopSession;

/** The mini chat panel opened for a user invites them to the family and to a game, opens their profile; 关闭 closes it. */
@RunWith(RobolectricTestRunner.class)
public class DialogChatActivityTest {

    /**
     * A field initialiser, so each test instance signs in afresh; close ends the session.
     */
    private final ShopSession session = ShopSession.signIn();

    @After
    public void close() {
        session.close();
    }

    @Test
    public void theMiniChatSendsTheFamilyAndGameInvites() throws Exception {
        BackendUser peer;
        synchronized (session.state()) {
            peer = session.state().createUser("13900000601");
            RoomArea.createFamily(session.state(), session.user, "星悦家族");
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + session.user.uid + "}}");
        // The cache is cleared after the stored user info is written, in that order, before the IM
        // login.
        AppSession.clearUserInfoCache();
        ShopSession.loginToIm(session.user.uid);

        // opened over the screen on top, as the user card and the web bridge do
        ActivityController<ChatSearchActivity> top = Robolectric.buildActivity(ChatSearchActivity.class).setup();
        RouteHelper.openChatWithUser(String.valueOf(peer.uid));
        // Taken from top's started-activity queue, because the route starts the panel over that
        // screen.
        Intent started = shadowOf(top.get()).getNextStartedActivity();
        ActivityController<DialogChatActivity> panel = Robolectric.buildActivity(DialogChatActivity.class, started).setup();
        ChatLayout chat = panel.get().findViewById(R.id.chat_layout);

        chat.getTitleBar().getInvitationFamily().performClick();
        ShopSession.await(() -> "邀请成功".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Exactly one message is in the peer's mailbox after the family invite, and it names the
        // family.
        assertEquals(1, ImArea.mailbox(session.state()).fetch(peer.uid, 0).size());
        assertTrue(ImArea.mailbox(session.state()).fetch(peer.uid, 0).get(0).toString().contains("星悦家族"));

        // A pause in real time, not in looper time, between the two invites.
        Thread.sleep(650);
        chat.getInputLayout().getGameInvitation().performClick();
        // The game invite arrives as the second mailbox message, at index 1.
        ShopSession.await(() -> ImArea.mailbox(session.state()).fetch(peer.uid, 0).size() == 2);
        assertTrue(ImArea.mailbox(session.state()).fetch(peer.uid, 0).get(1).toString().contains("邀请你一起玩游戏"));

        // the peer's reply: a tap on their avatar opens their profile
        synchronized (session.state()) {
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, null, ImSdkArea.textBody("好"));
        }
        MessageListAdapter messages = (MessageListAdapter) chat.getMessageLayout().getAdapter();
        // last gives an empty MessageInfo while the list is empty, so the poll can call getExtra
        // before any row exists.
        ShopSession.await(() -> "好".equals(String.valueOf(last(messages).getExtra())));
        // The listener is called directly, with no view and the adapter position of the last row
        // (item count − 1).
        messages.getOnItemClickListener().onUserIconClick(null, messages.getItemCount() - 1, last(messages));
        Intent profile = shadowOf(panel.get()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(peer.uid), profile.getStringExtra(UserDetailActivity.EXTRA_UID));

        panel.get().findViewById(R.id.chat_finish).performClick();
        // chat_finish finishes the panel; it is destroyed before the screen under it.
        assertTrue(panel.get().isFinishing());
        panel.destroy();
        top.destroy();
    }

    private static MessageInfo last(MessageListAdapter messages) {
        return messages.getDataSource().isEmpty() ? new MessageInfo()
                : messages.getDataSource().get(messages.getDataSource().size() - 1);
    }
}
