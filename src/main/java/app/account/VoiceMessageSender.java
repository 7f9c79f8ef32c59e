/*
 * Sends a voice greeting in two chained requests. uploadVoice posts the recorded file as multipart
 * form field "file". Once the server returns a URL, it posts a sayHello JSON body whose voice
 * field holds a nested JSON string with the clip's duration, local path, length and that URL. Each
 * step reports its outcome only through long toasts. The class keeps one lazily created shared
 * instance.
 */
package app.account;

import android.text.TextUtils;

import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.ydd.bean.mine.UploadCodeBean;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.json.JsonUtils;
import app.network.ApiClient;
import app.network.ApiFactory;

import callback.HttpCallback2;
import callback.HttpClient;

import api.ApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import log.LogUtils;

public class VoiceMessageSender {
    /**
     * Created on the first getInstance call and reused afterwards. The field is public, so it can
     * also be replaced directly.
     */
    public static VoiceMessageSender instance;

    public static VoiceMessageSender getInstance() {
        if (instance == null) {
            instance = new VoiceMessageSender();
        }
        return instance;
    }

    public void uploadVoice(MessageInfo data) {
        // data.getDataPath must point at the recorded file; the multipart part carries the file's
        // own name.
        File file=new File(data.getDataPath());
        //创建RequestBody,用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //用于封装文件的信息
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // An upload failure shows the server or client message as-is, and the greeting is not
        // sent.
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).uploadFile(body), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastLongMessage(msg);
            }

            @Override
            public void httpSuccess(String content, int msgId) {

                UploadCodeBean uploadCodeBean = JsonUtils.fromJson(content, UploadCodeBean.class);
                // Proceeds only when parsing succeeds, status is "ok" and res carries a non-empty
                // url. Otherwise the user sees the greeting-failed toast and no second request is
                // sent.
                if (uploadCodeBean != null && "ok".equals(uploadCodeBean.getStatus()) && uploadCodeBean.getRes() != null && !TextUtils.isEmpty(uploadCodeBean.getRes().getUrl())) {

                    Map<String, Object> map = new HashMap<>();
                    // gender, yz and city are fixed at 0 and text is empty. The empty voice entry
                    // is overwritten below with the serialized clip map.
                    map.put("gender", 0);
                    map.put("yz", 0);
                    map.put("city", 0);
                    map.put("text", "");
                    map.put("voice", "");

                    // The first element of the message must be a sound element; any other element
                    // type makes this cast throw.
                    TIMSoundElem elem = (TIMSoundElem) data.getTIMMessage().getElement(0);
                    Map<String, Object> newMap = new HashMap<>();
                    newMap.put("duration", elem.getDuration());
                    newMap.put("voicePath", data.getDataPath());
                    newMap.put("length", data.getLength());
                    newMap.put("url", uploadCodeBean.getRes().getUrl());
                    // voice becomes a JSON string inside the outer JSON, so the server receives it
                    // double-encoded, as "voice":"{\"duration\":...,\"url\":...}".
                    String obj1 = JsonUtils.toJson(newMap);

                    map.put("voice", obj1);
                    LogUtils.log("sendVoice", " -- " + obj1);

                    String json =JsonUtils.toJson(map);
                    HttpClient.request(ApiClient.getApi().sayHello(ApiClient.createJsonBody(json)), new HttpCallback2() {
                        @Override
                        public void httpFail(String msg, int code) {
                            ToastUtil.toastLongMessage(msg);
                        }

                        @Override
                        public void httpSuccess(String content, int msgId) {
                            JavaCommonBean commonBean = JsonUtils.fromJson(content, JavaCommonBean.class);
                            // Any unparsable or non-ok reply shows a generic unknown-error toast.
                            if (commonBean != null && "ok".equals(commonBean.getStatus())) {
                                ToastUtil.toastLongMessage("打招呼成功");
                            } else {
                                ToastUtil.toastLongMessage("未知错误");
                            }
                        }
                    });
                } else {
                    ToastUtil.toastLongMessage("打招呼失败");
                }

            }
        });

    }
}
