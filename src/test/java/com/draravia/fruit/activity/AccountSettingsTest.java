/*
 * Signs a fresh server user in by writing its login to preferences, then drives PhoneBandActivity,
 * EarnMenCoinActivity and FreelyChatActivity. The binding tests read the SMS code from the server
 * and check the stored phone and the toast. They also check that validation stops any code
 * request. The coin test loads the user info, watches VIDEOS_A_DAY videos while waiting for each
 * count, and expects one more watch to fail. The balance must stay at VIDEOS_A_DAY times
 * VIDEO_COINS.
 */
package com.draravia.fruit.activity;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.UserInfoLoader;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ProfileArea;

/** Binding a phone number by SMS code; earning coins by watching videos; free chat. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private final BackendState server = BackendServer.shared().state();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSmsCodeBindsThePhone() {
        // The user is created with an empty phone, which the binding then sets.
        BackendUser me = signIn("");
        String phone = "13800138401";
        PhoneBandActivity act = Robolectric.buildActivity(PhoneBandActivity.class).setup().get();
        act.phoneInput.setText(phone);
        act.codeTimeView.performClick();
        String code = waitFor(() -> server.sentSmsCode(phone));
        act.codeInput.setText(code);
        act.submitView.performClick();
        // The activity finishing is the sign that the binding succeeded.
        waitFor(() -> act.isFinishing() ? true : null);
        assertEquals(phone, me.phone);
        assertEquals("绑定成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // the stored user info is refreshed after the binding
        waitFor(() -> phone.equals(AppSession.getUserInfo().getPhone()) ? true : null);
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeBinding() {
        signIn("");
        PhoneBandActivity act = Robolectric.buildActivity(PhoneBandActivity.class).setup().get();
        act.codeTimeView.performClick();
        // Pressing the code button with no phone is refused locally.
        assertEquals("请输入手机号码", toast());
        act.phoneInput.setText("2380013840");
        act.submitView.performClick();
        // A number starting with 2 fails the phone check on submit.
        assertEquals("请输入正确的手机号码", toast());
        act.phoneInput.setText("13800138402");
        act.codeInput.setText("12345");
        act.submitView.performClick();
        // A five-digit code is refused, and no code was ever requested for this number.
        assertEquals("请输入正确的验证码", toast());
        assertNull(server.sentSmsCode("13800138402"));
    }

    @Test
    public void eachWatchedVideoAddsCoinsUpToTheDailyLimit() {
        BackendUser me = signIn("13800138403");
        boolean[] loaded = {false};
        // The test waits for a completed refresh before the activity is built, so the screen
        // starts from this user's info.
        UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(() -> loaded[0] ? true : null);
        EarnMenCoinActivity act = Robolectric.buildActivity(EarnMenCoinActivity.class).setup().get();
        // A new user starts at zero watched videos.
        waitFor(() -> "已看 0 次".equals(act.countText.getText().toString()) ? true : null);
        for (int i = 1; i <= ProfileArea.VIDEOS_A_DAY; i++) {
            // Copied into an effectively final local so the lambda can use the current count.
            int watched = i;
            act.findViewById(com.draravia.ydd.R.id.tv_look_video).performClick();
            waitFor(() -> ("已看 " + watched + " 次").equals(act.countText.getText().toString()) ? true : null);
        }
        // The reward shown is the product of the two constants; with, for instance, 5 videos of 10
        // coins each, it would read 50.
        assertEquals("获得 " + ProfileArea.VIDEOS_A_DAY * ProfileArea.VIDEO_COINS + " 萌币", act.menCoinText.getText().toString());
        // One watch past the daily limit.
        act.findViewById(com.draravia.ydd.R.id.tv_look_video).performClick();
        // Either failure toast is accepted for the refused watch.
        waitFor(() -> "网络请求失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                || "加载失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        // The refused watch leaves the server balance at the daily maximum.
        assertEquals(ProfileArea.VIDEOS_A_DAY * ProfileArea.VIDEO_COINS, me.balance("meng_blance"));
    }

    @Test
    public void freeChatOpensOnceItsPermissionsAreGranted() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        FreelyChatActivity act = Robolectric.buildActivity(FreelyChatActivity.class).setup().get();
        // voiceLayout is clicked before openText; after both clicks the button text changes and
        // chatMode is 1.
        act.voiceLayout.performClick();
        act.openText.performClick();
        assertEquals("关闭畅聊", act.openText.getText().toString());
        assertEquals(1, act.chatMode);
    }

    private BackendUser signIn(String phone) {
        BackendUser user = server.createUser(phone);
        // Unlike RegistrationTest's login, this one carries no ifnew flag.
        SharedPrefUtils.putPackageSpValue(app, "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();
        return user;
    }

    private static String toast() {
        // Idles first so a toast posted to the main thread is already shown when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
