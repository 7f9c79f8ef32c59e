/*
 * Checks that the mine tab shows the signed-in user's nickname and ID and picks up a renamed
 * nickname after a refresh. It also checks that its avatar and customer-service entry start the
 * right screens. Each test signs in against the in-process backend and waits for the user-info
 * refresh, polling the main looper. It then attaches the fragment to a Robolectric activity and
 * reads its views or the intents that activity recorded.
 */
package com.draravia.fruit.im.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.account.UserInfoLoader;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ShopSession;

/** The native mine tab shows the signed-in user, follows a refresh of their info and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        // Both caches are cleared, so neither the login nor the loaded user info leaks into the
        // next test.
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
    }

    @Test
    public void showsTheUserAndTheirRenamedNickname() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        String token;
        // The backend's state is shared with the server thread, so creating the user, setting its
        // nickname and issuing its token happen under the state's lock.
        synchronized (server.state()) {
            // 10000000 plus a value below 89999999 always gives eight digits, so the number has
            // eleven characters; a draw of 0 gives "12810000000".
            user = server.state().createUser("128" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", "小橘");
            token = server.state().issueToken(user);
        }
        // The login info is written in the stored form the app reads it from, holding the new uid
        // and its token.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        // Without this, the session would keep the cached login and not read the one just stored.
        AppSession.clearLoginInfoCache();
        refreshUserInfo();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment mine = new PersonalCenterFragment();
        // commitNow creates the fragment's views at once, so the assertions below can read them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals("小橘", mine.layout.nicknameTv.getText().toString());
        assertEquals("ID:" + user.uid, mine.layout.uidTv.getText().toString());

        // The backend profile is changed in place; the fragment is not recreated, so the next
        // assertion shows it follows the refresh.
        user.profile.addProperty("nickname", "大橘");
        refreshUserInfo();
        assertEquals("大橘", mine.layout.nicknameTv.getText().toString());
    }

    /** A tap on the avatar opens the user's own profile page; 联系客服 opens the chat with customer service. */
    @Test
    public void theAvatarOpensTheProfileAndCustomerServiceItsChat() throws InterruptedException {
        ShopSession session = ShopSession.signIn();
        try {
            ShopSession.requestDictionary();
            refreshUserInfo();
            // an app screen, as the tab's own host is: the chat opens over the screen on top
            FragmentActivity host = Robolectric.buildActivity(ChatSearchActivity.class).setup().get();
            PersonalCenterFragment mine = new PersonalCenterFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

            mine.layout.avatarImg.performClick();
            // The avatar tap is only recorded by Robolectric; the intent is read back from the
            // host.
            Intent profile = shadowOf(host).getNextStartedActivity();
            assertEquals(CommonLocalWebviewAct.class.getName(), profile.getComponent().getClassName());
            assertEquals("{\"uid\":\"" + session.user.uid + "\"}", profile.getStringExtra("extras.params"));

            RecyclerView more = mine.layout.rvMore;
            // Rows exist only after a measure and layout; the tall height lets rows further down
            // the list be laid out too.
            more.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            more.layout(0, 0, 1080, 4000);
            // Every row whose label matches is tapped. If none matches, no activity starts, and
            // the next assertion fails on the null intent.
            for (int i = 0; i < more.getChildCount(); i++) {
                View row = more.getChildAt(i);
                if ("联系客服".contentEquals(((TextView) row.findViewById(R.id.tv_item)).getText())) {
                    row.performClick();
                }
            }
            Intent chat = shadowOf(host).getNextStartedActivity();
            assertEquals(DialogChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(String.valueOf(BackendState.CUSTOMER_SERVICE_UID),
                    ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        } finally {
            session.close();
        }
    }

    private static void refreshUserInfo() throws InterruptedException {
        // A one-element array lets the callback set a flag the enclosing method reads. A failure
        // leaves it false, so await times out.
        boolean[] done = {false};
        UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        await(() -> done[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so
        // callbacks posted there from background threads run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
