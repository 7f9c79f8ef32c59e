/*
 * Only num has a setter, so a held entry normally changes just its count. loginUid and uid keep
 * their constructor values unless written directly.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * The count of unopened red envelopes a conversation (uid) holds for the logged-in user
 * (loginUid); see TimRedEnvelopeMsgDbManage.
 */
public class TimRedEnvelopeMsgBean {
    public String loginUid;
    public String uid;
    public int num;

    public TimRedEnvelopeMsgBean(String loginUid, String uid, int num) {
        this.loginUid = loginUid;
        this.uid = uid;
        this.num = num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
