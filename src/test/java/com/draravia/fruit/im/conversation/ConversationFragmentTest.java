/*
 * Exercises the conversation list fragment against the backend. Messages are posted into the
 * signed-in user's mailbox, the IM login pulls them, and the fragment's adapter is polled until
 * the matching rows appear. The first test also opens the search screen, which filters the same
 * conversations by title and launches a chat. It then drives the list's private delete listener to
 * check that the service row refuses deletion while a peer's row is removed. The second test
 * checks that an older conversation rises to the top when a new message arrives; find is the
 * shared row lookup by conversation id.
 */
package com.draravia.fruit.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.activity.ChatSearchActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.R;
import com.draravia.fruit.bean.DictBean;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import app.json.JsonUtils;
import app.ui.AppSession;
import server.BackendState;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.ShopSession;
import server.Views;

/** Messages another user and the customer service send show in the list, are searched; the delete rules. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    private final ShopSession session = ShopSession.signIn();

    @After
    public void close() {
        session.close();
    }

    @Test
    public void theServiceConversationStaysAndAPeersIsDeleted() throws Exception {
        BackendUser peer;
        synchronized (session.state()) {
            peer = session.state().createUser("13900000301");
            // The search below matches this nickname as the conversation title.
            peer.profile.addProperty("nickname", "阿杰");
            String text = "{\"elems\":[{\"type\":\"Text\",\"text\":\"在吗\"}]}";
            // The same text body is sent from the peer and from the customer service account to
            // the signed-in user.
            ImArea.mailbox(session.state()).post(peer.uid, session.user.uid, null, JsonParser.parseString(text));
            ImArea.mailbox(session.state()).post(BackendState.CUSTOMER_SERVICE_UID, session.user.uid, null,
                    JsonParser.parseString(text));
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + session.user.uid + "}}");
        AppSession.clearUserInfoCache();
        // The dictionary is fetched from the backend and stored before the fragment is built.
        AppSession.setDictBean(JsonUtils.fromJson(session.post("dict/GetDict", "{\"label\":\"global\"}").toString(), DictBean.class));
        ShopSession.loginToIm(session.user.uid);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        ConversationListLayout list = host.findViewById(R.id.conversation_list);
        ConversationListAdapter conversations = list.getAdapter();
        // Both rows must be present before the unread count is read; the service row is found by
        // the id 8000.
        ShopSession.await(() -> find(conversations, String.valueOf(peer.uid)) != null
                && find(conversations, "8000") != null);
        // One message from the peer gives an unread count of 1.
        assertEquals(1, find(conversations, String.valueOf(peer.uid)).getUnRead());

        // the search screen filters these conversations by title and opens the chat
        ActivityController<ChatSearchActivity> search = Robolectric.buildActivity(ChatSearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.etSearch)).setText("阿杰");
        ConversationListLayout found = search.get().findViewById(R.id.conversation_list);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), Views.placeholders(Views.row(found, 0)));
        // Clicking the only row must start the chat with the peer's id in the serialized ChatInfo.
        found.getOnItemClickListener().onItemClick(found, found.getAdapter().getItem(0));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(peer.uid), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        search.destroy();

        // The delete listener is a private field, so reflection reaches it and the test calls it
        // directly instead of through the row's UI.
        Field field = ConversationListLayout.class.getDeclaredField("mOnDeleteClickListener");
        field.setAccessible(true);
        ConversationListLayout.OnDeleteClickListener delete = (ConversationListLayout.OnDeleteClickListener) field.get(list);
        delete.onDeleteClick(list, find(conversations, "8000"));
        // Deleting the service row only shows a toast; the row remains, as the last check
        // confirms.
        assertEquals("客服聊天不可删除", ShadowToast.getTextOfLatestToast());
        delete.onDeleteClick(list, find(conversations, String.valueOf(peer.uid)));
        // Removal of a peer's row shows up asynchronously, so the test waits for it to leave the
        // adapter.
        ShopSession.await(() -> find(conversations, String.valueOf(peer.uid)) == null);
        assertTrue(find(conversations, "8000") != null);
    }

    /** A new message from a chat below the first moves its row to the top (no service row there). */
    @Test
    public void aNewMessageMovesItsConversationToTheTop() {
        BackendUser earlier;
        BackendUser later;
        synchronized (session.state()) {
            earlier = session.state().createUser("13900000302");
            later = session.state().createUser("13900000303");
            ImArea.mailbox(session.state()).post(earlier.uid, session.user.uid, null, ImSdkArea.textBody("在吗"))
                    .addProperty("time", System.currentTimeMillis() / 1000 - 60);
            ImArea.mailbox(session.state()).post(later.uid, session.user.uid, null, ImSdkArea.textBody("一起玩"));
        }
        ShopSession.loginToIm(session.user.uid);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        ConversationListAdapter conversations = ((ConversationListLayout) host.findViewById(R.id.conversation_list)).getAdapter();
        // Starting order: the later peer's row at index 0 and the earlier peer's row at index 1.
        ShopSession.await(() -> conversations.getItemCount() == 2
                && String.valueOf(earlier.uid).equals(conversations.getItem(1).getId()));

        synchronized (session.state()) {
            ImArea.mailbox(session.state()).post(earlier.uid, session.user.uid, null, ImSdkArea.textBody("人呢"));
        }
        // The new message raises the earlier peer's unread count from 1 to 2; either index is
        // accepted so the wait ends once the count changes, and the position is asserted
        // afterwards.
        ShopSession.await(() -> conversations.getItem(0).getUnRead() == 2 || conversations.getItem(1).getUnRead() == 2);
        assertEquals(String.valueOf(earlier.uid), conversations.getItem(0).getId());
    }

    /**
     * Linear scan of the adapter for the row whose id equals the given one, returning null when
     * absent. The waits use this both to detect arrival and deletion; equals is called on id, so
     * id must not be null.
     */
    private static ConversationInfo find(ConversationListAdapter adapter, String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(adapter.getItem(i).getId())) {
                return adapter.getItem(i);
            }
        }
        return null;
    }
}
