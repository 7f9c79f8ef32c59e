/*
 * Logs a user into the Tencent IM service in two steps. It first fetches a user signature for the
 * uid from the app server and stores it in UserSession.userSig. It then passes that signature to
 * TUIKit.login, and on success also gives it to ProfileManager and logs into RoomManager with it.
 * Each outcome is reported through an optional ImLoginListener, and failures also show a toast.
 * fetchSelfProfile separately asks the IM service for the current user's profile and only logs the
 * result.
 */
package app.account;


import com.draravia.fruit.bean.MsgUserSigBean;
import com.draravia.fruit.live.config.ProfileManager;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpClient;
import callback.HttpCallback2;

import app.json.JsonUtils;

import app.network.ApiService;

import app.ui.AppSession;

import lantaren.RoomManager;

import log.LogUtils;

import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImLoginHelper {

    /**
     * The listener is optional; every path that reports a result checks it for null first.
     */
    public ImLoginListener listener;

    public void setListener(ImLoginListener listener) {
        this.listener = listener;
    }

    public interface ImLoginListener {
        void onLoginSuccess();
        void onLoginFail();

    }

    public void loginWithUid(String uid) {
        // Login starts here and continues in requestUserSig, whose success callback calls imLogin
        // with the fetched signature.
        requestUserSig(uid);
    }

    public void requestUserSig(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().getTxMsgUserSig(ApiService.toBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                if(null != listener) {
                    listener.onLoginFail();
                }
                ToastUtil.toastLongMessage(msg);
            }

            @Override
            public void httpSuccess(String s, int code) {
                MsgUserSigBean msgUserSigBean =  JsonUtils.fromJson(s, MsgUserSigBean.class);
                // Only status "ok" continues to the IM login; the signature is stored in
                // UserSession before that login, so it stays set even if the IM login later fails.
                if(null != msgUserSigBean && "ok".equals(msgUserSigBean.getStatus())) {
                    UserSession.userSig = msgUserSigBean.getRes().getSig();
                    imLogin(msgUserSigBean.getRes().getSig(), uid);
                } else {
                    if(null != listener) {
                        listener.onLoginFail();
                    }
                    // The toast falls back to "未知错误" when the bean or its msg is null.
                    ToastUtil.toastLongMessage(null != msgUserSigBean && null != msgUserSigBean.getMsg() ? msgUserSigBean.getMsg() : "未知错误");
                }
            }
        });

    }

    public final void imLogin(final String userSig, final String identifier) {
        TUIKit.login(identifier, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                // The error path posts the listener call and toast to the main thread, while the
                // log line runs directly on the callback's thread.
                YddApp.postToMain(() -> {
                    if(null != listener) {
                        listener.onLoginFail();
                    }
                    ToastUtil.toastLongMessage("登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                });
                LogUtils.info("IMLoginHelper", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // onLoginSuccess is called directly, without posting, and before ProfileManager
                // and RoomManager receive the signature.
                if(null != listener) {
                    listener.onLoginSuccess();
                }
                ProfileManager.getInstance().setUserSig(userSig);
                // RoomManager logs in with the same identifier and signature and a null callback,
                // so its result is not observed here.
                RoomManager.INSTANCE.login(identifier, userSig, null);
            }
        });
    }

    public static void fetchSelfProfile() {
        List<String> uids = new ArrayList<>();
        uids.add(AppSession.getUidString());
        // Only the current user's uid is requested, and the result is logged rather than stored.
        TIMFriendshipManager.getInstance().getUsersProfile(uids, true,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String s) {
                        LogUtils.log("IMLoginHelper", "code = " + code + "---s = " + s);
                    }
                    @Override
                    public void onSuccess(List<TIMUserProfile> infos) {
                        LogUtils.log("IMLoginHelper", "onSuccess");
                    }

                });
    }

}
