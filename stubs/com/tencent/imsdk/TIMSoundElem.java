// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMSoundElem): a voice clip; sent from a local path (uploaded to the
// stand-in server on send), received with its uuid and file URL.
package com.tencent.imsdk;

import java.io.File;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private String uuid = "";
    private String url = "";
    private long duration;
    private long dataSize;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        if (path != null && !path.isEmpty()) {
            this.path = path;
            this.dataSize = new File(path).length();
        }
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void getSoundToFile(String path, TIMCallBack callback) {
        IMServer.download(url.isEmpty() ? IMServer.fileUrl(getUuid()) : url, path, callback);
    }

    void setUploaded(String uuid, String url, long dataSize) {
        this.uuid = uuid;
        this.url = url;
        this.dataSize = dataSize;
    }

    String getUrl() {
        return url;
    }
}
