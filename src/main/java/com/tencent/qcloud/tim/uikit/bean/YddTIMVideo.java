/*
 * Video message element that keeps its own uuid, type, duration, size, identifier and download
 * URLs, and fetches the video to a local file. getVideo gets an address from getUrl. getUrl uses
 * the first stored URL, fails with 6017 when downloadFlag is 2 and none is stored, and otherwise
 * calls Msg.requestDownloadUrl with businessId and uuid. The URL goes to the supplied
 * ImDownloadHttpService, whose success or failure is handed to IMContext.runOnMainThread before cb
 * runs. A getUrl failure instead reaches cb directly.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.conversation.Msg;
import com.tencent.imsdk.conversation.ProgressInfo;
import com.tencent.imsdk.log.QLog;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频Element
 */
public class YddTIMVideo extends TIMVideo {

    /**
     * Uses the superclass name TIMVideo as the log tag, while the download callbacks log under
     * "YddTIMVideo".
     */
    private static final String TAG = TIMVideo.class.getSimpleName();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private String uuid;
    private String type;
    private long duaration;
    private long size;
    /**
     * Holds only non-empty strings, and getUrl only ever uses the first.
     */
    private List<String> urls;
    /**
     * Narrowed to int for requestDownloadUrl, so values beyond the int range lose their high bits.
     */
    private long businessId;
    private int downloadFlag;
    private String identifier;

    /**
     * String fields start as "" rather than null, and the setters below refuse null, so getUuid
     * and getType never return null. duaration and size start at 0.
     */
    public YddTIMVideo(){
        uuid = "";
        type = "";
        urls = new ArrayList<String>();
        businessId = 0;
        downloadFlag = 0;
        identifier = "";
    }

    public void addUrl(String url){
        if (!TextUtils.isEmpty(url)){
            urls.add(url);
        }
    }

    public long getBusinessId() {
        return businessId;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public long getDuaration() {
        return duaration;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    /**
     * Answers synchronously on the caller's thread when a URL is stored; only the request path
     * finishes later.
     */
    public void getUrl(@NonNull final TIMValueCallBack<String> urlCallBack) {
        if (urlCallBack == null){
            QLog.e(TAG, "getUrl, callback is null");
            return;
        }
        if (urls.size() > 0){
            urlCallBack.onSuccess(urls.get(0));
            return;
        }
        // download flag 2: COS storage, urls should already be present
        if (downloadFlag == 2){
            QLog.e(TAG, "cos urls size is zero!");
            urlCallBack.onError(6017, "cos url is null");
            return;
        }

        // element type 2: video
        Msg.requestDownloadUrl(2, (int)businessId, uuid, new TIMValueCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> urls) {
                // An empty reply is reported with the same 6017 code as a missing COS URL, so
                // callers see one code for "no URL" from both sources.
                if (urls.size() == 0){
                    QLog.e(TAG, "requestDownloadUrl success, but urls size is zero!");
                    urlCallBack.onError(6017, "requestDownloadUrl rsp urls is empty");
                    return;
                }
                urlCallBack.onSuccess(urls.get(0));
            }

            @Override
            public void onError(int code, String desc) {
                QLog.e(TAG, "requestDownloadUrl failed, code: " + code + "|desc: " + desc);
                urlCallBack.onError(code, desc);
            }
        });
    }

    /**
     * 获取视频的唯一标识
     * @return 视频的唯一标识
     */
    public String getUuid(){
        return uuid;
    }

    /**
     * 异步获取视频至本地文件
     * @param path 下载的本地文件路径
     * @param cb 回调接口
     */
    public void getVideo(@NonNull String path, @NonNull TIMCallBack cb, @NonNull ImDownloadHttpService downloadService){
        // Delegates to the full overload with a null progress callback.
        getVideo(path, null, cb, downloadService);
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDuaration(long duaration) {
        this.duaration = duaration;
    }

    /**
     * Overrides the superclass setter but writes only this class's own identifier field. Null or
     * empty values are ignored and the previous identifier is kept.
     */
    @Override
    public void setIdentifier(String identifier) {
        if (!TextUtils.isEmpty(identifier)){
            this.identifier = identifier;
        }
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Null is ignored, but an empty string replaces the current type.
     */
    public void setType(String type) {
        if (type != null){
            this.type = type;
        }
    }

    /**
     * Same rule as setType: null keeps the old uuid, while "" replaces it.
     */
    public void setUuid(String uuid) {
        if (uuid != null){
            this.uuid = uuid;
        }
    }

    /**
     * 异步获取视频至本地文件，并获取下载进度回调
     * @param path 下载的本地文件路径
     * @param progressCallBack 下载进度回调的回调接口
     * @param cb 回调接口
     */
    public void getVideo(@NonNull final String path, TIMValueCallBack<ProgressInfo> progressCallBack, @NonNull final TIMCallBack cb,
                         @NonNull final ImDownloadHttpService downloadService){
        if (cb == null) {
            QLog.e(TAG, "getVideo cb is null, ignore");
            return;
        }
        // Only the first url is downloaded; without a stored url one is requested through getUrl.
        getUrl(new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(String url) {
            downloadService.downLoad(path, url, new TIMCallBack() {
                @Override
                public void onError(int code, String descr) {
                    QLog.d("YddTIMVideo", "onError");
                    final int code2 = code;
                    final String descr2 = descr;
                    final TIMCallBack cb2 = cb;
                    IMContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            QLog.i("YddTIMVideo", "download req failed, code " + code2 + "|desc: " + descr2);
                            cb2.onError(code2, descr2);
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    QLog.d("YddTIMVideo", "onSuccess");
                    // Existence is only logged; cb.onSuccess still runs if the file is missing.
                    QLog.d("YddTIMVideo", "file = " + new File(path).exists());
                    IMContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            QLog.i("YddTIMVideo", "download req succ");
                            cb.onSuccess();
                        }
                    });
                }
            });
            }

            // Unlike the download result, this error is not handed to runOnMainThread. cb.onError
            // runs on whichever thread getUrl reported from, which is the caller's own thread for
            // the 6017 case.
            @Override
            public void onError(int code, String desc) {
                QLog.e(TAG, "getVideo getUrl failed, code: " + code + "|desc: " + desc);
                cb.onError(code, desc);
            }
        });
    }

}
