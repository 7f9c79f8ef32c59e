package com.draravia.ydd.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.order.YddOrderManagementActivity;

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

/** E1: the order list's first tab; an unpaid order is paid (unpaid by the stand-in) and then cancelled with a reason. */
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
        session.close();
    }

    @Test
    public void unpaidOrderIsPaidThenCancelledFromTheList() {
        String orderId = session.placeOrder("1001", "100101", 1);
        YddOrderManagementActivity page = Robolectric.buildActivity(YddOrderManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YddOrderFragment first = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (first == null && fragment instanceof YddOrderFragment) {
                first = (YddOrderFragment) fragment;
            }
        }
        YddOrderFragment all = first;
        ShopSession.await(() -> all.mAdapter.getData().size() == 1);

        Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type_tv).performClick();
        PayTypeDialog pay = (PayTypeDialog) ShadowDialog.getLatestDialog();
        pay.alipayLayout.performClick();
        pay.payButton.performClick();
        ShopSession.await(() -> "网络连接出错".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(OrderArea.UNPAID, OrderArea.order(session.state(), orderId).status);

        Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type1_tv).performClick();
        CancelReasonDialog reasons = (CancelReasonDialog) ShadowDialog.getLatestDialog();
        ShopSession.await(reasons::isShowing);
        String reason = reasons.reasonAdapter.getData().get(1).content;
        Views.row(reasons.reasonRecycler, 1).performClick();
        reasons.findViewById(R.id.cancel_reason_confirm_cancel).performClick();

        ShopSession.await(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        OrderArea.Order order = OrderArea.order(session.state(), orderId);
        assertEquals(OrderArea.CLOSED, order.status);
        assertEquals(reason, order.cancelReason);
    }
}
