// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMImage): one size of an image message's picture, kept as a file on the
// stand-in server; getImage downloads it.
package com.tencent.imsdk;

public class TIMImage {
    private TIMImageType type = TIMImageType.Original;
    private String uuid = "";
    private String url = "";
    private long width;
    private long height;
    private long size;

    public TIMImage() {
    }

    TIMImage(TIMImageType type, String uuid, String url, long width, long height, long size) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public void getImage(String path, TIMCallBack callback) {
        IMServer.download(getUrl(), path, callback);
    }
}
