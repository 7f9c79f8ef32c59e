/*
 * Covers PayTypeDialog on a fresh ShopSession, with one order placed in setUp. Tapping a pay
 * layout checks it and updates the order's pay type on the server. The pay button then does one of
 * three things. It hands the dialog's choice to the callback, or opens the membership page for the
 * vip choice when the user has no membership. For a member coming from YddOrderDetailsActivity, it
 * opens the pay password dialog that settles the order from the balance.
 */
package app.dialog5;

import static com.draravia.fruit.im.userinfo.UserVideoDetailActivityTest.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.fruit.activity.MemberRechargeActivity;
import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.order.YddOrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppSession;
import dialog.PayPasswordDialog;
import server.BackendServer;
import server.OrderArea;
import server.ProfileArea;
import server.ShopSession;

/** Choosing how to pay an order; the choice is the order's pay type on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class PayTypeDialogTest {

    private ShopSession session;
    private ActivityController<? extends Activity> controller;
    private String orderId;
    /**
     * Collects every value the dialog's callback passes; chosen::add is the callback wherever one
     * is given.
     */
    private final List<Integer> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        // a server of this test's own: the shop's goods and prices as the server starts them
        BackendServer.shared().stop();
        AppSession.clearUserInfoCache();
        session = ShopSession.signIn();
        // Every dialog in this class is built with this order id, and its total shows as ¥39.80,
        // which the balance test takes as 3980.
        orderId = session.placeOrder("1002", "100201", 2);
    }

    @After
    public void tearDown() {
        // Runs first, before the dialogs are dismissed and the session closed.
        awaitRequests();
        // Dismisses every dialog the test showed, including ones opened by other dialogs, so none
        // stays open past the test.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // controller is set only by tests that built an activity, so it can still be null here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        session.close();
    }

    private Activity page() {
        // Keeping the controller lets tearDown drive the activity through pause, stop and destroy.
        controller = Robolectric.buildActivity(Activity.class).setup();
        return controller.get();
    }

    @Test
    public void alipayChoiceSetsTheOrdersPayTypeAndShowsItsAmount() {
        PayTypeDialog dialog = new PayTypeDialog(orderId, page(), chosen::add, "麓山南路1号");
        dialog.show();
        dialog.payButton.performClick();
        // With no type chosen, the pay button only toasts and leaves the dialog open.
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.alipayLayout.performClick();
        // The amount appears on the button after the server answers, so the wait is on the
        // button's text.
        ShopSession.await(() -> "继续支付¥39.80".contentEquals(dialog.payButton.getText()));
        // Tapping the first layout sets pay type 2 on the server. Tapping the second then unchecks
        // the first and moves the type to 3.
        assertEquals(2, OrderArea.order(session.state(), orderId).payType);
        dialog.wechatLayout.performClick();
        assertFalse(dialog.alipayCheckBox.isChecked());
        ShopSession.await(() -> OrderArea.order(session.state(), orderId).payType == 3);

        dialog.payButton.performClick();
        // Pressing pay passed exactly one value, 2, to the callback and closed the dialog.
        assertEquals(java.util.Collections.singletonList(2), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipChoiceOpensTheMembershipPageInsteadOfPaying() {
        Activity activity = page();
        PayTypeDialog dialog = new PayTypeDialog(orderId, activity, chosen::add, "");
        dialog.show();
        // Without a membership, vip plus pay starts MemberRechargeActivity instead: the callback
        // stays empty and the dialog stays shown.
        dialog.vipLayout.performClick();
        dialog.payButton.performClick();
        assertTrue(chosen.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(MemberRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member pays from the balance once the pay password is right. */
    @Test
    public void aMemberPaysTheOrderFromTheBalanceWithThePayPassword() {
        session.user.vipLevel = 1;
        // vipEnd is in epoch seconds, one hour from now, so the membership is current while the
        // order is paid.
        session.user.vipEnd = System.currentTimeMillis() / 1000 + 3600;
        // 5000 in money_blance against the 3980 total leaves 1020 after payment.
        session.user.balances.put("money_blance", 5000L);
        session.state().area(ProfileArea.PayPasswords.class, ProfileArea.PayPasswords::new)
                .byUid.put(session.user.uid, EncryptUtils.encrypt("123456"));
        session.withUserInfoAndDictionary();
        controller = Robolectric.buildActivity(YddOrderDetailsActivity.class,
                new Intent(YddApp.getAppInstance(), YddOrderDetailsActivity.class).putExtra("orderId", orderId)
                        .putExtra("type", 2)).setup();
        YddOrderDetailsActivity details = (YddOrderDetailsActivity) controller.get();
        // orderDetails is filled asynchronously, and primaryButton is pressed only after it has
        // arrived.
        ShopSession.await(() -> details.orderDetails != null);

        details.primaryButton.performClick();
        // primaryButton opens the PayTypeDialog, which is then the latest dialog shown.
        PayTypeDialog dialog = (PayTypeDialog) ShadowDialog.getLatestDialog();
        dialog.vipLayout.performClick();
        ShopSession.await(() -> "继续支付¥39.80".contentEquals(dialog.payButton.getText()));
        dialog.payButton.performClick();
        assertFalse(dialog.isShowing());
        PayPasswordDialog password = (PayPasswordDialog) ShadowDialog.getLatestDialog();
        EditText input = editText(password.getWindow().getDecorView());

        input.setText("654321");
        // A wrong password empties the input, so the wait ends on that. The order must still be
        // unpaid afterwards.
        ShopSession.await(() -> input.length() == 0);
        assertEquals("支付密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderArea.UNPAID, OrderArea.order(session.state(), orderId).status);

        input.setText("123456");
        // Waits with peek so the started intent is not consumed, then takes it with
        // getNextStartedActivity for the check.
        ShopSession.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertFalse(password.isShowing());
        assertEquals(OrderArea.PAID, OrderArea.order(session.state(), orderId).status);
        // 5000 - 3980 = 1020 must remain in money_blance.
        assertEquals(5000 - 3980, session.user.balance("money_blance"));
    }

    /**
     * Depth-first search of the view tree in child order, returning the first EditText found, or
     * null when the tree has none.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
