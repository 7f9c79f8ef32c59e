/*
 * Holds four private fields with plain getters and setters and no checks.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MicUserBean implements JsonInterface {


    private String avatar;
    /**
     * gender and f_uid are Integer rather than int, so they can be null, and unboxing an unset
     * value into an int throws NullPointerException.
     */
    private Integer gender;
    private String nickname;
    private Integer f_uid;

    public String getAvatar() {
        return avatar;
    }

    public Integer getF_uid() {
        return f_uid;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setF_uid(Integer f_uid) {
        this.f_uid = f_uid;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
