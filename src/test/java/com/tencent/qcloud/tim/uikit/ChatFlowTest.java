/*
 * Signs a user in and creates a named peer on the shared server, logs the user in to IM, and keeps
 * a ChatSearchActivity running so ChatLauncher has a screen to start from. Each test opens a chat
 * through ChatLauncher and builds the ChatActivity from the intent that was started. It waits for
 * the chat's message repository to initialise, types and sends a text, and polls the message
 * adapter for the text's status. The first test also hosts a ConversationFragment to see the
 * message arrive as the peer's last message; the second sends to a uid no user has and expects the
 * failed mark.
 */
package com.tencent.qcloud.tim.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.conversation.ConversationFragment;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.account.ChatLauncher;
import server.BackendServer;
import server.BackendUser;
import server.ShopSession;
import server.Views;

/** A text sent in a chat opened through the app reaches the message list and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {
    private BackendServer server;
    private BackendUser me;
    private BackendUser peer;
    /**
     * Kept so closeChat can destroy the chat screen; it stays null when a test fails before open
     * runs.
     */
    private ActivityController<ChatActivity> chatScreen;
    /**
     * Built in signIn for every test and destroyed in closeChat.
     */
    private ActivityController<ChatSearchActivity> searchScreen;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.shared();
        me = ShopSession.signInAs("13900000001");
        // The peer is created and named under the state's lock, the same lock ShopSession holds
        // around every state change.
        synchronized (server.state()) {
            peer = server.state().createUser("13900000002");
            peer.profile.addProperty("nickname", "Bob");
        }
        // loginToIm waits until the IM login succeeds, so each chat below starts with the user
        // logged in.
        ShopSession.loginToIm(me.uid);
        // ChatLauncher is called from a screen of the app and looks at the one on top
        searchScreen = Robolectric.buildActivity(ChatSearchActivity.class).setup();
    }

    @Test
    public void textSentInChatShowsInMessagesAndConversations() throws Exception {
        ChatLauncher.openChat(String.valueOf(peer.uid), "Bob");
        // ChatLauncher only starts an activity; the test reads the intent it started and builds
        // the screen from it, so the extras reach ChatActivity just as the app set them.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity chat = open(started);
        // Waits until the repository keyed by the peer's id reports that it is initialised, before
        // any text is typed.
        await(() -> com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository.getInstance(String.valueOf(peer.uid)).isInit());

        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("你好 Bob");
        chat.findViewById(R.id.send_btn).performClick();

        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        MessageListAdapter adapter = (MessageListAdapter) messages.getAdapter();
        // Both conditions must hold: a message that is listed but not yet marked sent doesn't end
        // the wait.
        await(() -> adapter.getDataSource().size() == 1
                && adapter.getDataSource().get(0).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
        // getExtra holds the text of the message; String.valueOf turns a null extra into a failed
        // comparison rather than an exception.
        assertEquals("你好 Bob", String.valueOf(adapter.getDataSource().get(0).getExtra()));

        // A plain FragmentActivity hosts the fragment, so the conversation list is built only
        // after the send.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        ConversationListLayout list = host.findViewById(R.id.conversation_list);
        // pinned conversations (the customer service) may come first: the peer's is found by id
        String peerId = String.valueOf(peer.uid);
        // Keeps polling while the peer's row is missing or has no last message yet.
        await(() -> Views.conversation(list, peerId) != null
                && Views.conversation(list, peerId).getLastMessage() != null);
        assertEquals("你好 Bob", String.valueOf(Views.conversation(list, peerId).getLastMessage().getExtra()));
        // the server's copy came back to this IM and stands in for the shown message: still one
        assertEquals(1, adapter.getDataSource().size());
    }

    /** The server refuses a text to nobody: the message stays in the list, marked failed for the retry. */
    @Test
    public void textToUnknownUserIsMarkedFailed() throws Exception {
        ChatLauncher.openChat("999999", "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity chat = open(started);
        // The adapter is fetched once; the wait below reads its data source as it changes.
        MessageListAdapter adapter = (MessageListAdapter) ((RecyclerView) chat.findViewById(R.id.chat_message_layout)).getAdapter();
        await(() -> com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository.getInstance("999999").isInit());

        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("hi");
        chat.findViewById(R.id.send_btn).performClick();

        // Waits for the one message to reach the send-fail status; the next assert checks that its
        // custom string carries the failed mark too.
        await(() -> adapter.getDataSource().size() == 1
                && adapter.getDataSource().get(0).getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL);
        assertTrue(com.tencent.qcloud.tim.uikit.utils.CustomStrUtils.isMsgFail(adapter.getDataSource().get(0).getCustomStr()));
    }

    /** The chat screen, closed after the test: an open one would take the next test's openChat. */
    private ChatActivity open(Intent started) {
        // setup takes the activity through create, start and resume with the intent that was
        // started, as the system would.
        chatScreen = Robolectric.buildActivity(ChatActivity.class, started).setup();
        return chatScreen.get();
    }

    @After
    public void closeChat() {
        // Null when a test failed before open; searchScreen is always set, by signIn.
        if (chatScreen != null) {
            chatScreen.destroy();
        }
        searchScreen.destroy();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of 10 ms (about 20 s), each one idling the main looper so that posted
        // IM and HTTP callbacks run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
