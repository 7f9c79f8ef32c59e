/*
 * Sound message element that keeps its own duration, size, uuid, local path and list of download
 * URLs, and fetches the audio to a local file. getSoundToFile first asks getUrl for an address.
 * getUrl takes the first stored URL, fails with 6017 when downloadFlag is 2 and none is stored,
 * and otherwise asks Msg.requestDownloadUrl using businessId and uuid. The URL then goes to the
 * supplied ImDownloadHttpService. Its result, like a getUrl failure, is handed to
 * IMContext.runOnMainThread before the caller's callback runs.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.conversation.Msg;
import com.tencent.imsdk.conversation.ProgressInfo;
import com.tencent.imsdk.log.QLog;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音element
 */
public class YddTIMSoundElem extends TIMSoundElem {

    private static final String TAG = "TIMSoundElem";

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int taskId;
    private long duration;
    private long dataSize;
    private String uuid;
    private String path;
    private int downloadFlag;
    /**
     * Holds only non-empty strings, and getUrl only ever uses the first entry.
     */
    private List<String> urls;
    /**
     * Narrowed to int when passed to requestDownloadUrl, so a value above Integer.MAX_VALUE
     * reaches the request with its high bits lost.
     */
    private long businessId ;

    /**
     * Sets the inherited type field to Sound. uuid starts as null while path starts as "", so
     * getUuid returns null until setUuid is called.
     */
    public YddTIMSoundElem(){
        duration = 0;
        dataSize = 0;
        uuid = null;
        path = "";
        urls = new ArrayList<String>();
        downloadFlag = 0;
        businessId = 0;
        type = TIMElemType.Sound;
    }

    /**
     * Null and empty strings are dropped, so urls never holds a blank entry; duplicates are kept.
     */
    public void addUrl(String url){
        if (!TextUtils.isEmpty(url)){
            urls.add(url);
        }
    }

    public long getBusinessId() {
        return businessId;
    }

    public long getDataSize() {
        return dataSize;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * Delegates to the full overload with a null progress callback.
     */
    public void getSoundToFile(@NonNull String path, @NonNull TIMCallBack back, @NonNull ImDownloadHttpService downloadService) {
        getSoundToFile(path, null, back, downloadService);
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * With a stored URL the callback runs at once on the caller's thread. Only the
     * requestDownloadUrl path completes later, on whatever thread that call reports from.
     */
    public void getUrl(@NonNull final TIMValueCallBack<String> urlCallBack){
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

        // element type 3: sound
        Msg.requestDownloadUrl(3, (int)businessId, uuid, new TIMValueCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> urls) {
                // An empty reply counts as a failure with the same 6017 code used above, so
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
     * 获取语音唯一标识
     * @return 语音唯一标识
     */
    public String getUuid() {
        return uuid;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Null or empty paths are ignored, keeping the previous path and dataSize. Otherwise dataSize
     * is reread from disk, and File.length gives 0 when the file does not exist yet.
     */
    public void setPath(String path) {
        if (!TextUtils.isEmpty(path)){
            this.path = path;
            this.dataSize = new File(path).length();
        }
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取语音文件
     * @param path 下载路径
     * @param progressCallBack 下载进度回调
     * @param cb 回调
     */
    public void getSoundToFile(@NonNull final String path, TIMValueCallBack<ProgressInfo> progressCallBack, @NonNull final TIMCallBack cb,
                               @NonNull final ImDownloadHttpService downloadService) {
        // Without a callback nothing is downloaded and getUrl is never called.
        if (cb == null) {
            QLog.e("YddTIMSoundElem", "getSoundToFile cb is null, ignore");
            return;
        }
        // One download starts for the url that getUrl returns, so cb fires once.
        getUrl(new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(final String url) {
            downloadService.downLoad(path, url, new TIMCallBack() {
                @Override
                public void onError(int code, String descr) {
                    QLog.d("YddTIMSoundElem", "onError");
                    final int code2 = code;
                    final String descr2 = descr;
                    final TIMCallBack cb2 = cb;
                    // The download result is handed to IMContext.runOnMainThread, so cb is not
                    // called from the download service's own callback.
                    IMContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            QLog.i("YddTIMSoundElem", "download req failed, code " + code2 + "|desc: " + descr2);
                            cb2.onError(code2, descr2);
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    QLog.d("YddTIMSoundElem", "onSuccess");
                    // Only logs whether the file exists; success is passed on to cb either way.
                    QLog.d("YddTIMSoundElem", "file = " + new File(path).exists());
                    IMContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            QLog.i("YddTIMImage", "download req succ");
                            cb.onSuccess();
                        }
                    });
                }
            });
            }

            @Override
            public void onError(final int code, final String desc) {
                // A getUrl failure is also handed to runOnMainThread, so both error paths reach cb
                // the same way.
                IMContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(code, desc);
                    }
                });
            }
        });
    }
}
