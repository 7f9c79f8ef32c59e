/*
 * Plain data holder for a dynamic post carried in a chat message: title, images, video and video
 * cover are strings, and id, time and type are boxed Integers.
 */
package com.draravia.fruit.im.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * Each getter and setter reads or writes its field directly, with no checks or conversion, so an
 * unset Integer comes back as null and unboxing it to int throws NullPointerException.
 */
public class DynamicMsgBean implements JsonInterface {

    /**
     * 动态ID
     */
    private Integer dynamic_id;
    /**
     * 图片
     */
    private String imgs;
    /**
     * 标题
     */
    private String title;
    /**
     * 时间
     */
    private Integer tm;
    /**
     * 消息类型
     */
    private Integer tp;
    /**
     * 视频
     */
    private String video;
    /**
     * 视频封面图
     */
    private String video_cover;

    public Integer getDynamic_id() {
        return dynamic_id;
    }

    public String getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTm() {
        return tm;
    }

    public Integer getTp() {
        return tp;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setDynamic_id(Integer dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public void setTp(Integer tp) {
        this.tp = tp;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }


}
