/*
 * Follows store goods from list to detail, spec dialog and checkout, and covers sold-out goods,
 * comments, the list fragment, sharing and the customer-service chat. setUp signs in and clears
 * GoodsOrderHelper's current goods, so a goods item from an earlier test does not carry over.
 * detail builds a detail page from an intent and waits until its goodsInfo has loaded; detailOf
 * builds that intent for a goods id.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.bean.SkuBean;
import com.draravia.fruit.fragment.FruitStoreFragment;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.account.GoodsOrderHelper;
import app.dialog5.SpecSelectionDialog;
import server.BackendState;
import server.ShopSession;
import server.Views;

/** The store list, goods detail -> spec -> checkout, share, service; a goods item's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class StoreGoodsTest {

    private ShopSession session;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        // This is static state that outlives a single test in the same process.
        GoodsOrderHelper.setCurrentGoods(null);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private FruitStoreDetailActivity detail(Intent start) {
        FruitStoreDetailActivity page = Robolectric.buildActivity(FruitStoreDetailActivity.class, start).setup().get();
        // goodsInfo is filled asynchronously; waiting means the buttons below act on loaded goods.
        ShopSession.await(() -> page.goodsInfo != null);
        return page;
    }

    private static Intent detailOf(String goodsId) {
        return new Intent(YddApp.getAppInstance(), FruitStoreDetailActivity.class).putExtra("extras.goodsId", goodsId);
    }

    @Test
    public void goodsFromTheListAreBoughtInTheirFirstSpec() {
        FruitStoreActivity store = Robolectric.buildActivity(FruitStoreActivity.class).setup().get();
        // The server lists three goods, and row 1 is goods 1002.
        ShopSession.await(() -> store.goodsAdapter.getData().size() == 3);
        assertEquals("烟台红富士苹果", store.goodsAdapter.getData().get(1).getGoods_title());
        // The list's recycler id comes from com.fruitgarden.qiqiwan.R, not the app's R.
        Views.row(store.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView), 1).performClick();

        // The intent started by the row click is used as is, so the goods id comes from the list
        // itself.
        FruitStoreDetailActivity page = detail(shadowOf(store).getNextStartedActivity());
        page.findViewById(R.id.tv_bar_buy).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        assertEquals(SpecSelectionDialog.class, spec.getClass());
        // The dialog is created at once but shows only after its spec data arrives, so the test
        // waits before confirming.
        ShopSession.await(spec::isShowing);
        // Confirming without choosing anything buys the first spec, quantity 1: sku 100201 of
        // goods 1002.
        spec.findViewById(R.id.btn_sure).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(ObligationOrderActivity.class.getName(), checkout.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SkuBean> skus = (List<SkuBean>) checkout.getSerializableExtra("extras.skuList");
        assertEquals("1002", skus.get(0).getSpuId());
        assertEquals("100201", skus.get(0).getSkuId());
        // The amount is compared as a double with zero tolerance, so it must be exactly 1.
        assertEquals(1, skus.get(0).getSkuAmount(), 0);
    }

    @Test
    public void soldOutGoodsAreNotBought() {
        FruitStoreDetailActivity page = detail(detailOf("1003"));
        page.findViewById(R.id.tv_bar_buy).performClick();
        assertEquals("商品已售完", ShadowToast.getTextOfLatestToast());
        // No checkout intent was started for the sold-out goods 1003.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void commentsOfTheGoodsAreTheServers() {
        FruitStoreDetailActivity page = detail(detailOf("1001"));
        // The listener is invoked directly with a null view instead of through a click.
        page.commentClickListener.onClick(null);
        FruitStoreCommentActivity comments = Robolectric.buildActivity(FruitStoreCommentActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView count = comments.findViewById(R.id.tv_comment);
        // The count label reads 1 because the server holds one comment for goods 1001.
        ShopSession.await(() -> "评价(1)".contentEquals(count.getText()));
        assertEquals("很甜，汁水很多", comments.comments.get(0).getContent());
    }

    @Test
    public void theStoreListFragmentOpensTheGoodsOfItsRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FruitStoreFragment list = new FruitStoreFragment();
        // commitNow attaches the fragment synchronously, so list.adapter exists before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShopSession.await(() -> list.adapter.getData().size() == 3);
        Views.row(list.recyclerView, 1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FruitStoreDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries the id of the row that was clicked, whatever order the server
        // returns.
        assertEquals(list.adapter.getData().get(1).getGoods_id(), opened.getStringExtra("extras.goodsId"));
    }

    @Test
    public void goodsAreSharedThroughTheServersLinkAndUnknownGoodsAreNot() {
        FruitStoreDetailActivity page = detail(detailOf("1001"));
        page.findViewById(R.id.tv_bar_share).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("请求中...", ((TextView) loading.findViewById(R.id.tv_loading_text)).getText().toString());
        // The loading dialog closes once the share link comes back; with no toast afterwards, the
        // share took the success path.
        ShopSession.await(() -> !loading.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Built without detail, which would wait for a goodsInfo that goods 9999 does not get.
        FruitStoreDetailActivity unknown = Robolectric.buildActivity(FruitStoreDetailActivity.class, detailOf("9999")).setup().get();
        unknown.findViewById(R.id.tv_bar_share).performClick();
        ShopSession.await(() -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServiceButtonOpensTheChatWithTheShopsService() {
        // User info and the dictionary are loaded only for this test, before the detail page
        // opens.
        session.withUserInfoAndDictionary();
        FruitStoreDetailActivity page = detail(detailOf("1001"));
        // priceText is the view that opens the service chat.
        page.binding.priceText.performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(DialogChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's id is the customer-service uid as a string.
        assertEquals(String.valueOf(BackendState.CUSTOMER_SERVICE_UID), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }
}
