/*
 * Checks how the pay helpers report their results: each callback appends a success flag and a
 * message to results, and the asserts read that list. WxPayHelper, on a device without WeChat,
 * reports one failure. WXPayEntryActivity passes an answer to the callback only once.
 * AliPayHelper's answer follows PayTask's test switch. tearDown resets the switch and the static
 * callback so that no test sees another's.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    /**
     * Each entry is {Boolean success, String message}; the list is fresh for each test, since
     * JUnit builds a new instance per test.
     */
    private final List<Object[]> results = new ArrayList<>();

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        WXPayEntryActivity.setPayCallback(null);
    }

    @Test
    public void wechatPayWithoutWechatReportsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXPayBean.ResBean order = new WXPayBean.ResBean();
        order.setAppid("wx0000000000000000");
        order.setPrepayid("wx-prepay-1");
        WxPayHelper helper = new WxPayHelper();
        helper.init(activity);
        // Set before pay, which reports within the call: the asserts follow it with no wait.
        WXPayEntryActivity.setPayCallback((success, message) -> results.add(new Object[]{success, message}));

        helper.pay(order);

        assertEquals(1, results.size());
        assertFalse((Boolean) results.get(0)[0]);
        // The exact message the helper reports when WeChat is missing.
        assertEquals("请先安装微信", results.get(0)[1]);
    }

    @Test
    public void wechatAnswerReachesTheCallbackOnce() {
        WXPayEntryActivity.setPayCallback((success, message) -> results.add(new Object[]{success, message}));
        // get() without setup builds the activity without running its lifecycle; onResp is then
        // called on it directly.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;

        entry.onResp(paid);
        // A second, identical answer must not add a second entry.
        entry.onResp(paid);

        assertEquals(1, results.size());
        assertTrue((Boolean) results.get(0)[0]);
    }

    @Test
    public void alipayIsUnpaidUnlessTheTestSaysPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelper.AliPayCallback callback = (success, message) -> results.add(new Object[]{success, message});

        new AliPayHelper().pay(activity, "app_id=1&biz_content=order-1", callback);
        // The answer comes back through the main looper, so each result is awaited before the
        // switch flips; otherwise the first order could read paid as true.
        awaitResults(1);
        PayTask.setPaidForTest(true);
        new AliPayHelper().pay(activity, "app_id=1&biz_content=order-2", callback);
        awaitResults(2);

        assertFalse((Boolean) results.get(0)[0]);
        assertTrue((Boolean) results.get(1)[0]);
    }

    private void awaitResults(int count) throws InterruptedException {
        // Up to 200 rounds of 10 ms (about 2 s); the equality assert also catches results beyond
        // the expected count.
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }
}
