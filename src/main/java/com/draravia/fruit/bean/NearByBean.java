/*
 * Holds one entry with sender details (uid, nickName, avatar), message fields (msgId, content),
 * media fields (url, voicePath, duration, length) and an unread count. All access goes through
 * plain getters and setters with no logic, so each value is stored exactly as given.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 描述 ： 附近的人实体类
 **/
public class NearByBean implements JsonInterface {

    private String url;
    /**
     * duration is a long and length is a double, and nothing here converts one to the other; if a
     * caller sets only one, the other stays at 0.
     */
    private long duration;
    private double length;
    /**
     * Defaults to 0 and is stored as given; no check rejects a negative value.
     */
    private int unReadCount;
    private String msgId;
    private String uid;
    private String nickName;
    private String avatar;
    private String content;
    /**
     * Null unless set. No check here ties it to url, so either, both or neither may be set.
     */
    private String voicePath;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getDuration() {
        return duration;
    }

    public double getLength() {
        return length;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getUrl() {
        return url;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
}
