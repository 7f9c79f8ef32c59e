/*
 * Checks the shop hub screens: the cooperative tabs and their store rows, the coupon store's
 * coupon page, share dialog and video purchases, how often page bundles are downloaded, and the
 * video feed's red packet. Each test signs into its own ShopSession and puts the screen it opened
 * in screen, so tearDown destroys that screen before closing the session. Three helpers support
 * the tests: fragment finds a fragment anywhere in the fragment tree, countDownloads wraps the
 * server's zip route to count bundle downloads, and awaitLocalPage waits until a web fragment
 * shows the local server's copy of a page.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.draravia.commlib.utils.FileUtils;
import com.draravia.fruit.eventbus.GoodsEventBus;
import com.draravia.fruit.fragment.BaseWebFragment;
import com.draravia.fruit.fragment.ShopFragment;
import com.draravia.fruit.fragment.VideoPlayerFragment;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import api.AppConfig;
import app.dialog2.RedPacketDialog;
import app.dialog2.TaobaoShareDialog;
import app.ui.AppSession;
import server.DictArea;
import server.FileArea;
import server.Routes;
import server.ShopArea;
import server.ShopSession;
import server.Views;

/** The shop hub's rows, coupon goods (coupon page, Taobao share code), the video feed's red packet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class ShopHubTest {

    private ShopSession session;
    /** The screen a test opened; closed after it, so its video feed stops listening for logins. */
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        session.close();
    }

    /** The screen's last fragment of the type, child fragments included. */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        return fragment(screen.getSupportFragmentManager(), type);
    }

    /**
     * Walks the fragments depth-first. For each fragment, a match among its children wins over the
     * fragment itself, and later fragments overwrite earlier matches. For example, if a
     * BaseWebFragment holds a BaseWebFragment child, the child is returned. The result is null
     * when nothing matches.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment each : manager.getFragments()) {
            T child = fragment(each.getChildFragmentManager(), type);
            // found is updated only on a match, so a non-matching later fragment does not clear an
            // earlier result.
            if (type.isInstance(each) || child != null) {
                found = child != null ? child : type.cast(each);
            }
        }
        return found;
    }

    /** The 合作社 tab loads the family page from one download of its bundle; the 购物 tab's rows open the store screens. */
    @Test
    public void cooperativeShopRowsOpenTheStoreScreens() {
        // The counter is registered before the dictionary and screen load, so the very first
        // download is counted.
        AtomicInteger familyDownloads = countDownloads("familyPage");
        ShopSession.requestDictionary();
        // Clearing the unpacked bundle forces a real download; otherwise an earlier unpack would
        // leave the count at zero.
        FileUtils.deleteRecursively(AppConfig.webCacheDir + "fruit-h5");
        // Assigned to screen in the same expression, so tearDown destroys it even if an assertion
        // below fails.
        CooperativeActivity hub = (CooperativeActivity) (screen = Robolectric.buildActivity(CooperativeActivity.class).setup()).get();
        awaitLocalPage(hub, AppSession.getDictRes().getFamilyPage().getLocalPath());
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching to the second tab and idling lets its fragment attach before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ShopFragment rows = fragment(hub, ShopFragment.class);
        ShopSession.await(() -> rows.mAdapter.getData().size() == 3);
        Class<?>[] screens = {ShopActivity.class, VideoActivity.class, GoodsActivity.class};
        // Row i must open screens[i]. getNextStartedActivity consumes the intent, so each pass
        // sees only its own click's intent.
        for (int i = 0; i < screens.length; i++) {
            Views.row(rows.recyclerView, i).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        ActivityController<GoodsActivity> goods = Robolectric.buildActivity(GoodsActivity.class).setup();
        awaitLocalPage(goods.get(), AppSession.getDictRes().getStorePage().getLocalPath());
        // Opening the goods screen's store page after the family page did not download the family
        // bundle a second time.
        assertEquals(1, familyDownloads.get());
        // This screen is not held in screen, so it is destroyed here.
        goods.pause().stop().destroy();
    }

    @Test
    public void couponStoreOpensCouponPagesShareCodesAndGoods() {
        StoreWebActivity store = (StoreWebActivity) (screen = Robolectric.buildActivity(StoreWebActivity.class,
                new Intent(YddApp.getAppInstance(), StoreWebActivity.class).putExtra(StoreWebActivity.extraTabKey, 1))
                .setup()).get();
        assertEquals(Collections.emptyList(), Views.placeholders(store.getWindow().getDecorView()));
        // The event's second argument picks the action: 1 led to a coupon page here, and 2 (below)
        // to the Taobao share dialog.
        EventBus.getDefault().post(new GoodsEventBus("tb2001", 1));
        // peek does not consume the intent, so the test can wait on it and then take it with
        // getNextStartedActivity.
        ShopSession.await(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent coupon = shadowOf(store).getNextStartedActivity();
        assertEquals(ThirdPlatformWebViewActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon link carries the signed-in user's uid as shareId.
        assertTrue(coupon.getStringExtra("extras.url").endsWith("shareId=" + session.user.uid));

        EventBus.getDefault().post(new GoodsEventBus("tb2001", 2));
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof TaobaoShareDialog);

        // 购买 on the shop's own videos opens the goods screen of their goods
        VideoPlayerFragment videos = fragment(store, VideoPlayerFragment.class);
        ShopSession.await(() -> videos.adapter.getData().size() == 3);
        // Only the first two rows are checked, because the third video has no goods; both lead to
        // goods 1001.
        for (int i = 0; i < 2; i++) {
            TextView buy = Views.row(videos.recyclerView, i).findViewById(R.id.tv_go_coupon);
            assertEquals("购买", buy.getText().toString());
            buy.performClick();
            Intent goods = shadowOf(store).getNextStartedActivity();
            assertEquals(FruitStoreDetailActivity.class.getName(), goods.getComponent().getClassName());
            assertEquals("1001", goods.getStringExtra("extras.goodsId"));
        }
    }

    /** The store pages, the coupon store's in two screens at once, load from at most one download of their bundle each. */
    @Test
    public void storePagesLoadFromOneDownloadOfTheirBundle() {
        AtomicInteger couponStoreDownloads = countDownloads("couponStorePage");
        AtomicInteger storeDownloads = countDownloads("storePage");
        ShopSession.requestDictionary();
        // a first run: no page of the fruit-h5 bundle unpacked yet
        FileUtils.deleteRecursively(AppConfig.webCacheDir + "fruit-h5");
        // All three screens start before any page finishes loading, so bundle requests can
        // overlap. StoreWebActivity and ShopActivity both show the coupon store page.
        screen = Robolectric.buildActivity(StoreWebActivity.class).setup();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup();
        ActivityController<GoodsActivity> goods = Robolectric.buildActivity(GoodsActivity.class).setup();
        String couponStorePath = AppSession.getDictRes().getCouponStorePage().getLocalPath();
        // screen is declared as ActivityController<?>, hence the cast.
        awaitLocalPage((FragmentActivity) screen.get(), couponStorePath);
        awaitLocalPage(shop.get(), couponStorePath);
        awaitLocalPage(goods.get(), AppSession.getDictRes().getStorePage().getLocalPath());
        // no screen downloads again once its page has loaded (a page already unpacked with the bundle needs none)
        assertTrue(couponStoreDownloads.get() <= 1 && storeDownloads.get() <= 1);
        shop.pause().stop().destroy();
        goods.pause().stop().destroy();
    }

    /** Counts the app's downloads of the page's bundle. */
    private AtomicInteger countDownloads(String key) {
        AtomicInteger downloads = new AtomicInteger();
        // The generic h5zip/ handler is captured so the counting route can still serve the real
        // zip after incrementing.
        Routes.Handler zips = session.server.routes().find("GET", "h5zip/").handler;
        // The key must name a page in the dictionary, such as familyPage, and the URL is the zip
        // URL the app will request for that page.
        String url = FileArea.zipUrl(session.state(), DictArea.dictionary(session.state()).pages.get(key));
        // The server's base URL is cut off so the route is registered by path, as the routes table
        // expects.
        session.server.routes().add(url.substring(session.server.baseUrl().length()), request -> {
            downloads.incrementAndGet();
            return zips.handle(request);
        });
        return downloads;
    }

    /** Waits until the screen's web page is the local server's copy of the page; it shows no 发生异常. */
    private static void awaitLocalPage(FragmentActivity activity, String localPath) {
        BaseWebFragment page = fragment(activity, BaseWebFragment.class);
        // A prefix match, because the loaded URL may carry a query after the local path.
        ShopSession.await(() -> page.webView.getUrl() != null && page.webView.getUrl().startsWith("http://localhost:9088" + localPath));
        // Even after loading from the local copy, the screen must not show the error text.
        assertFalse(Views.visibleTexts(activity.getWindow().getDecorView()).contains("发生异常"));
    }

    @Test
    public void videoFeedCountsDownToARedPacketOfGold() {
        VideoActivity feed = (VideoActivity) (screen = Robolectric.buildActivity(VideoActivity.class).setup()).get();
        // Only top-level fragments are searched, and the last player found wins. It is then copied
        // into a final variable so the lambda below can use it.
        VideoPlayerFragment player = null;
        for (Fragment fragment : feed.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoPlayerFragment) {
                player = (VideoPlayerFragment) fragment;
            }
        }
        VideoPlayerFragment videos = player;
        ShopSession.await(() -> videos.adapter.getData().size() == 3);
        // the third video has no goods: its row shows none of the goods fields
        assertEquals(Collections.emptyList(), Views.placeholders(Views.row(videos.recyclerView, 2)));
        // The red packet cannot be tapped until the countdown ends.
        assertFalse(videos.redPacketLayout.isClickable());

        // Advancing the main-looper clock by maxSeconds plus one finishes the countdown with a
        // tick to spare; for example, with maxSeconds 30 the clock moves 31 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(videos.maxSeconds + 1));
        assertEquals("开", videos.redPacketCount.getText().toString());
        videos.redPacketLayout.performClick();

        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        // The balance equals exactly RED_PACKET_GOLD, so the session's gold balance started at
        // zero and was credited once.
        assertEquals(ShopArea.RED_PACKET_GOLD, session.user.balance("guo_blance"));
        // It becomes unclickable again after the claim, so one countdown yields one packet.
        assertFalse(videos.redPacketLayout.isClickable());
    }
}
