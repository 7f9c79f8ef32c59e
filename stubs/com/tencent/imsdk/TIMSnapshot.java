// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMSnapshot): a video message's cover picture.
package com.tencent.imsdk;

/**
 * getImage downloads from the url that setUploaded stored, through IMServer, rather than from the
 * SDK's cloud storage.
 */
public class TIMSnapshot {
    private String type = "";
    private String uuid = "";
    private String url = "";
    private long width;
    private long height;
    private long size;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return size;
    }

    public void getImage(String path, TIMCallBack callback) {
        IMServer.download(url, path, callback);
    }

    void setUploaded(String uuid, String url, long size) {
        this.uuid = uuid;
        this.url = url;
        this.size = size;
    }

    String getUrl() {
        return url;
    }
}
