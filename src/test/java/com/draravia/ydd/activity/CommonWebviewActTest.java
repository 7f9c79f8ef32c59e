/*
 * Tests an order page's voice call. A user is signed in and logged in to IM. A TRTC sub-cloud
 * plays the other party already in room 8001 and records every remote user that enters.
 * WebViewBridge, called from a plain activity, starts CommonWebviewAct for the voice page. That
 * intent is built into the page, and an EnterRoomEventBus for room "8001" must make the page
 * create its TRTC cloud and join, so the other party sees exactly the signed-in uid.
 */
package com.draravia.ydd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.eventbus.EnterRoomEventBus;
import com.draravia.ydd.YddApp;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.AppSession;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.BackendUser;
import server.ShopSession;

/**
 * An order page's voice call: the bridge opens the voice web page, and an invitation enters its
 * TRTC room, where the other party hears the user come in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class CommonWebviewActTest {

    @Test
    public void anInvitationEntersTheCallRoom() {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        // Creating the user and issuing its token run together under the shared state's lock.
        synchronized (server.state()) {
            user = server.state().createUser("131" + (10000000 + server.state().random.nextInt(89999999)));
            SharedPrefUtils.putPackageSpValue(YddApp.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"uid\":" + user.uid + ",\"token\":\""
                            + server.state().issueToken(user) + "\"}}");
        }
        // Makes AppSession take up the login record just stored.
        AppSession.updateLoginState();
        ShopSession.loginToIm(user.uid);
        // the other party, already in the call's room
        List<String> entered = new ArrayList<>();
        // A sub-cloud is a separate TRTC instance, letting a second party sit in the same room
        // within this one process.
        TRTCCloud other = TRTCCloud.sharedInstance(YddApp.getContext()).createSubCloud();
        other.setListener(new TRTCCloudListener() {
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                entered.add(userId);
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 1400360385;
        params.userId = "other";
        params.userSig = "sig";
        // Must match the room id posted in the event below, or the page would enter a different
        // room.
        params.roomId = 8001;
        other.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // A bare activity serves only to launch from; the bridge's start request is recorded, not
        // performed.
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage, audio and camera permissions are granted on the application before the voice
        // page is built.
        shadowOf(order.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        new WebViewBridge(order, null).navToVoiceWebView(server.state().baseUrl + "h5/order_voice.html", "语音通话");
        // Robolectric records started activities; the intent is taken here and checked to target
        // CommonWebviewAct.
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(CommonWebviewAct.class.getName(), started.getComponent().getClassName());
        CommonWebviewAct page = Robolectric.buildActivity(CommonWebviewAct.class, started).setup().get();

        // The room id travels as a string, "8001", matching the numeric room above.
        EventBus.getDefault().post(new EnterRoomEventBus("8001"));
        // Runs the main-thread work the event queued before checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getTrtcCloud());
        // Exactly one entry, the user's uid as text, so the page entered once and under the
        // signed-in uid.
        assertEquals(Collections.singletonList(String.valueOf(user.uid)), entered);
        // Finishing the page and leaving the sub-cloud's room keep this call from reaching later
        // tests.
        page.finish();
        other.exitRoom();
    }
}
