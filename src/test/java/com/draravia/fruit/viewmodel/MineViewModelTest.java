/*
 * Checks that MineViewModel loads the signed-in user, the menu list and the support contacts. A
 * login record for a fresh backend user is written to shared preferences and the AppSession cache
 * is cleared so the new record is read. The view model's loads are started, and the test polls the
 * main looper until the menus and phone number are filled before checking each value.
 */
package com.draravia.fruit.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import dispatch.DataProvider;
import repository.UserRepository;
import server.BackendServer;
import server.BackendUser;

/** The account screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineViewModelTest {

    /**
     * Up to 1000 turns of 10 ms (about 10 s), idling the main looper each turn; a timeout is not
     * reported here, only by the assertions after it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsTheUserMenusAndSupportContacts() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        BackendUser user = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
        // The stored value has the shape of a login response, with the new user's uid and a
        // freshly issued token.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.state().issueToken(user) + "\"}}");
        // Without this, a login cached by an earlier test would be used instead of the record just
        // written.
        AppSession.clearLoginInfoCache();

        MineViewModel viewModel = new MineViewModel(new UserRepository(), new DataProvider());
        // These two calls are the test's only triggers for the user, menu and contact fields
        // polled next.
        viewModel.debounceClick();
        viewModel.fetchCustomer();
        await(() -> viewModel.getMenus().getValue() != null && viewModel.getTel() != null);

        // The failure message carries the view model's error and toast, so a missing user shows
        // why it failed.
        assertNotNull("error " + viewModel.getError().getValue() + " toast " + viewModel.getToastMessage().getValue(),
                viewModel.getUserInfo().getValue());
        assertEquals(user.uid, viewModel.getUserInfo().getValue().getUid());
        assertEquals(user.uid, AppSession.getUserInfo().getUid());
        // The third menu, index 2, is the orders entry.
        assertEquals("我的订单", viewModel.getMenus().getValue().get(2).getDesc());
        assertEquals("kefu_wechat", viewModel.getWechatId());
        assertEquals("4000000000", viewModel.getTel());
    }
}
