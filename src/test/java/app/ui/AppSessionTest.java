/*
 * Tests how AppSession reads the login stored under sp_login_info and how it appends that login to
 * page URLs.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session as the login screens leave it in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppSessionTest {

    /** The session's parsed copies outlive the application the test host restarts per test. */
    @Before
    public void forgetCachedSession() {
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
    }

    @Test
    public void storedLoginGivesTokenAndUidUntilLogout() {
        // With nothing stored, token and user id are empty strings, not null.
        assertEquals("", AppSession.getToken());
        assertEquals("", AppSession.getUserId());

        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"token\":\"t-1\",\"uid\":1024}}");
        AppSession.updateLoginState();
        assertEquals("t-1", AppSession.getToken());
        // uid is stored as a JSON number; getUid2 returns it as an int and getUserId as its
        // decimal string.
        assertEquals(1024, AppSession.getUid2());
        assertEquals("1024", AppSession.getUserId());

        SharedPrefUtils.clearPackagePrefs(BaseApplication.getContext());
        // The parsed copy is dropped along with the preferences, so getToken reads the now empty
        // storage.
        AppSession.clearLoginInfoCache();
        assertEquals("", AppSession.getToken());
    }

    @Test
    public void pageUrlsCarryTheSessionAndOnlyTheGivenExtras() {
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"token\":\"a b\",\"uid\":7}}");
        AppSession.updateLoginState();
        // Worked example: x=1 is kept, token "a b" is percent-encoded as a%20b, and then uid,
        // orderId and type follow in that order.
        assertEquals("http://h/p?x=1&token=a%20b&uid=7&orderId=o9&type=1",
                AppSession.buildUrlWithExtras("http://h/p?x=1", "o9", 1));
        // An empty order id and type -1 add nothing; since the base has no query, the session
        // parameters start it with ?.
        assertEquals("http://h/p?token=a%20b&uid=7", AppSession.buildUrlWithExtras("http://h/p", "", -1));
    }
}
