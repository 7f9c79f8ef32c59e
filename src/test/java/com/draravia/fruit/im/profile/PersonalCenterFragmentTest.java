/*
 * Checks the native mine tab against the shared backend without the usual sign-in helper. The test
 * creates a user with a nickname, issues a token, writes both as stored login info and loads the
 * user info before attaching the fragment. It then renames the user on the backend and refreshes
 * again, and the already attached fragment must show the new name. Both caches are cleared
 * afterwards so the next test starts signed out.
 */
package com.draravia.fruit.im.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.account.UserInfoLoader;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;

/** The native mine tab shows the signed-in user and follows a refresh of their info. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
    }

    @Test
    public void showsTheUserAndTheirRenamedNickname() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        String token;
        synchronized (server.state()) {
            // A random 8-digit tail after the prefix makes repeated runs against the shared server
            // unlikely to reuse a number.
            user = server.state().createUser("128" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", "小橘");
            token = server.state().issueToken(user);
        }
        // The uid and token are stored as a login response, and the cache is cleared so the loader
        // uses them.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        AppSession.clearLoginInfoCache();
        refreshUserInfo();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment mine = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The info was loaded before commitNow, so name and ID are shown as soon as the fragment
        // is attached.
        assertEquals("小橘", mine.layout.nicknameTv.getText().toString());
        assertEquals("ID:" + user.uid, mine.layout.uidTv.getText().toString());

        // Changes only the backend profile; the screen changes only after the refresh below.
        user.profile.addProperty("nickname", "大橘");
        refreshUserInfo();
        assertEquals("大橘", mine.layout.nicknameTv.getText().toString());
    }

    private static void refreshUserInfo() throws InterruptedException {
        // A one-element array lets the callback set a flag that the poll reads.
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
        // At most about 10 seconds: 1000 rounds of a 10 ms sleep plus a looper idle.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
