/*
 * onCreate and onNewIntent hand the launching intent to an IWXAPI built with WxPayHelper.getAppId.
 * The SDK calls back onResp, which turns the error code into a message and a success flag for
 * dispatchResult and then finishes. The activity also finishes when the intent is not one the SDK
 * handles.
 */
package com.fruitgarden.qiqiwan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.WxPayHelper;

/**
 * WeChat opens this activity (its name is fixed by WeChat: applicationId + ".wxapi.WXPayEntryActivity")
 * with the result of a payment started by {@link WxPayHelper}. The result goes to the callback the
 * paying screen set before paying; each result is delivered once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface PayCallback {
        void onPayResult(boolean success, String message);
    }

    /**
     * Static and shared by every instance; it stays set until a result is dispatched or another
     * callback replaces it.
     */
    private static PayCallback payCallback;

    private IWXAPI api;

    public static void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    /** Hands a payment result to the callback that is set, and clears it. */
    public static void dispatchResult(boolean success, String message) {
        PayCallback callback = payCallback;
        // Cleared before the call, so a second result finds no callback, and a callback that sets
        // a new one keeps it.
        payCallback = null;
        if (callback != null) {
            callback.onPayResult(success, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayHelper.getAppId());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api from onCreate for results that arrive while the activity still exists.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** errCode 0 is paid, -2 cancelled by the user, anything else failed. */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String message;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                message = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                message = "支付已取消";
            } else {
                message = resp.errStr != null ? resp.errStr : "支付失败";
            }
            dispatchResult(resp.errCode == BaseResp.ErrCode.ERR_OK, message);
        }
        // Finishes for every response, including types other than payment, which are not
        // dispatched.
        finish();
    }
}
