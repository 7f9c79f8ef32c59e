/*
 * Holds a custom message's type, secondary type and text, plus a nested MsgDataBean that carries
 * media details. Callers read the top-level fields directly and reach the media fields through
 * getMsg_data, which returns null until setMsg_data is called, so that result needs a null check
 * before any of its getters are used. Unlike CustomMsgBaseBean it has no msg_id; the only
 * identifier here is the String msgId inside the nested object.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class CustomMsgDataBean implements JsonInterface {
    private int msg_type;//消息类型
    private int second_msg_type;//二级消息类型
    private String text;//文本消息

    /**
     * Declared with the qualified name CustomMsgDataBean.MsgDataBean, the same type the accessors
     * call MsgDataBean; it stays null until setMsg_data runs.
     */
    private CustomMsgDataBean.MsgDataBean msg_data;

    public int getMsg_type() {
        return msg_type;
    }

    /**
     * Exposes second_msg_type under the name msg_type_desc, the same pairing CustomMsgBaseBean
     * uses.
     */
    public int getMsg_type_desc() {
        return second_msg_type;
    }

    public String getText() {
        return text;
    }

    public MsgDataBean getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(MsgDataBean msg_data) {
        this.msg_data = msg_data;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_type_desc(int second_msg_type) {
        this.second_msg_type = second_msg_type;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Static nested class, so it can be created without an outer CustomMsgDataBean; it implements
     * JsonInterface itself, and none of its fields is checked against another, for example
     * imageWidth against imagePath.
     */
    public static class MsgDataBean implements JsonInterface {

        /**
         * duration and length are ints while snapLength and videoLength are doubles, so only the
         * latter keep fractions: setVideoLength(2.5) stores 2.5, whereas the int fields take whole
         * numbers only.
         */
        private int duration;
        private String from_user;

        /**
         * Image and snapshot sizes are ints stored as given; the default 0 looks the same as a
         * size that was never set.
         */
        private int imageHeight;
        private String imagePath;
        private int imageWidth;
        private int length;
        /**
         * msgId is a String, unlike the long msg_id in CustomMsgBaseBean, so comparing the two
         * needs an explicit conversion.
         */
        private String msgId;
        private int snapHeight;
        private double snapLength;
        /**
         * Several strings concern the same media kind, such as snapURL and snapshotPath or
         * videoURL and videoPath; each has its own setter, so any of them may be null
         * independently of the others.
         */
        private String snapURL;
        private int snapWidth;
        private String snapshotPath;
        /**
         * type is an unrestricted String; no set of allowed values is enforced here, so readers
         * must handle any text or null.
         */
        private String type;
        private String url;
        private double videoLength;
        private String videoPath;
        private String videoURL;
        private String voicePath;

        public int getDuration() {
            return duration;
        }

        public String getFrom_user() {
            return from_user;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getLength() {
            return length;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getSnapHeight() {
            return snapHeight;
        }

        public double getSnapLength() {
            return snapLength;
        }

        public String getSnapURL() {
            return snapURL;
        }

        public int getSnapWidth() {
            return snapWidth;
        }

        public String getSnapshotPath() {
            return snapshotPath;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public double getVideoLength() {
            return videoLength;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideoURL() {
            return videoURL;
        }

        public String getVoicePath() {
            return voicePath;
        }

        /**
         * Setters store their argument unchanged and never clear or recompute related fields, so
         * changing imagePath keeps the old imageWidth and imageHeight.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setSnapHeight(int snapHeight) {
            this.snapHeight = snapHeight;
        }

        public void setSnapLength(double snapLength) {
            this.snapLength = snapLength;
        }

        public void setSnapURL(String snapURL) {
            this.snapURL = snapURL;
        }

        public void setSnapWidth(int snapWidth) {
            this.snapWidth = snapWidth;
        }

        public void setSnapshotPath(String snapshotPath) {
            this.snapshotPath = snapshotPath;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoLength(double videoLength) {
            this.videoLength = videoLength;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setVideoURL(String videoURL) {
            this.videoURL = videoURL;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }


    }



}
