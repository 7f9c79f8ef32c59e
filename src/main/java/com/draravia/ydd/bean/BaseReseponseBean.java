/*
 * Generic response holder whose payload res stays a raw string, next to status, message and the tm
 * number, for callers to parse further.
 */
package com.draravia.ydd.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

public class BaseReseponseBean implements JsonInterface {

    private String status;
    private String msg;
    private String res;
    private long tm;

    /**
     * Returns a fixed fallback text when msg is null or empty, so callers always get something to
     * show.
     */
    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "请求出错" : msg;
    }

    public String getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
