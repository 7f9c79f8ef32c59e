/*
 * Exercises PayPasswordSettingDialog in its two modes against the shared in-process backend. Setup
 * creates a user with a random 139 phone and writes both the login and the user info, the latter
 * carrying the phone that the reset mode's SMS code goes to. It then clears AppSession's caches.
 * Mode 1 sets a first password and calls back; mode 2 needs the SMS code the server recorded for
 * that phone; malformed input is refused with a toast. Each test reads the outcome back from the
 * server's PayPasswords store.
 */
package app.dialog5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.ProfileArea;

/** The pay password dialog against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayPasswordSettingDialogTest {

    private BackendServer server;
    private BackendUser user;
    private Activity activity;

    @Before
    public void logIn() {
        server = BackendServer.shared();
        // 139 plus a value in 10000000..99999998 gives an eleven-digit phone that differs between
        // runs on the shared server.
        String phone = "139" + (10000000 + server.state().random.nextInt(89999999));
        user = server.state().createUser(phone);
        String token = server.state().issueToken(user);
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"phone\":\"" + phone + "\"}}");
        // Both caches are dropped so AppSession rereads the two values just written rather than an
        // earlier test's user.
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String storedPassword() {
        // Returns the value stored for this user, or null when none was ever set.
        // PayPasswords::new is handed over for the case where the state holds no such area yet.
        return server.state().area(ProfileArea.PayPasswords.class, ProfileArea.PayPasswords::new).byUid.get(user.uid);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void firstPasswordIsStoredAsItsMd5() throws InterruptedException {
        boolean[] called = new boolean[1];
        // Mode 1 with a callback that flips called[0]; the wait below ends on that flag.
        PayPasswordSettingDialog dialog = new PayPasswordSettingDialog(activity, 1, () -> called[0] = true);
        dialog.show();
        dialog.passwordEdit.setText("246810");
        dialog.confirmPasswordEdit.setText("246810");
        dialog.confirmButton.performClick();
        await(() -> called[0]);
        // The server must hold EncryptUtils.encrypt of the digits, not the digits themselves.
        assertEquals(EncryptUtils.encrypt("246810"), storedPassword());
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetNeedsTheSmsCodeSentToTheBoundPhone() throws InterruptedException {
        // Mode 2 with no callback, so the success toast is awaited instead.
        PayPasswordSettingDialog dialog = new PayPasswordSettingDialog(activity, 2, null);
        dialog.show();
        dialog.codeButton.performClick();
        // codeButton makes the server record a code; the wait ends once sentSmsCode for the bound
        // phone is non-null.
        await(() -> server.state().sentSmsCode(user.phone) != null);
        dialog.passwordEdit.setText("1357");
        dialog.confirmPasswordEdit.setText("1357");
        dialog.confirmButton.performClick();
        // Matching passwords without a code are refused with a toast.
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());

        // The code is read back from the server, so the test enters exactly what was sent to the
        // phone.
        dialog.codeEdit.setText(server.state().sentSmsCode(user.phone));
        dialog.confirmButton.performClick();
        // the dialog's answer, not only the server's store: an answer still on its way would toast in the next test
        await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EncryptUtils.encrypt("1357"), storedPassword());
    }

    @Test
    public void passwordMustBeDigitsAndConfirmed() {
        PayPasswordSettingDialog dialog = new PayPasswordSettingDialog(activity, 1, null);
        dialog.show();
        dialog.passwordEdit.setText("12ab");
        dialog.confirmPasswordEdit.setText("12ab");
        dialog.confirmButton.performClick();
        assertEquals("密码为数字", ShadowToast.getTextOfLatestToast());
        dialog.passwordEdit.setText("1234");
        dialog.confirmPasswordEdit.setText("1243");
        dialog.confirmButton.performClick();
        assertEquals("两次密码输入一样", ShadowToast.getTextOfLatestToast());
        // Runs anything the clicks posted before the store is read, so a late write would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storedPassword() != null);
    }
}
