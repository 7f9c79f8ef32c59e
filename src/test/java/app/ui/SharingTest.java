/*
 * Drives each of the app's share dialogs to its share call and checks how the share ends. The
 * first test opens SharePageAct with an image URL the backend does not serve and taps WeChat in
 * its image dialog. It then checks that the UMShareListener error line is logged, that no result
 * line is logged, and that the server records no share. The second test builds five other dialogs
 * on a plain Activity and wires each one's choice into a ShareUtils call with one listener. It
 * clicks one option in each and checks that the listener's onError saw the five platforms in click
 * order. tearDown waits for outstanding requests, then dismisses dialogs and destroys every
 * recorded activity.
 */
package app.ui;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static com.draravia.fruit.im.userinfo.UserVideoDetailActivityTest.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.fruit.activity.SharePageAct;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.goods.ShareGoodsInfoBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog5.CouponShareDialog;
import app.dialog5.ShareImageDialog;
import app.dialog5.WxShareDialog;
import server.BackendServer;
import server.BackendState;
import server.BackgroundArea;
import server.ShopSession;

/** Sharing: each share dialog hands its choice to ShareUtils, whose share stand-in reports an error. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    private final BackendState server = BackendServer.shared().state();
    /**
     * Every activity a test builds is added here, so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Waits first, so no request is still in flight when the dialogs and activities go away.
        awaitRequests();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void anImageSharedFromTheSharePageEndsInTheStandInsErrorAndIsNotReported() {
        ShopSession.signInAs("13800138671");
        // an image the server doesn't have: nothing is decoded
        String image = server.baseUrl + "share/poster.png";
        ActivityController<SharePageAct> controller = Robolectric.buildActivity(SharePageAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SharePageAct.class).putExtra("shareImg", image)).setup();
        controllers.add(controller);
        controller.get().shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareImageDialog dialog = (ShareImageDialog) ShadowDialog.getLatestDialog();
        // The image dialog opened from the share page hides its QQ option.
        assertEquals(View.GONE, dialog.tvQq.getVisibility());
        dialog.tvWx.performClick();
        // Choosing a platform dismisses the dialog before the share itself finishes.
        assertFalse(dialog.isShowing());
        // The supplier gives null rather than false while the error line is missing; only true
        // ends the wait.
        waitFor(() -> logged("UMShareListener onError") ? true : null);
        assertFalse(logged("UMShareListener onResult"));
        // The failed share leaves the server's list of share reports empty.
        assertTrue(BackgroundArea.reports(server).shares.isEmpty());
    }

    @Test
    public void theOtherShareDialogsHandTheirChoiceToShareUtils() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(controller);
        Activity activity = controller.get();
        String image = server.baseUrl + "share/goods.png";
        // Collects the platform of each onError call in order; the final assertion compares it
        // with the five clicks below.
        List<SHARE_MEDIA> errors = new ArrayList<>();
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                errors.add(platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        // The store dialog's moments button, clicked below, gives WEIXIN_CIRCLE, the first
        // expected entry.
        app.dialog5.ShareDialog store = new app.dialog5.ShareDialog(activity, image, "小店", image, "满10人开团");
        store.setShareListener((from, bitmap, platform) -> ShareUtils.shareBitmap(from, bitmap, platform, listener));
        store.show();
        shadowOf(Looper.getMainLooper()).idle();
        store.wxCircleButton.performClick();

        // The WeChat dialog's button, clicked below, gives WEIXIN, the second entry.
        WxShareDialog wx = new WxShareDialog(activity, server.baseUrl);
        wx.setListener((url, platform) -> ShareUtils.shareWebPage(activity, "标题", "描述", url, platform, listener));
        wx.show();
        shadowOf(Looper.getMainLooper()).idle();
        wx.wxButton.performClick();

        // The callback maps true to WEIXIN and false to WEIXIN_CIRCLE; the friends-circle view
        // clicked below gives the third entry, WEIXIN_CIRCLE.
        app.dialog2.ShareDialog.Companion.show(activity, isFriends -> ShareUtils.shareWebPage(activity, "标题", "描述",
                server.baseUrl, isFriends ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, listener));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wechat_friends_circle).performClick();

        // onShare always shares to QQ, the fourth entry; onSave does nothing.
        app.dialog2.ShareImageDialog.ShareDialogLauncher.launch(activity, image,
                new app.dialog2.ShareImageDialog.ShareListener() {
                    @Override
                    public void onShare(String shared) {
                        ShareUtils.shareImage(activity, shared, SHARE_MEDIA.QQ, listener);
                    }

                    @Override
                    public void onSave(String shared) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_page_share).performClick();

        // The price line asserted below uses the post price 9.9, not the minimum normal price
        // 19.9.
        ShareGoodsInfoBean.ResBean goods = new ShareGoodsInfoBean.ResBean();
        goods.setGoodsName("水果礼盒");
        goods.setMinNormalPrice("19.9");
        goods.setPostPrice("9.9");
        goods.setShortUrl(server.baseUrl);
        goods.setGoodsImageURL(Arrays.asList(image, image));
        CouponShareDialog coupon = new CouponShareDialog(activity, goods, 2);
        coupon.setOnShareClickListener((type, url) -> ShareUtils.shareImage(activity, url, SHARE_MEDIA.WEIXIN, listener));
        coupon.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拼团活动价：9.9", coupon.couponPriceText.getText().toString());
        RecyclerView types = coupon.typeRecycler;
        // Measuring and laying out by hand at 1080x1920 makes the RecyclerView create its item
        // views, so getChildAt(0) has a view to click.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        types.getChildAt(0).performClick();
        // The first type copies the dialog's copy text to the clipboard, and its share call always
        // uses WEIXIN, the fifth entry.
        assertEquals(coupon.copyText.toString(), AppSession.readClipboard(1));

        // Idling lets error callbacks still queued on the main looper run before the list is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN), errors);
    }

    private static boolean logged(String message) {
        // Looks only at entries under the tag "qiqiwan" and compares whole messages, so a longer
        // line that contains the text does not match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("qiqiwan")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
