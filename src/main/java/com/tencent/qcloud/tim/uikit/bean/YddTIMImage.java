/*
 * Stands in for an IM image with values the caller sets. Type, uuid, url and size are plain fields
 * behind TIMImage's getters, and the type defaults to Original. getImage hands the url and a
 * target path to the given ImDownloadHttpService and relays its result to the caller's callback on
 * the main thread. Code that reads a TIMImage can therefore show these pictures unchanged.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.common.IMContext;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;

/**
 * A picture of a picture card the app's server sent (its url in the card), downloaded through the
 * app's download service instead of the IM.
 */
public class YddTIMImage extends TIMImage {
    private TIMImageType type = TIMImageType.Original;
    private String uuid = "";
    private String url = "";
    private long width;
    private long height;

    @Override
    public TIMImageType getType() {
        return type;
    }

    public void setType(TIMImageType type) {
        this.type = type;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        // Null becomes an empty string, so getUuid never returns null.
        this.uuid = uuid == null ? "" : uuid;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Same null-to-empty rule as setUuid, so getUrl never returns null.
        this.url = url == null ? "" : url;
    }

    @Override
    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    @Override
    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    /** Downloads the picture into the file at path; cb hears the result on the main thread. */
    public void getImage(@NonNull final String path, @NonNull final TIMCallBack cb, @NonNull ImDownloadHttpService downloadService) {
        // Passes the url last given to setUrl; an empty url goes to the service as it is.
        downloadService.downLoad(path, url, new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                // The service's callback thread is not assumed. Both results are moved to the main
                // thread through IMContext, so cb may touch views.
                IMContext.getInstance().runOnMainThread(() -> cb.onError(code, desc));
            }

            @Override
            public void onSuccess() {
                IMContext.getInstance().runOnMainThread(cb::onSuccess);
            }
        });
    }
}
