/*
 * A Robolectric test that hosts GameChatFragment in a plain FragmentActivity, with a C2C ChatInfo
 * for a freshly created peer. signInToIm creates the session and the peer and logs into IM before
 * the host activity exists. The test sends a text from the fragment and waits for it to succeed,
 * then has the peer reply through the backend mailbox and checks that tapping the avatar opens
 * that peer's profile. close tears the host down, runs what is left on the main looper and then
 * closes the session.
 */
package com.draravia.fruit.im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.ShopSession;

/** The in-game chat panel: a text sent there is delivered through the server. */
@RunWith(RobolectricTestRunner.class)
public class GameChatFragmentTest {

    private ShopSession session;
    private BackendUser peer;
    private ActivityController<FragmentActivity> host;

    @Before
    public void signInToIm() {
        session = ShopSession.signIn();
        synchronized (session.state()) {
            // 10000000 plus a value below 89999999 stays within 10000000..99999998, so the number
            // is always 135 followed by eight digits.
            peer = session.state().createUser("135" + (10000000 + session.state().random.nextInt(89999999)));
        }
        ShopSession.loginToIm(session.user.uid);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void close() {
        host.pause().stop().destroy();
        // Idling after destroy runs callbacks that the teardown posted, before the session closes.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void aTextSentInThePanelIsDelivered() {
        ChatInfo chat = new ChatInfo();
        chat.setType(TIMConversationType.C2C);
        chat.setId(String.valueOf(peer.uid));
        chat.setChatName("对手");
        UikitHttp.toUid = chat.getId(); // as ChatLauncher sets it before a chat opens
        Bundle arguments = new Bundle();
        arguments.putSerializable("chatInfo", chat);
        GameChatFragment panel = new GameChatFragment();
        panel.setArguments(arguments);
        // commitNow adds the fragment synchronously, so its views exist for the lookups below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // The text is sent only after the peer's message repository has finished initialising.
        ShopSession.await(() -> ChatMsgRepository.getInstance(String.valueOf(peer.uid)).isInit());

        ((EditText) host.get().findViewById(R.id.chat_message_input)).setText("来一局");
        host.get().findViewById(R.id.send_btn).performClick();
        MessageListAdapter messages = (MessageListAdapter) ((RecyclerView) host.get().findViewById(R.id.chat_message_layout)).getAdapter();
        // Row count and status are polled together, since the row appears before its status turns
        // to success.
        ShopSession.await(() -> messages.getDataSource().size() == 1
                && messages.getDataSource().get(0).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
        assertEquals("来一局", String.valueOf(messages.getDataSource().get(0).getExtra()));

        // the opponent's answer: a tap on their avatar opens their profile
        synchronized (session.state()) {
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, null, ImSdkArea.textBody("好"));
        }
        ShopSession.await(() -> messages.getDataSource().size() == 2);
        // Position 2 for data index 1: in this adapter, positions run one ahead of data indices.
        messages.getOnItemClickListener().onUserIconClick(null, 2, messages.getDataSource().get(1));
        Intent profile = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(peer.uid), profile.getStringExtra(UserDetailActivity.EXTRA_UID));
    }
}
