/*
 * Pairs a status string and a tm value with a YddGoodsInfoBean held in res, each set and read
 * through plain accessors, with res null until setRes runs.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 商品详情接口 bean
 */
public class YddGoodsDetailBean implements JsonInterface {

    private String status;
    private YddGoodsInfoBean res;
    private long tm;

    public YddGoodsInfoBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setRes(YddGoodsInfoBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
