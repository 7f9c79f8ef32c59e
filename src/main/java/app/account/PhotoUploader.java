/*
 * Sends a photo URL as the JSON body {"url": url} to the addUserPhoto endpoint and reports the
 * outcome through UploadCallback. An empty URL fails at once, without a request. The callback gets
 * success only when the response parses to a non-null bean whose status is "ok" and whose res is
 * non-null. Every other response, and every HTTP failure, calls onFail.
 */
package app.account;

import android.text.TextUtils;

import com.draravia.fruit.bean.AddUserPhotoBean;

import app.json.JsonUtils;
import app.network.ApiService;

import callback.HttpCallback2;
import callback.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class PhotoUploader {

    public static void uploadPhoto(String url, final UploadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        // The map is sized for its single entry.
        Map<String, Object> map = new HashMap<>(1);
        map.put("url", url);
        String json = JsonUtils.toJson(map);
        HttpClient.enqueue(ApiService.getInstance().addUserPhoto(ApiService.buildBody(json)), new HttpCallback2(){
            @Override
            public void httpSuccess(String result, int code) {
                AddUserPhotoBean photoBean = JsonUtils.fromJson(result, AddUserPhotoBean.class);
                if (photoBean != null && "ok".equals(photoBean.getStatus()) && photoBean.getRes() != null) {
                    callback.onSuccess(photoBean);
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void httpFail(String result, int code) {
                callback.onFail();
            }
        },0);
    }

    public interface UploadCallback {

        void onSuccess(AddUserPhotoBean photoBean);

        void onFail();
    }
}
