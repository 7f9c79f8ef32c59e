/*
 * Tests checkout of one SKU in quantity 2. Each test signs in a session with user info and the
 * dictionary and closes it afterwards. checkout() builds ObligationOrderActivity from the SKU
 * list, checks that no placeholder text shows yet, and waits until the pay amount is filled. With
 * an address, a trimmed remark and the rlAliPay option, submitting and confirming ends the page on
 * an unpaid PayResultActivity, and the backend's order records the choices. Without an address,
 * submitting brings up NoAddressDialog and creates no order.
 */
package com.draravia.ydd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.fruit.bean.SkuBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.dialog5.NoAddressDialog;
import server.OrderArea;
import server.ShopSession;
import server.Views;

/** Checkout of two bags of apples with a remark, to the unpaid Alipay result; without an address it asks for one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class CheckoutTest {

    private ShopSession session;

    @Before
    public void setUp() {
        // Signs in fresh for each test; the session is closed in tearDown so nothing carries over.
        session = ShopSession.signIn().withUserInfoAndDictionary();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private ObligationOrderActivity checkout() {
        SkuBean sku = new SkuBean();
        sku.setSpuId("1002");
        sku.setSkuId("100201");
        // Two of SKU 100201 under SPU 1002; this list is the page's only input.
        sku.setSkuAmount(2);
        ArrayList<SkuBean> skus = new ArrayList<>();
        skus.add(sku);
        ObligationOrderActivity page = Robolectric.buildActivity(ObligationOrderActivity.class,
                new Intent(YddApp.getAppInstance(), ObligationOrderActivity.class).putExtra("extras.skuList", skus))
                .setup().get();
        // the address and the quote fill the screen's texts when they arrive, and nothing shows before
        assertEquals(Collections.emptyList(), Views.placeholders(page.getWindow().getDecorView()));
        // A filled pay amount marks the quote as arrived, so the page is ready.
        ShopSession.await(() -> page.binding.tvPayMoney.getText().length() > 0);
        return page;
    }

    @Test
    public void orderWithRemarkIsCreatedAndEndsUnpaid() {
        // Added through the backend before the page opens, so the page loads this address.
        session.post("s/userinfo/AddAddr", "{\"user_name\":\"张三\",\"phone_number\":\"13912345678\","
                + "\"province\":\"湖南省\",\"city\":\"长沙市\",\"county\":\"岳麓区\",\"detailinfo\":\"麓山南路1号\"}");
        ObligationOrderActivity page = checkout();
        ShopSession.await(() -> "张三".contentEquals(page.binding.tvReceiveName.getText()));

        page.binding.tvRemark.performClick();
        Intent remarkStart = shadowOf(page).getNextStartedActivityForResult().intent;
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, remarkStart).setup().get();
        ((EditText) remark.findViewById(R.id.remark_et)).setText("  放门口 ");
        Views.withText(remark.getWindow().getDecorView(), remark.getString(R.string.right_finish)).performClick();
        // The recorded activity result is handed back to the checkout page by hand.
        page.onActivityResult(ObligationOrderActivity.REQUEST_REMARK, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("放门口", page.binding.tvRemark.getText().toString());

        page.binding.rlAliPay.performClick();
        page.binding.tvSubmit.performClick();
        android.app.Dialog ensure = ShadowDialog.getLatestDialog();
        // The confirm dialog may show after a delay, so the test waits for it.
        ShopSession.await(ensure::isShowing);
        ensure.findViewById(R.id.dialog_store_rtv_sure).performClick();

        ShopSession.await(page::isFinishing);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so false here means the result page was explicitly told the payment
        // did not succeed.
        assertFalse(result.getBooleanExtra("is_suc", true));
        // The order is looked up in the backend by the union order id the page kept.
        OrderArea.Order order = OrderArea.order(session.state(), page.unionOrderId);
        assertEquals(OrderArea.UNPAID, order.status);
        // Choosing rlAliPay records payType 2.
        assertEquals(2, order.payType);
        assertEquals("放门口", order.remark);
        assertEquals("张三", order.receiveName);
    }

    @Test
    public void withoutAnAddressSubmitAsksForOne() {
        ObligationOrderActivity page = checkout();
        page.binding.tvSubmit.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoAddressDialog);
        // Submitting without an address never reaches the backend: its order book stays empty.
        assertTrue(OrderArea.book(session.state()).orders.isEmpty());
    }
}
