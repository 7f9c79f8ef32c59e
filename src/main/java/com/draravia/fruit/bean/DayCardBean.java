/*
 * Flat holder for one recommended user: uid, nickname, gender, avatar, tag, and two ints, audio
 * and video. Each field has one getter and one setter, and nothing is derived.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 今日推荐数据实体类
 **/
public class DayCardBean implements JsonInterface {

    /**
     * uid : 7183
     * nickname :
     * gender : 1
     * avatar :
     * tag :
     * audio : 48
     * video : 59
     */

    private int uid;
    private String nickname;
    /**
     * gender is an int code, 1 in the sample. Unset int fields read 0 and unset strings read null,
     * and the sample shows nickname, avatar and tag as empty strings.
     */
    private int gender;
    private String avatar;
    private String tag;
    /**
     * audio and video are plain ints (48 and 59 in the sample); this class attaches no unit or
     * range to them.
     */
    private int audio;
    private int video;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }

    public int getAudio() {
        return audio;
    }

    public int getVideo() {
        return video;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
