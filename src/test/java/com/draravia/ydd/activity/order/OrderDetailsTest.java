/*
 * Opens the details of a placed two-unit order and checks which actions its buttons take in each
 * status. open() builds the page with the orderId and a type of 2 and waits for orderDetails to
 * load, so each test must set the order's state before calling it. A shipped order shows its
 * tracking and can be confirmed as received, which makes it COMPLETED. An unpaid order has no
 * rider phone, and an Alipay payment ends in a network error toast, leaving the order UNPAID with
 * the chosen payType stored.
 */
package com.draravia.ydd.activity.order;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.dialog5.LogisticsInfoDialog;
import app.dialog5.PayTypeDialog;
import server.OrderArea;
import server.ShopSession;
import server.Views;

/** Order details (pay, confirm receipt, the rider's phone), the logistics of a shipped order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class OrderDetailsTest {

    private ShopSession session;
    private String orderId;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        // The order is left unpaid here; each test moves it on if it needs to.
        orderId = session.placeOrder("1002", "100201", 2);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private YddOrderDetailsActivity open() {
        YddOrderDetailsActivity details = Robolectric.buildActivity(YddOrderDetailsActivity.class,
                new Intent(YddApp.getAppInstance(), YddOrderDetailsActivity.class).putExtra("orderId", orderId)
                        .putExtra("type", 2)).setup().get();
        ShopSession.await(() -> details.orderDetails != null);
        return details;
    }

    @Test
    public void shippedOrderShowsItsTrackingAndIsReceived() {
        OrderArea.markPaid(session.state(), orderId);
        OrderArea.ship(session.state(), orderId);
        YddOrderDetailsActivity details = open();

        details.logisticsButton.performClick();
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof LogisticsInfoDialog);
        LogisticsInfoDialog tracking = (LogisticsInfoDialog) ShadowDialog.getLatestDialog();
        // The dialog lists one more entry than the order's tracking records.
        assertEquals(OrderArea.order(session.state(), orderId).tracking.size() + 1, tracking.adapter.getData().size());
        // Views.placeholders must find nothing in the dialog's view tree.
        assertEquals(Collections.emptyList(), Views.placeholders(tracking.getWindow().getDecorView()));
        tracking.dismiss();

        // On a shipped order the primary button opens a confirmation dialog instead of payment.
        details.primaryButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShopSession.await(confirm::isShowing);
        // Presses the dialog button by its label text, since the dialog exposes no field for it.
        Views.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        ShopSession.await(() -> "收货成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(OrderArea.COMPLETED, OrderArea.order(session.state(), orderId).status);
    }

    @Test
    public void unpaidOrderHasNoRiderAndStaysUnpaidAfterAlipay() {
        YddOrderDetailsActivity details = open();
        details.findViewById(R.id.call_deliver_view).performClick();
        assertEquals("暂无配送员电话", ShadowToast.getTextOfLatestToast());

        // On an unpaid order the primary button opens PayTypeDialog.
        details.primaryButton.performClick();
        PayTypeDialog pay = (PayTypeDialog) ShadowDialog.getLatestDialog();
        pay.alipayLayout.performClick();
        pay.payButton.performClick();
        ShopSession.await(() -> "网络连接出错".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        OrderArea.Order order = OrderArea.order(session.state(), orderId);
        assertEquals(OrderArea.UNPAID, order.status);
        // payType is stored as 2 after Alipay is chosen, even though the payment failed.
        assertEquals(2, order.payType);
    }
}
