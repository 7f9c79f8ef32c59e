/*
 * Models a response with status, msg, tm and a ResBean holding a single public int, stat. getMsg
 * swaps a null or empty message for a fixed default text.
 */
package com.draravia.ydd.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

public class RedStopPusheBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;
    private long tm;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        // Falls back to "请求出错", which differs from the "请求失败" default used by PublicBean, whenever
        // msg is null or empty.
        return TextUtils.isEmpty(msg) ? "请求出错" : msg;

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

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Public field with no accessors; it reads 0 when no value has been set.
         */
        public int stat;
    }
}
