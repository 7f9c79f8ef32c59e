/*
 * Drives the rows of the first YddOrderFragment in order management against a session that also
 * carries the user info and the dictionary. The first test pays an unpaid order by Alipay and sees
 * the failure toast with the order still UNPAID, then cancels it with the second reason, which
 * closes it. The second test lists a store order next to a paid gift order with no address and
 * checks that each row's button label and action differ. PayTask.setPaidForTest decides the
 * payment result, and tearDown resets it to false so later tests start from a failing payment.
 */
package com.draravia.ydd.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.order.YddOrderManagementActivity;
import com.draravia.ydd.activity.setting.AddressManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog5.CancelReasonDialog;
import app.dialog5.PayTypeDialog;
import server.OrderArea;
import server.ShopSession;
import server.Views;

/** The order list's first tab; an unpaid order is paid (unpaid by the stand-in) and then cancelled with a reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class OrderListTest {

    private ShopSession session;

    @Before
    public void setUp() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
    }

    @After
    public void tearDown() {
        // Resets the payment flag before closing, so a paid result cannot carry into the next
        // test.
        PayTask.setPaidForTest(false);
        session.close();
    }

    @Test
    public void unpaidOrderIsPaidThenCancelledFromTheList() {
        String orderId = session.placeOrder("1001", "100101", 1);
        YddOrderManagementActivity page = Robolectric.buildActivity(YddOrderManagementActivity.class).setup().get();
        // Runs pending main-looper work so that the list's fragments are attached before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        YddOrderFragment first = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (first == null && fragment instanceof YddOrderFragment) {
                first = (YddOrderFragment) fragment;
            }
        }
        // Copied into an effectively final local so the lambdas below can use it.
        YddOrderFragment all = first;
        ShopSession.await(() -> all.mAdapter.getData().size() == 1);

        Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type_tv).performClick();
        PayTypeDialog pay = (PayTypeDialog) ShadowDialog.getLatestDialog();
        pay.alipayLayout.performClick();
        pay.payButton.performClick();
        ShopSession.await(() -> "网络连接出错".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(OrderArea.UNPAID, OrderArea.order(session.state(), orderId).status);

        // The second button on the same row opens the cancel dialog.
        Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type1_tv).performClick();
        CancelReasonDialog reasons = (CancelReasonDialog) ShadowDialog.getLatestDialog();
        ShopSession.await(reasons::isShowing);
        // The reason text is read from the adapter before the click, so it can be compared with
        // the stored cancelReason.
        String reason = reasons.reasonAdapter.getData().get(1).content;
        Views.row(reasons.reasonRecycler, 1).performClick();
        reasons.findViewById(R.id.cancel_reason_confirm_cancel).performClick();

        ShopSession.await(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        OrderArea.Order order = OrderArea.order(session.state(), orderId);
        assertEquals(OrderArea.CLOSED, order.status);
        assertEquals(reason, order.cancelReason);
    }

    /** A store order's row pays (paid by this test's own call), a gift order's row asks for its address. */
    @Test
    public void storeOrderRowPaysAndGiftOrderRowAsksForItsAddress() {
        // The store order made first ends up in row 1, the pay row.
        session.post("guoyuan/order/createOrder",
                "{\"goods\":[{\"spuId\":\"1002\",\"skuId\":\"100201\",\"skuAmount\":1}],\"dispatchType\":1,\"payType\":2}");
        OrderArea.Order gift = OrderArea.order(session.state(), session.placeOrder("1001", "100101", 1));
        // The gift order is marked as a gift with an empty address and then paid, which makes its
        // row ask for an address; made second, it shows in row 0.
        gift.mainType = OrderArea.MAIN_TYPE_GIFT;
        gift.address = "";
        OrderArea.markPaid(session.state(), gift.id);
        YddOrderManagementActivity page = Robolectric.buildActivity(YddOrderManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YddOrderFragment all = (YddOrderFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof YddOrderFragment).findFirst().get();
        ShopSession.await(() -> all.mAdapter.getData().size() == 2);

        TextView address = Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type_tv);
        assertEquals("完善地址", address.getText().toString());
        address.performClick();
        assertEquals(AddressManagementActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TextView pay = Views.row(all.recyclerView, 1).findViewById(R.id.adapter_ydd_order_type_tv);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        PayTypeDialog dialog = (PayTypeDialog) ShadowDialog.getLatestDialog();
        dialog.alipayLayout.performClick();
        // The flag is turned on only after Alipay is chosen and just before paying, so this
        // payment succeeds and starts PayResultActivity.
        PayTask.setPaidForTest(true);
        dialog.payButton.performClick();
        ShopSession.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
