// Billing stand-in for Alipay's SDK pay entry (com.alipay.sdk.app.PayTask): there is no Alipay app
// and no payment service here, so no order is ever paid. payV2 answers as Alipay does when it
// can't reach its service: resultStatus 6002 (network error), unpaid. Only a test's own call to
// setPaidForTest(true) makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next orders answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * showLoading is ignored and no pay page opens, and result is always empty; Alipay's payV2
     * shows its pay UI and returns the signed response on success.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4001");
            result.put("memo", "参数错误");
        } else if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6002");
            result.put("memo", "网络连接出错");
        }
        result.put("result", "");
        return result;
    }
}
