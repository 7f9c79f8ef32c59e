/*
 * Tests the daily gift discovery dialog end to end. A fresh user, signed in through the stored
 * login, opens the dialog and confirms it, and the server's gift report must then name exactly the
 * users the dialog offered. The dialog's RecyclerView adapter is read both before and after
 * confirming. The toast text marks when the gifting has finished.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.cute.registerlogin.bean.GiftDiscovery;
import com.draravia.cute.registerlogin.dialog.GiftDiscoveryDialog;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.BackendUser;
import server.BackgroundArea;

/** The daily gift discovery offers other users; confirming gives each of them the gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftDiscoveryTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void offeredUsersGetTheGift() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser me;
        String token;
        synchronized (server.state()) {
            me = server.state().createUser("129" + (10000000 + server.state().random.nextInt(89999999)));
            // A second user is created so the discovery has at least one other user to offer.
            server.state().createUser("129" + (10000000 + server.state().random.nextInt(89999999)));
            token = server.state().issueToken(me);
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + me.uid + ",\"token\":\"" + token + "\"}}");
        // The cache is dropped so AppSession parses the login just written.
        AppSession.clearLoginInfoCache();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RouteHelper.showGiftDiscovery(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof GiftDiscoveryDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) dialog.findViewById(R.id.gift_discovery_recyclerview)).getAdapter();
        // An empty list would let the loop below pass without checking anything.
        assertTrue(adapter.getData().size() > 0);
        dialog.findViewById(R.id.gift_discovery_ok).performClick();
        await(() -> "礼物打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // gifts maps a giver's uid to the uids that received a gift.
        List<Integer> given = BackgroundArea.reports(server.state()).gifts.get(me.uid);
        for (Object item : adapter.getData()) {
            assertTrue(given.contains(Integer.valueOf(((GiftDiscovery.ResBean.ItemBean) item).uid)));
        }
        // Equal sizes plus containment mean one gift for each offered uid and none to anyone else,
        // provided the offered uids are distinct.
        assertEquals(adapter.getData().size(), given.size());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeps before each idle, for up to 1000 rounds or about ten seconds, then fails with
        // "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
