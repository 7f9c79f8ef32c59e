/*
 * Bridges the chat UI kit's ImDownloadHttpService hooks to the app's own networking and screens. A
 * download runs in two stages: downLoad enqueues the HTTP call, and a 200 response with a body
 * goes to postDownload. postDownload moves the file write onto a pool thread in downloadImage. The
 * per-URL progress listener held by DownloadHelper is removed once the write returns or the call
 * fails. The other hooks open app screens on whatever activity ActivityStackManager reports as
 * top, and goKingRoom also posts a game-invite acceptance to the server.
 */
package com.draravia.fruit.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draravia.fruit.activity.LantaRenActivity;
import com.draravia.fruit.bean.DictBean;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.log.QLog;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;

import api.ApiService;

import app.account.DialogUtils;
import app.activity.ActivityStackManager;
import app.activity.ThreadPoolManager;
import app.log.LogFilter;
import app.network.ApiFactory;
import app.network.DownloadCallback;
import app.network.DownloadHelper;
import app.ui.AppSession;
import app.ui.RouteHelper;

import callback.HttpCallback2;
import callback.HttpClient;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under this ARouter path so the UI kit can obtain the service by path rather than by
 * class.
 */
@Route(path = "/http/UikitDownloadHttpService")
public class UikitDownloadHttpService implements ImDownloadHttpService {

    @Override
    public void init(Context context) {

    }

    /**
     * Runs on a pool thread, started from postDownload, and writes the response body to path.
     * onSuccess is posted to the main thread. The TIMCallBack hears onError from inside the
     * download callback's onError, on whatever thread saveResponse calls it from.
     */
    private void downloadImage(Response<ResponseBody> response, final String path, final String url, final TIMCallBack callback) {
        // saveResponse blocks this pool thread until the body is written, and its boolean result
        // decides below whether success is reported.
        boolean result = DownloadHelper.saveResponse(response, path, new DownloadCallback() {

            @Override
            public void onStart(Headers headers) {

            }

            @Override
            public void onProgress(long current, long total, boolean isDone) {
                // Progress goes to whatever DownloadCallback DownloadHelper holds for this URL at
                // that moment; with none registered, the update is dropped.
                DownloadCallback callback = DownloadHelper.getCallback(url);
                if (callback != null) {
                    callback.onProgress(current, total, isDone);
                }
            }

            @Override
            public void onError() {
                // This is the TIMCallBack parameter, because the local callback declared on the
                // next line is not yet in scope; the kit gets error code 404 for any write
                // failure.
                callback.onError(404, "图片加载失败");
                DownloadCallback callback = DownloadHelper.getCallback(url);
                if (callback != null) {
                    callback.onError();
                }

            }
        });
        // Runs after saveResponse returns, whether it succeeded or not, so the per-URL listener is
        // released in both cases.
        DownloadHelper.removeCallback(url);
        if (result) {
            // onSuccess is posted to the main thread, so the kit receives it there rather than on
            // the pool thread.
            IMContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    QLog.i("UikitDownloadHttpService", "download req succ");
                    callback.onSuccess();
                }
            });

        }
    }

    /**
     * The caller's thread is not held: the write happens later on the shared pool, and callback
     * fires from there or from the main thread.
     */
    public final void postDownload(final Response<ResponseBody> response, final String path, final String url, final @NonNull TIMCallBack callback) {
        ThreadPoolManager.getInstance().execute(() -> downloadImage(response, path, url, callback));
    }

    @Override
    public void downLoad(@NonNull String s, @NonNull String url, @NonNull TIMCallBack callback) {
        // The call is enqueued, so downLoad returns at once and the outcome arrives through the
        // callbacks below.
        DownloadHelper.createDownloadCall(url).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DownloadHelper.removeCallback(url);
                callback.onError(404, "图片加载失败");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status other than 200, or a null body, is also reported as code 404; a 500
                // reply, for example, reaches the kit as 404.
                if (response.code() == 200 && response.body() != null) {
                    // s is passed on as the local path the body is saved to.
                    postDownload(response, s, url, callback);
                } else {
                    callback.onError(404, "图片加载失败");
                }
            }
        });
    }

    @Override
    public void goLiveRoom(@NonNull Context mContext, @NonNull String groupId) {

    }

    @Override
    public void goKingRoom(@NonNull String host_uid, String room_id) {
        /**
         * 进入王者房间
         */
        JSONObject data = null;
        try {
            // The request body names the room, the host and the signed-in user as the invitee.
            data = new JSONObject();

            data.put("room_id", room_id);
            data.put("host_uid", host_uid);
            data.put("invite_id", AppSession.getUidString());

        } catch (Exception ex) {

        }
        // The server's answer only reaches the debug log, and nothing below waits for it.
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).acceptGameInvite(ApiFactory.getInstance().createBody(data.toString())), new HttpCallback2() {

            @Override
            public void httpFail(String Msg, int errorCode) {
                LogFilter.logDebug(Msg, "httpFail", "WebViewScheme", "dev", "2020/9/1");

            }

            @Override
            public void httpSuccess(String Msg, int code) {
                LogFilter.logDebug(Msg, "httpSuccess", "WebViewScheme", "dev", "2020/9/1");

            }
        });

        // Opens LantaRenActivity on the current top activity straight away, while the request
        // above is still in flight.
        DialogUtils.startPage(ActivityStackManager.getInstance().getTopActivity(), LantaRenActivity.class);

    }

    /**
     * 打开会员购买
     */

    @Override
    public void goVipRecharge(@NonNull String group_id) {
        /**
         * 打开会员购买
         * */
        RouteHelper.openMatchVipPage(ActivityStackManager.getInstance().getTopActivity(), group_id);

    }

    @Override
    public void CopyAndGoWeChat(@NonNull String text) {
        /**
         * 复制下线微信
         * */
        AppSession.copyToClipboard(text);
        AppSession.openWeChatApp(ActivityStackManager.getInstance().getTopActivity());
    }

    @Override
    public void PerformAction(@NonNull String text) {
        /**
         *查看用户协议
         * */
        openUserAgreement();
    }

    public final void openUserAgreement() {

        List<DictBean.ResBean.RulePageBean> rulePageList = AppSession.getDictRes().getRulePage();

        // Each rule page whose name matches exactly gets its own web view screen, with title, URL
        // and version passed as extras.
        for (DictBean.ResBean.RulePageBean bean : rulePageList) {
            if ("用户行为规范".equals(bean.getName())) {
                Bundle bundle = new Bundle();
                bundle.putString("extras.title", bean.getName());
                bundle.putString("extras.url", bean.getPath());
                bundle.putInt("extras.version", bean.getVersion());
                Activity context = ActivityStackManager.getInstance().getTopActivity();
                Intent intent = new Intent(context, ThirdPlatformWebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

    }
}
