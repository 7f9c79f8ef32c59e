/*
 * Static helpers that either send an avatar URL to the server for a face check or upload a local
 * image file. Each shows a loading dialog while its request runs, closes it when the response
 * arrives, and reports the outcome through VerifyCallback. The two verify methods both parse
 * VerifyAvatarBean and count status "ok" with res.stat == 1 as a pass. They differ in how a
 * rejected avatar is reported: verifyAvatar shows a toast and calls onFail, while
 * verifyAvatarWithCallback calls onSuccess(null). The callback may be null on every path.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.draravia.fruit.bean.VerifyAvatarBean;
import com.draravia.ydd.bean.mine.UploadCodeBean;

import callback.HttpClient;
import callback.HttpCallback2;

import app.json.JsonUtils;

import app.dialog5.LoadingDialog;

import app.network.ApiService;

import toast.ToastUtils2;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *
 * 头像验证相关工具
 */
public class AvatarVerifyUtils {

    /**
     * 头像验证回调接口
     */
    public interface VerifyCallback {
        /**
         * 成功
         * @param url 头像地址，可能为 null
         */
        void onSuccess(String url);

        /**
         * 失败
         */
        void onFail();
    }

    /**
     * 静态方法，验证头像
     * @param context 上下文
     * @param url 头像地址
     * @param callback 验证回调
     */
    public static void verifyAvatar(final Context context, final String url, final VerifyCallback callback) {
        // An empty or null url skips the network entirely: no dialog is shown, and onFail is
        // called directly on the calling thread.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // Each callback dismisses the dialog as its first step, so every response path closes it
        // before any toast or callback.
        LoadingDialog dg = new LoadingDialog(context);
        dg.showWithText("正在验证...");

        Map<String, Object> params = new HashMap<>(1);
        params.put("avatar", url);
        // The body is a one-key JSON object {"avatar": url}, serialised here and then wrapped by
        // toBody, unlike verifyAvatarWithCallback, which hands the map to mapToBody.
        String json = JsonUtils.toJson(params);

        HttpClient.requestWithType(ApiService.getApi().checkAvatar2(ApiService.toBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                dg.dismiss2();
                ToastUtils2.showToast("网络请求失败");
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void httpSuccess(String result, int code) {
                dg.dismiss2();
                VerifyAvatarBean javaCommonBean = JsonUtils.fromJson(result, VerifyAvatarBean.class);
                // A null bean, a status other than "ok" or a null res is treated as an error
                // response; the short-circuit order keeps getStatus and getRes off a null bean.
                if (javaCommonBean == null || !"ok".equals(javaCommonBean.getStatus()) ||
                        javaCommonBean.getRes() == null) {
                    ToastUtils2.showToast("人像验证错误！");
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }

                // Only stat exactly 1 passes, and onSuccess then receives the same url that was
                // sent; any other value, for example 0, ends in the failure toast and onFail.
                if (javaCommonBean.getRes().getStat() == 1) {
                    // 验证通过
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                } else {
                    ToastUtils2.showToast("人像验证失败！");
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        }, 0);
    }

    /**
     * 验证头像
     * @param context 上下文
     * @param avatar 头像地址
     * @param callback 验证回调
     */
    public static void verifyAvatarWithCallback(final Context context, final String avatar, final VerifyCallback callback) {
        // Same guard as verifyAvatar: an empty avatar fails at once with no dialog and no request.
        if (TextUtils.isEmpty(avatar)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        LoadingDialog dg = new LoadingDialog(context);
        dg.showWithText("正在验证...");

        Map<String, Object> params = new HashMap<>(1);
        params.put("avatar", avatar);

        // This variant calls checkAvatar instead of checkAvatar2 and uses request without the
        // extra type argument.
        HttpClient.request(ApiService.getApi().checkAvatar(ApiService.mapToBody(params)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                dg.dismiss2();
                ToastUtils2.showToast("网络请求失败");
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void httpSuccess(String result, int code) {
                dg.dismiss2();
                VerifyAvatarBean javaCommonBean = JsonUtils.fromJson(result, VerifyAvatarBean.class);
                // A null bean is handled first, so the getMsg call in the final branch always has
                // a bean to read from.
                if (javaCommonBean == null) {
                    ToastUtils2.showToast("人像验证错误！");
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }

                if (javaCommonBean != null && "ok".equals(javaCommonBean.getStatus()) &&
                        javaCommonBean.getRes() != null) {
                    // A rejected avatar is not a failure here: stat 1 gives onSuccess(avatar), and
                    // any other stat gives onSuccess(null) with no toast, so callers tell a pass
                    // from a rejection by checking the url for null.
                    if (javaCommonBean.getRes().getStat() == 1) {
                        // 验证通过
                        if (callback != null) {
                            callback.onSuccess(avatar);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                } else {
                    // When the status is not "ok" or res is missing, the server's own msg is shown
                    // as the toast text.
                    ToastUtils2.showToast(javaCommonBean.getMsg());
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    /**
     * 上传头像
     * @param context 上下文
     * @param filePath 文件路径
     * @param callback 上传回调
     */
    public static void uploadAvatar(final Context context, String filePath, final VerifyCallback callback) {
        // An empty path fails at once, before the dialog is created or a File is built.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        LoadingDialog dg = new LoadingDialog(context);
        dg.showWithText("正在上传...");

        File file = new File(filePath);
        // The file is sent as a multipart part named "img", using the file's own name and the
        // media type multipart/form-data.
        RequestBody fileRb = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("img", file.getName(), fileRb);

        HttpClient.requestWithType(ApiService.getApi().uploadImage(filePart), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                dg.dismiss2();
                // The transport failure message is appended to the toast, formatted with
                // Locale.CHINA.
                ToastUtils2.showToast(String.format(Locale.CHINA, "上传失败！%s", msg));
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void httpSuccess(String result, int code) {
                dg.dismiss2();
                UploadCodeBean javaCommonBean = JsonUtils.fromJson(result, UploadCodeBean.class);
                // Success needs status "ok", a non-null res and a non-empty url, and the url
                // passed to onSuccess is the one the server returned, not filePath.
                if (javaCommonBean != null && "ok".equals(javaCommonBean.getStatus()) &&
                        javaCommonBean.getRes() != null && !TextUtils.isEmpty(javaCommonBean.getRes().getUrl())) {
                    if (callback != null) {
                        callback.onSuccess(javaCommonBean.getRes().getUrl());
                    }
                } else {
                    ToastUtils2.showToast("上传失败！");
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        }, 0);
    }
}
