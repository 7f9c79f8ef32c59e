// Stand-in for RichAuth carrier one-click login (com.rich.oauth.core.RichAuth): the vendor SDK is
// not served, and its pre-login needs the carrier's gateway over mobile data, which is not here.
// Pre-login and login fail as the SDK fails then (onPreLoginFailure, onTokenFailureResult, on the
// main thread), so the app falls back to SMS login. The operator type comes from the SIM.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {
    private static RichAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RichAuth getInstance() {
        if (instance == null) {
            instance = new RichAuth();
        }
        return instance;
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" no SIM or another carrier. */
    public String getOperatorType(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "0";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    public void preLogin(Activity activity, final PreLoginCallback callback) {
        final String message = "0".equals(getOperatorType(activity))
                ? "未检测到SIM卡或运营商不支持" : "移动数据网络不可用，无法连接运营商网关";
        mainHandler.post(() -> callback.onPreLoginFailure(message));
    }

    /** Without a successful pre-login there is no number to log in with. */
    public void login(Activity activity, final TokenCallback callback, UIConfigBuild config) {
        mainHandler.post(() -> callback.onTokenFailureResult("预取号未成功，请使用其他方式登录"));
    }

    /** login never opens the auth page here, so there is nothing to close. */
    public void closeOauthPage() {
    }
}
