// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMVideo): a video message's video file ("duaration" is the SDK's name).
package com.tencent.imsdk;

public class TIMVideo {
    private String type = "";
    private String uuid = "";
    private String url = "";
    private long duaration;
    private long size;
    private String identifier = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    /** Seconds. */
    public long getDuaration() {
        return duaration;
    }

    public void setDuaration(long duaration) {
        this.duaration = duaration;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return size;
    }

    /** The sender, whose upload this is. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier == null ? "" : identifier;
    }

    public void getVideo(String path, TIMCallBack callback) {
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
