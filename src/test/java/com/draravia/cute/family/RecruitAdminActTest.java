/*
 * Seeds the shared backend with a family owner and a second user who has a nickname and
 * match_family set to 1. It then writes the owner's login to the preference key the app reads and
 * opens RecruitAdminAct. The test waits for the first row, clicks its invite button and checks
 * four results: the nickname, the toast, the item's isBeInvited flag, and that the server now
 * lists the recruit's uid under the family's id.
 */
package com.draravia.cute.family;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.family.bean.RecruitAdminBean;
import com.draravia.ydd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ProfileArea;
import server.RoomArea;
import server.ShopSession;

/** The user's own family lists the users looking for a family and invites one. */
@RunWith(RobolectricTestRunner.class)
public class RecruitAdminActTest {

    @Test
    public void aRecruitIsListedAndInvitedOnce() {
        BackendState server = BackendServer.shared().state();
        Application app = RuntimeEnvironment.getApplication();
        BackendUser owner = server.createUser("13800138501");
        RoomArea.Family family = RoomArea.createFamily(server, owner, "星河");
        BackendUser recruit = server.createUser("13800138502");
        recruit.profile.addProperty("nickname", "小新");
        recruit.profile.addProperty("match_family", 1);
        SharedPrefUtils.putPackageSpValue(app, "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + owner.uid + ",\"token\":\"" + server.issueToken(owner) + "\"}}");
        // Without clearing, AppSession could keep a session cached from an earlier test instead of
        // reading the login just written.
        AppSession.clearLoginInfoCache();
        // This must run before the activity is built, because the screen lists recruits for the
        // owner's family.
        ShopSession.loadUserInfo(); // the owner's family comes with the user info

        RecruitAdminAct act = Robolectric.buildActivity(RecruitAdminAct.class).setup().get();
        // The supplier gives null while the adapter is empty, so waitFor keeps polling until the
        // list request has filled it.
        RecruitAdminBean.ResBean.ItemBean item = waitFor(() -> act.adapter.getData().isEmpty() ? null : act.adapter.getData().get(0));
        assertEquals("小新", item.nickname);
        // The explicit measure and layout create the row views, so getChildAt(0) gives the view of
        // the first item.
        act.recyclerView.measure(0, 0);
        act.recyclerView.layout(0, 0, 1080, 1920);
        act.recyclerView.getChildAt(0).findViewById(R.id.recruit_item_invitation).performClick();
        // The click only flips the flag once the server has answered, so the test polls for it.
        waitFor(() -> item.isBeInvited ? true : null);
        assertEquals("操作成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The server's invitations are keyed by family id and hold invited uids.
        assertTrue(server.area(ProfileArea.Recruits.class, ProfileArea.Recruits::new).invited.get(family.id).contains(recruit.uid));
    }
}
