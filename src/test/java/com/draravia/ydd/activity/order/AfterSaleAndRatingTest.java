/*
 * Covers after-sale work on an order that is already paid and shipped: a refund with a reason and
 * a picture, a refund of a lowered count, arbitration after a refused refund, and rating a
 * received store order. setUp places two units of sku 100201 and moves the order to paid and then
 * shipped directly in the session state, so every test starts from a shipped order. Each screen is
 * built from an intent, either made here or taken from getNextStartedActivity of the previous
 * screen. The outcome is then read back through OrderArea from the same session state.
 */
package com.draravia.ydd.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.widget.StarBar;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.fragment.order.YddOrderFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.dialog5.ArbitrationDialog;

import server.OrderArea;
import server.ShopArea;
import server.ShopSession;
import server.Views;

/** Refund of a shipped order, arbitration of a refused refund, rating a received store order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class AfterSaleAndRatingTest {

    private ShopSession session;
    /**
     * Id of the shipped two-unit order from setUp.
     */
    private String orderId;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        // Two units are priced at 39.80 on the refund page, so one unit is 19.90.
        orderId = session.placeOrder("1002", "100201", 2);
        OrderArea.markPaid(session.state(), orderId);
        OrderArea.ship(session.state(), orderId);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void refundOfAShippedOrderGoesToAfterSale() throws Exception {
        ApplyRefundActivity refund = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent(YddApp.getAppInstance(), ApplyRefundActivity.class)
                        .putExtra(ApplyRefundActivity.EXTRAS_ORDER_ID, orderId)).setup().get();
        TextView amount = refund.findViewById(R.id.tvRefundAmount);
        // The amount is filled in asynchronously, so the test waits for its text before going on.
        ShopSession.await(() -> "¥39.80".contentEquals(amount.getText()));
        // a picked picture: its tile shows the picture alone, the add tile follows it
        File picture = File.createTempFile("damage", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Returns one picked picture path under REQUEST_APPLY, just as the picker result would
        // arrive.
        refund.onActivityResult(ApplyRefundActivity.REQUEST_APPLY, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        RecyclerView tiles = refund.findViewById(R.id.rv_upload);
        // Two tiles: the picked picture, followed by the add tile.
        ShopSession.await(() -> tiles.getAdapter().getItemCount() == 2);
        assertEquals(Collections.emptyList(), Views.visibleTexts(Views.row(tiles, 0)));

        // The first click has no reason filled in, so it only shows the reason prompt and the
        // order is left unchanged.
        refund.findViewById(R.id.btnSure).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.etReason)).setText("苹果磕坏了");
        refund.findViewById(R.id.btnSure).performClick();

        ShopSession.await(refund::isFinishing);
        OrderArea.Order order = OrderArea.order(session.state(), orderId);
        assertEquals(OrderArea.AFTER_SALE, order.status);
        assertEquals("苹果磕坏了", order.refundReason);
        // refundMoney is in cents: 2 × 1990 = 3980, which is the full 39.80 shown on the page.
        assertEquals(3980, order.refundMoney);
    }

    /** A line of three lowered to one keeps its one through select-all, and one is refunded. */
    @Test
    public void aLoweredCountStaysThroughSelectAllAndIsRefunded() {
        String three = session.placeOrder("1002", "100201", 3);
        OrderArea.markPaid(session.state(), three);
        OrderArea.ship(session.state(), three);
        ApplyRefundActivity refund = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent(YddApp.getAppInstance(), ApplyRefundActivity.class)
                        .putExtra(ApplyRefundActivity.EXTRAS_ORDER_ID, three)).setup().get();
        TextView amount = refund.findViewById(R.id.tvRefundAmount);
        ShopSession.await(() -> "¥59.70".contentEquals(amount.getText()));
        RecyclerView lines = refund.findViewById(R.id.recyclerView);
        View minus = Views.row(lines, 0).findViewById(R.id.count_view_minus);
        // Each minus click lowers the count by one: 3 → 2 → 1, so the amount goes from 59.70 to
        // 19.90.
        minus.performClick();
        minus.performClick();
        // Advances the main looper clock by 400 ms, so tasks posted with a delay up to that long
        // run before the amount is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShopSession.await(() -> "¥19.90".contentEquals(amount.getText()));

        // Select-all must keep the lowered count of 1; the stored refundNum is checked to be 1 and
        // not 3.
        refund.findViewById(R.id.cbSelectAll).performClick();
        Views.row(lines, 0);
        ((EditText) refund.findViewById(R.id.etReason)).setText("只坏了一个");
        refund.findViewById(R.id.btnSure).performClick();

        ShopSession.await(refund::isFinishing);
        assertEquals(1, OrderArea.order(session.state(), three).lines.get(0).refundNum);
    }

    @Test
    public void refusedRefundGoesToArbitration() {
        // Applies for the refund straight through the server, without the refund screen, then
        // refuses it in state with a reason the arbitration page must show.
        session.post("refund/v2/apply", "{\"orderId\":\"" + orderId + "\",\"applyPreview\":2,\"reason\":\"坏了\"}");
        OrderArea.refuseAfterSale(session.state(), orderId, "签收时完好");
        ArbitrationApplyActivity arbitration = Robolectric.buildActivity(ArbitrationApplyActivity.class,
                new Intent(YddApp.getAppInstance(), ArbitrationApplyActivity.class)
                        .putExtra(ArbitrationApplyActivity.EXTRA_TYPE, ArbitrationApplyActivity.TYPE_REFUSED)
                        .putExtra(ArbitrationApplyActivity.EXTRA_ORDER_ID, orderId)).setup().get();
        TextView refused = arbitration.findViewById(R.id.arbitrationTvRefuse);
        ShopSession.await(() -> refused.getText().toString().endsWith("签收时完好"));

        arbitration.findViewById(R.id.arbitrationTvCommit).performClick();
        // Committing opens an ArbitrationDialog; by the time it shows, the order is already
        // ARBITRATING.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof ArbitrationDialog);
        assertEquals(OrderArea.ARBITRATING, OrderArea.order(session.state(), orderId).status);
        // Closing the dialog finishes the arbitration activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogArbClose).performClick();
        assertTrue(arbitration.isFinishing());
    }

    @Test
    public void aReceivedStoreOrderIsRatedFromTheOrderListAndItsRatingBecomesAGoodsComment() {
        // A store order from createOrder with dispatchType 1 and payType 2; its id is read from
        // res.unionOrderId.
        String storeOrder = session.withUserInfoAndDictionary().post("guoyuan/order/createOrder",
                "{\"goods\":[{\"spuId\":\"1002\",\"skuId\":\"100201\",\"skuAmount\":1}],\"dispatchType\":1,\"payType\":2}")
                .getAsJsonObject("res").get("unionOrderId").getAsString();
        OrderArea.markPaid(session.state(), storeOrder);
        OrderArea.ship(session.state(), storeOrder);
        // finishOrder marks the order received, which is what puts the rating button on the
        // details page.
        session.post("order/finishOrder", "{\"orderNumber\":\"" + storeOrder + "\"}");
        YddOrderManagementActivity page = Robolectric.buildActivity(YddOrderManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YddOrderFragment all = (YddOrderFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof YddOrderFragment).findFirst().get();
        // The list holds two orders, the shipped one from setUp and the store order; row 0 is the
        // one opened here.
        ShopSession.await(() -> all.mAdapter.getData().size() == 2);
        Views.row(all.recyclerView, 0).findViewById(R.id.adapter_ydd_order_type_tv).performClick();
        // The details page is built from the intent that the row click started.
        YddOrderDetailsActivity details = Robolectric.buildActivity(YddOrderDetailsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShopSession.await(() -> details.orderDetails != null);
        assertEquals("评价", details.secondaryButton.getText().toString());
        details.secondaryButton.performClick();
        OrderEvaluationActivity rating = Robolectric.buildActivity(OrderEvaluationActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView tip = rating.findViewById(R.id.star_bar_title_tv);
        // Waits for the tip text that the star bar shows when it first loads.
        ShopSession.await(() -> "非常满意".contentEquals(tip.getText()));

        ((StarBar) rating.findViewById(R.id.star_bar1)).getChildAt(2).performClick();
        // Picks the first tag; the kept rating's deliverComment must then equal a fixed tag text.
        Views.row(rating.findViewById(R.id.tag_recycler_view), 0).performClick();
        ((EditText) rating.findViewById(R.id.evaluation_ed)).setText("又甜又脆");
        rating.findViewById(R.id.submit_tv).performClick();

        // Waits for the evaluated flag before checking which screen the rating page started next.
        ShopSession.await(() -> OrderArea.order(session.state(), storeOrder).evaluated);
        ShopSession.await(() -> shadowOf(rating).peekNextStartedActivity() != null);
        assertEquals(EvaluationCompletedActivity.class.getName(),
                shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
        // The comment text is also stored as the newest goods comment in the shop state.
        java.util.List<ShopArea.Comment> comments = ShopArea.shop(session.state()).comments;
        assertEquals("又甜又脆", comments.get(comments.size() - 1).content);
        JsonObject kept = OrderArea.order(session.state(), storeOrder).rating;
        assertEquals(3, kept.get("tasteScore").getAsInt());
        assertEquals("准时送达", kept.get("deliverComment").getAsString());
        assertEquals("又甜又脆", kept.get("comment").getAsString());
    }
}
