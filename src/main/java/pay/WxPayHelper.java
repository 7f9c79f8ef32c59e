/*
 * init() must come first, with the activity that starts the payment. pay() then checks the order,
 * registers the order's app id with WeChat, and sends a PayReq copied field by field from the
 * order. Every failure before WeChat opens goes straight to WXPayEntryActivity.dispatchResult, the
 * same path WeChat's own answer takes, so callers listen in one place only.
 */
package pay;

import android.app.Activity;
import android.text.TextUtils;

import com.draravia.ydd.bean.sms.WXPayBean;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the server's signed order to WeChat. WeChat answers through
 * {@link WXPayEntryActivity}, which passes the result to the callback set there before pay(). When
 * WeChat can't be started (not installed, or a bad order), that callback gets the failure at once.
 */
public class WxPayHelper {

    /** The app id of the last order sent, which WXPayEntryActivity needs to read WeChat's answer. */
    private static String appId;

    private Activity activity;

    public static String getAppId() {
        return appId;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void pay(WXPayBean.ResBean order) {
        if (activity == null || order == null || TextUtils.isEmpty(order.getAppid())) {
            WXPayEntryActivity.dispatchResult(false, "订单信息有误");
            return;
        }
        appId = order.getAppid();
        // The third argument, true, asks the SDK to check the signature of the WeChat app it talks
        // to.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            WXPayEntryActivity.dispatchResult(false, "请先安装微信");
            return;
        }
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        request.packageValue = order.getPackageValue();
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();
        // sendReq returns false when the request could not be handed to WeChat; when it returns
        // true, the result comes later through WXPayEntryActivity.
        if (!api.sendReq(request)) {
            WXPayEntryActivity.dispatchResult(false, "微信支付调起失败");
        }
    }
}
