/*
 * Models a response in which res is a plain string rather than a nested object, alongside status,
 * an int code, msg and detail. getMsg replaces a missing message with a fixed default text, and
 * every other getter returns its field as it was set.
 */
package com.draravia.ydd.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

/**
 *公共请求Bean,status参数，主要用于判断返回时是否成功
 */

public class PublicBean implements JsonInterface {

    private String status;
    private int code;
    private String msg;
    private String detail;
    /**
     * Kept as a String, so any structured res value has to be parsed by the caller.
     */
    private String res;


    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        // Uses TextUtils.isEmpty, which is true for both null and "", so this never returns null
        // or empty; a caller cannot tell a missing msg from one that equals the default text.
        return TextUtils.isEmpty(msg)?"请求失败":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
