/*
 * Extends the messaging SDK's video element with its own snapshot, video, task id and local file
 * paths, each kept in a field of this class and reached through plain getters and setters. The
 * constructor marks the element as a video element; nothing here copies these fields into the
 * parent class or checks them, so whoever builds a message must fill them in.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

/**
 * 可设置 TaskId、视频及封面信息的视频消息元素。
 */
public class YddTIMVideoElem extends TIMVideoElem {

    private TIMSnapshot snapshot;

    private TIMVideo video;

    /**
     * Starts at 0 and the paths start as empty strings rather than null, so a caller can read all
     * three before any setter is called without a null check.
     */
    private long taskId = 0;

    private String videoPath = "";

    private String snapshotPath = "";


    public YddTIMVideoElem() {
        super();
        type = TIMElemType.Video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public long getTaskId() {
        return taskId;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public void setSnapshotPath(final String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public void setTaskId(final long taskId) {
        this.taskId = taskId;
    }

    public void setVideo(final TIMVideo video) {
        this.video = video;
    }

    public void setVideoPath(final String videoPath) {
        this.videoPath = videoPath;
    }

}
