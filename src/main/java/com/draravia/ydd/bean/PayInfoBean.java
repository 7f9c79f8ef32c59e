/*
 * Models a response with status, msg, a String code and tm, plus an empty ResBean. Because ResBean
 * declares no fields, no value in res can be stored; res only shows whether an object was set.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PayInfoBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;
    /**
     * Held as a String here, whereas PublicBean keeps its code as an int.
     */
    private String code;
    private long tm;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Has no fields, so getRes only tells whether a res object was set, not what it contained.
     */
    public static class ResBean {

    }
}
