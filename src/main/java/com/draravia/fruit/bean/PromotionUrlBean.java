/*
 * Holds a response whose res is a plain String rather than a nested object, next to status and tm.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 推广的分享链接Bean
 */

public class PromotionUrlBean implements JsonInterface{
    /**
     * Null when absent, so it needs a check before use.
     */
    private String res;
    private String status;
    private long tm;


    public String getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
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
