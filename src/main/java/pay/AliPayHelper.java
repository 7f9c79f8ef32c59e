/*
 * pay() starts a new thread for each call. The thread blocks in payV2 and then posts a single
 * result to the main-thread handler, so the callback can touch views.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: runs the server's signed order string through Alipay's PayTask off the main thread
 * (PayTask blocks until Alipay answers) and reports the result on the main thread. Only
 * resultStatus 9000 is a paid order.
 */
public class AliPayHelper {

    private static final String STATUS_PAID = "9000";

    public interface AliPayCallback {
        void onPayCallbackInterface(boolean success, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(final Activity activity, final String orderInfo, final AliPayCallback callback) {
        new Thread(() -> {
            // The second argument, true, lets the SDK show its own loading view while it waits.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final boolean paid = STATUS_PAID.equals(result.get("resultStatus"));
            // memo is passed on even after a successful payment, and it is null when the result
            // has no memo.
            final String memo = result.get("memo");
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onPayCallbackInterface(paid, memo);
                }
            });
        }, "AliPay").start();
    }
}
