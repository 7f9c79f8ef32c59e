/*
 * Sends each auth step to the LoginManager singleton, passing along the ModelCallback given at
 * construction. It holds no other state and enforces no call order, so the sequence of pre-login,
 * login and access-code calls is left to the caller.
 */
package rich;

import android.content.Context;

import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;

/**
 * 授权动作调度者
 */
public class LoginDispatcher implements AuthAction {

    /**
     * This same callback receives the results of all three calls.
     */
    public ModelCallback callback;

    public LoginDispatcher(ModelCallback callback) {
        this.callback = callback;
    }

     /**
     * 预登陆
     */

    public void preLogin(Context cb,InitBean.AppInfo appInfo) {
        LoginManager.getInstance().preLogin(cb,callback,appInfo);
    }
    /**
     * Same as the other two calls, with a UIConfigBuild also passed on.
     */
    public void loginWithUiConfig(Context context, InitBean.AppInfo appInfo, UIConfigBuild uiConfig){
        LoginManager.getInstance().loginWithUiConfig(context,callback,appInfo,uiConfig);
    }
    public void getAccessCode(Context context, InitBean.AppInfo appInfo) {
        LoginManager.getInstance().getAccessCode(context,callback,appInfo);

    }
}
