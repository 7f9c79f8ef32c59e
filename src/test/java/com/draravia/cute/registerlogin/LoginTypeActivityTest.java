/*
 * Drives LoginTypeActivity's buttons with Robolectric and reads the toasts and started intents
 * that follow. The phone-login test grants permissions first and waits until OtherPhoneLoginAct is
 * started. The WeChat test expects the agreement prompt before the box is ticked and a failure
 * toast after it. The last test follows the privacy link into ThirdPlatformWebViewActivity and
 * fetches the same URL over HTTP from the shared BackendServer.
 */
package com.draravia.cute.registerlogin;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's two buttons: the carrier one-click login, whose pre-login fails here so the
 * SMS login opens, and WeChat, where no account signs in; both need the agreement ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTypeActivityTest {

    /**
     * Must match the toast text exactly; OtherPhoneLoginActTest checks the same literal.
     */
    private static final String AGREE = "请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》";

    @Test
    public void oneClickLoginFallsBackToTheSmsLogin() {
        // Granted before the activity is built, so the permission checks behind the button already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginTypeActivity act = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        // Without ticking the box the click would only show the agreement prompt and start
        // nothing.
        act.agreementCheckBox.setChecked(true);
        act.phoneLoginButton.performClick();
        assertEquals(OtherPhoneLoginAct.class.getName(),
                waitFor(() -> shadowOf(act).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndNoAccountSignsIn() {
        LoginTypeActivity act = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        act.wxLoginButton.performClick();
        // One idle is enough here, because the unticked case answers with a toast and sends no
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AGREE, String.valueOf(ShadowToast.getTextOfLatestToast()));

        act.agreementCheckBox.setChecked(true);
        act.wxLoginButton.performClick();
        // The ternary turns false into null, so waitFor keeps polling for up to 15 seconds until
        // the failure toast appears.
        waitFor(() -> "登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        // After the failed sign-in no screen has been started.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void theAgreementLinkOpensTheServersPrivacyPage() throws Exception {
        LoginTypeActivity act = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        act.privacyProtocolView.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, and the same intent is
        // then used to build the web page.
        android.content.Intent next = shadowOf(act).getNextStartedActivity();
        ThirdPlatformWebViewActivity page = Robolectric.buildActivity(ThirdPlatformWebViewActivity.class, next).setup().get();
        String url = next.getStringExtra("extras.url");
        // The expected address is the shared server's base URL plus the page path, so the link
        // follows whatever port that server uses.
        assertEquals(server.BackendServer.shared().baseUrl() + "h5/copyright/licence.html", url);
        // Polls until the web view has been given a URL, which shows the page set itself up from
        // the intent.
        waitFor(() -> page.webView.getUrl());
        // A real HTTP request from the JVM, so the test checks that the server serves the page and
        // not only that the address was set.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (java.util.Scanner body = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            assertEquals(true, body.useDelimiter("\\A").next().contains("隐私政策"));
        }
    }
}
