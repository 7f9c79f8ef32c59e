/*
 * Signs a user in, creates a named sender and has ChatArea leave a red envelope from the sender to
 * the user, then logs the user in to IM. The test rewrites the saved user info to switch gender
 * and calls RouteHelper.sendRedEnvelopeMessages. It then checks the local database row for the
 * sender and the C2C conversation's local messages. A third call, after which the test waits for
 * the badge-update event, shows that a repeat leaves the message count at one.
 */
package redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppSession;
import app.ui.RouteHelper;
import server.BackendUser;
import server.ChatArea;
import server.ShopSession;

/** After login a woman gets one red-envelope card per sender, a man none. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeMessagesTest {

    private ShopSession session;
    private BackendUser sender;

    @Before
    public void logIn() {
        session = ShopSession.signIn();
        // The sender, the sender's profile and the envelope are written under the state lock, as
        // ShopSession does for every state change.
        synchronized (session.state()) {
            sender = session.state().createUser("13900000501");
            sender.profile.addProperty("nickname", "送红包的人");
            ChatArea.leaveRedEnvelope(session.state(), sender, session.user);
        }
        // IM login comes last, once the envelope exists on the server.
        ShopSession.loginToIm(session.user.uid);
    }

    @After
    public void close() {
        session.close();
    }

    private void setGender(int gender) {
        // Saves a minimal user-info reply holding only the uid and gender; clearing the cache
        // makes AppSession's next read take this value.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + session.user.uid + ",\"gender\":" + gender + "}}");
        AppSession.clearUserInfoCache();
    }

    @Test
    public void aWomanGetsOneCardPerSenderAfterEachLoginAManNone() {
        String uid = String.valueOf(sender.uid);
        setGender(1);
        RouteHelper.sendRedEnvelopeMessages();
        // With gender 1 no card is made: the database has no row for this user and sender.
        assertNull(RedEnvelopeMsgDbManager.getInstance().query(AppSession.getUidString(), uid));

        setGender(2);
        RouteHelper.sendRedEnvelopeMessages();
        // The row appears asynchronously, so it is polled for before the conversation is checked.
        ShopSession.await(() -> RedEnvelopeMsgDbManager.getInstance().query(AppSession.getUidString(), uid) != null);
        assertTrue(RouteHelper.hasRedEnvelope(TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid)));
        assertEquals(1, localMessages(uid));

        // the next login's list names the sender again: the card still last, no second one
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        // A repeat changes nothing that can be polled, so the badge update is the sign that the
        // list has been handled; the count is read after it.
        RouteHelper.sendRedEnvelopeMessages();
        ShopSession.await(() -> updates.count > 0);
        EventBus.getDefault().unregister(updates);
        assertEquals(1, localMessages(uid));
    }

    private static int localMessages(String uid) {
        // -1 marks "no answer yet", so an empty conversation (0) still ends the wait; onError
        // leaves -1 and the wait times out.
        int[] count = {-1};
        // Up to 50 local messages, with null as the starting message.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid).getLocalMessage(50, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        count[0] = messages.size();
                    }
                });
        ShopSession.await(() -> count[0] >= 0);
        return count[0];
    }

    /** Counts the conversation-badge updates the app posts once it has handled the list. */
    public static class Updates {
        int count;

        @Subscribe
        public void onEvent(CommonObjectEvenBus event) {
            // Other events posted on the default bus are ignored.
            if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_UpdateSubscript) {
                count++;
            }
        }
    }

}
