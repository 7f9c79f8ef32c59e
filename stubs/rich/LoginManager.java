// Stand-in for the RichAuth SDK's login manager behind the app's rich.LoginDispatcher: the vendor
// SDK is not served, and its pre-login needs the carrier's gateway over mobile data, which is not
// here. Pre-login, login and the access code fail as the SDK fails then (the failure result, on
// the main thread), so no number signs in by one click and the app falls back to SMS login.
package rich;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;

public class LoginManager {
    /** The code every failure carries: the carrier gateway could not be reached. */
    public static final int CODE_GATEWAY_UNREACHABLE = -1;

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void preLogin(Context context, final ModelCallback callback, InitBean.AppInfo appInfo) {
        final String message = "0".equals(RichAuth.getInstance().getOperatorType(context))
                ? "未检测到SIM卡或运营商不支持" : "移动数据网络不可用，无法连接运营商网关";
        mainHandler.post(() -> callback.onPreLoginFailuresResult(message, CODE_GATEWAY_UNREACHABLE));
    }

    /** Without a successful pre-login there is no number to log in with; no page opens. */
    public void loginWithUiConfig(Context context, final ModelCallback callback, InitBean.AppInfo appInfo,
                                  UIConfigBuild uiConfig) {
        mainHandler.post(() -> callback.onFailureResult("预取号未成功，请使用其他方式登录", CODE_GATEWAY_UNREACHABLE));
    }

    public void getAccessCode(Context context, final ModelCallback callback, InitBean.AppInfo appInfo) {
        mainHandler.post(() -> callback.onGetAccessCodeFailureResult("移动数据网络不可用，无法获取授权码",
                CODE_GATEWAY_UNREACHABLE));
    }
}
