/*
 * Drives the VIP membership recharge screen and the payment result screen under Robolectric
 * against a ShopSession backend. Each test gets a session with user info and dictionary in setUp
 * and closes it in tearDown, so the order read through PayArea.lastOrder comes from that test's
 * own session state. The first test pays for a plan and follows the page to the failed result; the
 * second opens the result page directly and checks where its back button leads in each mode.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import server.PayArea;
import server.ShopSession;

/** Buying VIP on the membership page, the payment result page it and the orders lead to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class MemberRechargeTest {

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
    public void yearPlanByAlipayEndsOnTheFailedResultWhileUnpaid() {
        MemberRechargeActivity page = Robolectric.buildActivity(MemberRechargeActivity.class).setup().get();
        // The plans arrive asynchronously, so the test waits for the year label to show before
        // reading prices or clicking.
        ShopSession.await(() -> "年卡".contentEquals(page.tv_member_year.getText()));
        assertEquals("18.00", page.tv_member_amount_month.getText().toString());

        page.ly_member_amount_year.performClick();
        page.llZfbLay.performClick();
        // Plan, then payment row, then pay, in the order a user would tap them.
        page.tvPay.performClick();

        // The page finishes itself when payment cannot complete, so once it is finishing, the
        // toast and the started result intent below are already in place.
        ShopSession.await(page::isFinishing);
        assertEquals("网络连接出错", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so a missing extra fails the check
        // instead of passing by default.
        assertFalse(result.getBooleanExtra("is_suc", true));
        assertTrue(result.getBooleanExtra("is_member_recharge", false));
        // The server keeps the order even though payment failed: it stays unpaid and the user does
        // not become VIP.
        PayArea.PayOrder order = PayArea.lastOrder(session.state(), session.user.uid);
        assertEquals(23, order.goods.id);
        assertEquals(2, order.payType);
        assertFalse(order.paid);
        assertFalse(session.user.isVip());
    }

    @Test
    public void resultPageLeadsBackToRechargeOrToOrders() {
        // Built straight from an intent with the extras, with no payment beforehand.
        PayResultActivity member = Robolectric.buildActivity(PayResultActivity.class,
                new Intent(YddApp.getAppInstance(), PayResultActivity.class).putExtra("is_suc", false)
                        .putExtra("is_member_recharge", true)).setup().get();
        assertEquals("开通失败", ((TextView) member.findViewById(R.id.payResultTvResult)).getText().toString());
        member.findViewById(R.id.payResultTvBack).performClick();
        assertEquals(MemberRechargeActivity.class.getName(),
                shadowOf(member).getNextStartedActivity().getComponent().getClassName());

        // Without is_member_recharge the page is in order mode, so its back button shows different
        // text and leads to the order list.
        PayResultActivity order = Robolectric.buildActivity(PayResultActivity.class,
                new Intent(YddApp.getAppInstance(), PayResultActivity.class).putExtra("is_suc", false)).setup().get();
        assertEquals("返回订单页", ((TextView) order.findViewById(R.id.payResultTvBack)).getText().toString());
        order.findViewById(R.id.payResultTvBack).performClick();
        assertEquals(YddOrderManagementActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Only the order variant is checked for finishing after it navigates.
        assertTrue(order.isFinishing());
    }
}
