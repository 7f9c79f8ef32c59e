/*
 * Covers a live room's page opened by id. A user is signed in and the dictionary is fetched and
 * saved first, polling the main looper until the save succeeds. RouteHelper.openLivePage then
 * records the start of CommonLocalWebviewAct, whose remote url and local path must both carry
 * live_id 321. Built from that intent, the page is driven through WebViewBridge: playing a co-host
 * stream shows the live view and the linking tip, and closing the camera hides it and shows the
 * camera-closed tip.
 */
package com.draravia.ydd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.YddApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.DictHelper;
import app.ui.AppSession;
import app.ui.RouteHelper;
import app.webbridge.WebViewBridge;
import callback.HttpCallback2;
import server.BackendServer;
import server.BackendUser;

/** A live room's page opened by its id gets the id; the page's bridge shows the co-host video and the camera state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class LivePageTest {

    @Test
    public void theLivePageShowsTheCoHostVideoAndTheCameraState() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        synchronized (server.state()) {
            // The user exists only to give the login record a real uid and token.
            BackendUser user = server.state().createUser("130" + (10000000 + server.state().random.nextInt(89999999)));
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + user.uid + ",\"token\":\""
                            + server.state().issueToken(user) + "\"}}");
        }
        AppSession.updateLoginState();
        // A one-element array lets the anonymous callback set a flag that the loop below reads.
        boolean[] dict = {false};
        DictHelper.requestDict(new HttpCallback2() {
            @Override
            public void httpSuccess(String result, int what) {
                // saveDict's result becomes the flag; a failure leaves it false and the loop
                // simply runs to its limit.
                dict[0] = DictHelper.saveDict(result);
            }

            @Override
            public void httpFail(String msg, int what) {
            }
        }, 1);
        // About 10 s of 10 ms turns, idling the main looper so the response callback runs; no
        // assertion on timeout.
        for (int i = 0; i < 1000 && !dict[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouteHelper.openLivePage(chat, 321);
        Intent started = shadowOf(chat).getNextStartedActivity();
        // The id is appended as the url's last parameter, e.g. "...&live_id=321".
        assertTrue(started.getStringExtra("extras.url").endsWith("&live_id=321"));
        // the page's local path (where it is loaded from the local server) gets the live id in its query
        assertEquals("321", Uri.parse(started.getStringExtra("extras.localpath")).getQueryParameter("live_id"));
        CommonLocalWebviewAct page = Robolectric.buildActivity(CommonLocalWebviewAct.class, started).setup().get();

        // The bridge's null second argument means it acts on the page's views only.
        WebViewBridge bridge = new WebViewBridge(page, null);
        bridge.voicePlayerVideo(server.state().baseUrl + "live/321.flv", 100, 300);
        // The view changes are posted to the main looper, so it is idled before checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.liveView.getVisibility());
        assertEquals("正在连麦中...", page.cameraTipsText.getText().toString());

        bridge.closePushCamera();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the camera hides the co-host video again.
        assertEquals(View.GONE, page.liveView.getVisibility());
        assertEquals("主播摄像头已经关闭", page.cameraTipsText.getText().toString());
        page.finish();
    }
}
