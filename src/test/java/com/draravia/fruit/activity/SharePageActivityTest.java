/*
 * Opens the share page for a player the way an order's comment does, and checks that its web view
 * loads the local server's share page with that player's uid and the signed-in token. It then
 * triggers WeChat binding from both the page's JS bridge and the event bus and checks that the
 * page stays where it was. The server state here is shared rather than per-session, so tearDown
 * waits for pending requests, destroys the activity and clears the login cache before the next
 * test.
 */
package com.draravia.fruit.activity;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static com.draravia.fruit.im.userinfo.UserVideoDetailActivityTest.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.eventbus.BindWxEventBus;
import com.draravia.fruit.fragment.SharePageFragment;
import com.draravia.ydd.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.ShopSession;

/** The share page (recommend a player); binding WeChat there goes through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharePageActivityTest {

    private final BackendState server = BackendServer.shared().state();
    private ActivityController<SharePageActivity> controller;

    @After
    public void tearDown() {
        // Waiting first ensures no request from this test is still in flight when the screen is
        // destroyed and the login cache cleared.
        awaitRequests();
        // Null when the test failed before the activity was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void theSharePageOpensForThePlayerAndWeChatBindingEndsWithoutAnAccount() {
        ShopSession.signInAs("13800138651");
        // The dictionary supplies the share page's local path read below.
        ShopSession.requestDictionary();

        // as the read-only order comment's "把TA推荐给好友" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePageActivity.class)
                .putExtra(SharePageActivity.EXTRA_IS_ORDER_PERSON, "100123");
        controller = Robolectric.buildActivity(SharePageActivity.class, intent).setup();
        SharePageFragment page = (SharePageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        String localPath = AppSession.getDictRes().getSharePage().getLocalPath();
        // The web view's URL is set asynchronously; waitFor keeps polling until it is on the local
        // server's share path and returns that URL.
        String url = waitFor(() -> page.webView.getUrl() != null
                && page.webView.getUrl().startsWith("http://localhost:9088" + localPath) ? page.webView.getUrl() : null);
        assertTrue(url, url.contains("toUid=100123"));
        // The token must be the one from this sign-in, so the page is opened as the signed-in
        // user.
        assertTrue(url, url.contains("token=" + AppSession.getToken2()));

        // the page's bindWx and the app's bind event both ask WeChat to sign in: the stand-in
        // signs no one in, so no binding is sent and the page hears no result
        page.jsBridge.bindWx();
        EventBus.getDefault().post(new BindWxEventBus());
        // Idling the main looper lets the event's subscribers and any posted work run before the
        // URL is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged URL shows the page neither reloaded nor navigated after the two binding
        // attempts.
        assertEquals(url, page.webView.getUrl());
    }
}
