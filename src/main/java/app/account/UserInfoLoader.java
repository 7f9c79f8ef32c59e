/*
 * Refreshes the stored user info with one request and reports back through optional callbacks. If
 * the reply has status "ok" and a result, it writes the raw response to the package preferences,
 * clears the AppSession cache, posts MainUserInfoEventBus and calls onSuccess. Any other reply, or
 * a failed request, calls onFail instead, and onFinish always comes last.
 */
package app.account;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.bean.mine.UserInfoBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;
import callback.HttpCallback2;
import callback.HttpClient;

/**
 * Fetches the signed-in user's info (xs/userinfo/UserInfo2) and stores it where
 * {@link AppSession#getUserInfo()} reads it. The login screens call it once the IM login is done,
 * before they open the main screen.
 */
public class UserInfoLoader {

    public interface UserInfoCallback {
        /** Before the request is sent. */
        default void onStart() {
        }

        /** The info is stored; AppSession.getUserInfo() gives the new one. */
        void onSuccess();

        /** The request failed or the server refused; the stored info is unchanged. */
        void onFail();

        /** After onSuccess or onFail. */
        default void onFinish() {
        }
    }

    public static void refreshUserInfo(final UserInfoCallback callback) {
        // A null callback makes the refresh silent; every callback call is guarded.
        if (callback != null) {
            callback.onStart();
        }
        HttpClient.request(ApiService.getApi().getUserInfo2(), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                UserInfoBean infoBean = JsonUtils.fromJson(data, UserInfoBean.class);
                if (infoBean != null && "ok".equals(infoBean.getStatus()) && infoBean.getRes() != null) {
                    // The raw response is stored, as the other refreshers store it.
                    SharedPrefUtils.putPackageSpValue(BaseApplication.getAppContext(), "sp_user_info", data);
                    // Done after the write and before the event and onSuccess, so everything told
                    // of the change comes after both steps.
                    AppSession.clearUserInfoCache();
                    EventBus.getDefault().post(new MainUserInfoEventBus());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFail();
                }
                // Reached on both branches of a reply, so onFinish follows onSuccess or onFail
                // exactly once.
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                // A failed request skips the store, the cache clearing and the event.
                if (callback != null) {
                    callback.onFail();
                    callback.onFinish();
                }
            }
        });
    }
}
