/*
 * Holds one talent's id, avatar, name, gender and online state as the constructor sets them. The
 * bar reads these public fields directly, with no getters.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * One recommended talent of the chat's recommendation bar (TalentRecommendLayout).
 */
public class DarenFourUserTmpBean {
    public int uid;
    public String avatar;
    public String nickname;
    public int gender;
    public int online_stat;

    public DarenFourUserTmpBean(int uid, String avatar, String nickname, int gender, int online_stat) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.online_stat = online_stat;
    }
}
