/*
 * Static helpers that query game endpoints under AppConfig.guoyuanHost with JSON POSTs through
 * HttpClient.request. One looks for an order with status 3 and shows it as an invitation dialog
 * over the top activity. It records each shown order's key in MainActivity.pendingMessageIds so
 * the same order is not shown twice. The other looks up users by an id string and passes the first
 * result to a UserInfoCallback, with onEmpty covering every failure path.
 */
package app.account;

import android.content.Context;

import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.fruit.bean.LimitStateOrderBean;
import com.draravia.fruit.bean.UserDtoBean;
import com.draravia.fruit.im.main.MainActivity;

import callback.HttpClient;
import callback.HttpCallback2;

import api.AppConfig;

import app.activity.ActivityStackManager;

import app.dialog2.GameInvitationDialog;

import app.json.JsonUtils;

import app.network.ApiService;

import toast.ToastUtils2;

import log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 游戏订单相关工具
 */
public class GameOrderUtils {

    /**
     * 获取用户信息回调接口
     */
    public interface UserInfoCallback {
        /**
         * 获取用户信息成功
         * @param uid 用户ID
         * @param nickName 用户昵称
         * @param userImg 用户头像
         */
        void onUserInfo(String uid, String nickName, String userImg);

        /**
         * 请求失败或用户列表为空
         */
        void onEmpty();
    }

    /**
     * 静态方法，请求未接订单（status=3）并显示对话框
     * @param context 上下文
     */
    public static void checkUnreceivedOrder(final Context context) {
        // The body is {"status": 3}, the state this method treats as an order not yet received.
        Map<String, Object> params = new HashMap<>();
        params.put("status", 3);
        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().postToUrl(AppConfig.guoyuanHost + "game/order/receiveStateOrder", ApiService.toBody(json)),
        new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                // Failures are only logged; nothing is shown to the user.
                LogUtils.log("GameOrderUtils", "httpFail" + msg);
            }

            @Override
            public void httpSuccess(String s, int code) {
                LimitStateOrderBean bean = JsonUtils.fromJson(s, LimitStateOrderBean.class);
                // A null bean, a non-"ok" status or a null res all mean there is no pending order,
                // and the method returns quietly.
                if (bean == null || !"ok".equals(bean.getStatus()) || bean.getRes() == null) {
                    LogUtils.log("GameOrderUtils", "没有未接订单");
                    return;
                }

                // The key is "10001000" followed by the messageId, so messageId 42 gives
                // "1000100042"; it is checked against the shared set and added before the dialog
                // opens, so a repeated call for the same order returns early.
                String uniqueMessageId = "10001000" + bean.getRes().getMessageId();
                if (MainActivity.pendingMessageIds.contains(uniqueMessageId)) {
                    return;
                }
                MainActivity.pendingMessageIds.add(uniqueMessageId);
                // The dialog is attached to the top activity from ActivityStackManager, not to the
                // context argument, which this method never reads.
                GameInvitationDialog dialog = new GameInvitationDialog(
                    ActivityStackManager.getInstance().getTopActivity(),
                    bean.getRes()
                );
                dialog.show();
                dialog.bindOrderViews();
            }
        });
    }

    public static void release(Context context) {}

    /**
     * 静态方法，请求用户信息
     * @param userIds 用户ID列表
     * @param callback 回调接口
     */
    public static void fetchUserInfo(String userIds, final UserInfoCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // userIds is sent as one string value under the key "userIds".
        params.put("userIds", userIds);
        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().postToUrl(AppConfig.guoyuanHost + "game/getUserDto", ApiService.toBody(json)),
        new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                // A transport failure shows the raw message as a toast and reports onEmpty, the
                // same callback used for an empty result.
                ToastUtils2.showText(msg);
                if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void httpSuccess(String s, int code) {
                UserDtoBean userDtoBean = JsonUtils.fromJson(s, UserDtoBean.class);
                if (userDtoBean == null || !"ok".equals(userDtoBean.getStatus()) ||
                        userDtoBean.getRes() == null) {
                    // A null bean, a non-"ok" status or a null res all report onEmpty.
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                List<UserDtoBean.ResBean.ListBean> list = userDtoBean.getRes().getList();
                if (EmptyUtils.isEmpty(list)) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                // Only the first list entry is passed on, even when the request named several
                // users.
                UserDtoBean.ResBean.ListBean user = list.get(0);
                if (callback != null) {
                    callback.onUserInfo(user.getUid(), user.getNickName(), user.getUserImg());
                }
            }
        });
    }
}
