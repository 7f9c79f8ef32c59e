package com.draravia.fruit.config;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static com.draravia.fruit.im.userinfo.UserVideoDetailActivityTest.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.service.FlavorConfigService;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.OtherPhoneLoginAct;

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
import server.BackendUser;
import server.LoginArea;

/** The channel config: the ekey of whoever invited this device goes out with the login. */
@RunWith(RobolectricTestRunner.class)
public class FlavorConfigTest {

    /**
     * The backend's shared state. Anything a test adds to it is still there in later tests unless
     * tearDown removes it.
     */
    private final BackendState server = BackendServer.shared().state();
    private final FlavorConfigService flavor =
            (FlavorConfigService) ARouter.getInstance().build("/utils/FlavorConfig").navigation();
    private ActivityController<OtherPhoneLoginAct> controller;

    @After
    public void tearDown() {
        // Pending requests are awaited before the reset below, so a late answer cannot write into
        // the config after it has been blanked.
        awaitRequests();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the config is the app's one instance: the next test starts without an invite
        flavor.setChannel("");
        flavor.setServerUrl("");
        flavor.setVersion("");
        LoginArea.invites(server).ekeyByAddress.clear();
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void theInviteOpenedFromThisAddressMakesTheNewAccountTheInvitersInvitee() {
        BackendUser inviter = server.createUser("13800138681");
        String ekey = LoginArea.shareKey(server, inviter);
        // The ekey is tied only to the device's address, so the app has to get it from the server
        // during login.
        LoginArea.invites(server).ekeyByAddress.put("127.0.0.1", ekey);
        // as after a restart, the app holds no ekey: the SMS login fetches it

        // every screen reads the clipboard into the config when it shows
        AppSession.copyToClipboard("邀请你来玩");
        String phone = "13800138682";
        controller = Robolectric.buildActivity(OtherPhoneLoginAct.class).setup();
        OtherPhoneLoginAct act = controller.get();
        // waitFor keeps polling while the supplier returns null. Mapping false to null makes it
        // wait until the clipboard text has reached the config's channel.
        waitFor(() -> "邀请你来玩".equals(flavor.getChannel()) ? true : null);
        act.phone_num.setText(phone);
        act.getcode.performClick();
        // waitFor hands back the first non-null value, here the SMS code the server recorded for
        // this phone. That value goes straight into the code field.
        act.et_code.setText(waitFor(() -> server.sentSmsCode(phone)));
        act.checkbox.setChecked(true);
        act.login_btn.performClick();
        // A started activity shows up only once the login has finished, so the asserts below run
        // after the ekey fetch.
        waitFor(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(ekey, flavor.getApiKey());
        // inviterByUid maps the new user's uid to the inviter's uid as an Integer, which is why
        // the expected value is boxed.
        assertEquals(Integer.valueOf(inviter.uid), LoginArea.invites(server).inviterByUid.get(server.userByPhone(phone).uid));
    }

    @Test
    public void anInviteCodeGivenEarlierGoesBeforeTheAddressesInvite() {
        SharedPrefUtils.putGlobalSpValue(RuntimeEnvironment.getApplication(), "sp_global_invite_ekey", "ekFromCode");
        LoginArea.invites(server).ekeyByAddress.put("127.0.0.1", "ekFromLink");
        boolean[] done = {false};
        // done is a one-element array so the lambda can set it. Asserting it right after the call
        // requires fetchEkey to call back before it returns.
        AppSession.fetchEkey(() -> done[0] = true);
        assertEquals(true, done[0]);
        assertEquals("ekFromCode", flavor.getApiKey());
    }
}
