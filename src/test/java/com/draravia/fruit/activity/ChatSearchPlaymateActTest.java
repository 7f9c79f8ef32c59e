/*
 * Drives the playmate search screen against a signed-in ShopSession. Pressing search with no text
 * only shows a prompt toast. A term that two users' nicknames share lists only the one the session
 * user follows. Tapping that row starts ChatActivity with a ChatInfo whose id is that friend's
 * uid.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendUser;
import server.ShopSession;

/** Searching the followed playmates by nickname, the empty check, and opening the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchPlaymateActTest {

    /**
     * JUnit makes a new instance for each test method, so each test signs in its own session and
     * close() releases it afterwards.
     */
    private final ShopSession session = ShopSession.signIn();

    @After
    public void close() {
        session.close();
    }

    @Test
    public void aFollowedPlaymateIsFoundAndItsChatOpens() {
        BackendUser friend;
        // Users are created while holding the state's monitor. Both nicknames contain "峡谷", but
        // only the friend's uid goes into follows, so a single result shows that unfollowed users
        // are filtered out.
        synchronized (session.state()) {
            friend = session.state().createUser("13900000201");
            friend.profile.addProperty("nickname", "峡谷队友");
            BackendUser stranger = session.state().createUser("13900000202");
            stranger.profile.addProperty("nickname", "峡谷路人");
            session.user.follows.add(friend.uid);
        }
        ChatSearchPlaymateAct search = Robolectric.buildActivity(ChatSearchPlaymateAct.class).setup().get();
        search.findViewById(R.id.playmate_searchbtn).performClick();
        assertEquals("请输入要搜索的星悦ID/昵称", ShadowToast.getTextOfLatestToast());

        search.searchEdit.setText("峡谷");
        search.findViewById(R.id.playmate_searchbtn).performClick();
        // The search answers asynchronously. The test polls until a row arrives, then asserts
        // there is exactly one, so a late second row would still fail the assertion after it.
        ShopSession.await(() -> search.playmateAdapter.getData().size() > 0);
        assertEquals(1, search.playmateAdapter.getData().size());
        assertEquals(friend.uid, search.playmateAdapter.getItem(0).uid);

        // onItemClick is static and does not use the view, so null stands in for the row view;
        // position 0 is the friend found above.
        ChatSearchPlaymateAct.onItemClick(search.playmateAdapter, null, 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the uid as a decimal string, the same form the search screen's
        // ChatInfo carries.
        assertEquals(String.valueOf(friend.uid), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }
}
