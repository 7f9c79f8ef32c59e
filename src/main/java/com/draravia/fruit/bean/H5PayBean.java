/*
 * Parses an order placed from an H5 page: status and msg, then res with money and two payment
 * payloads. The payloads reuse the res types of PayBean and WXPayBean, so each has the same shape
 * as those beans' own res.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.PayBean;
import com.draravia.ydd.bean.sms.WXPayBean;

/**
 * @desc H5 页面发起的支付下单返回数据: the amount plus the Alipay and WeChat payloads; only the one
 * for the chosen platform is filled.
 */
public class H5PayBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    /**
     * Every field has a setter, so the bean can also be built or changed in code, not only filled
     * by parsing.
     */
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

    public static class ResBean implements JsonInterface {

        /**
         * money is public with no getter and reads 0 when absent.
         */
        public int money;
        /**
         * The payload for the platform not chosen stays null, so a caller null-checks the one it
         * reads.
         */
        private PayBean.ResBean app_ali;
        private WXPayBean.ResBean app_wechat;

        public PayBean.ResBean getApp_ali() {
            return app_ali;
        }

        public void setApp_ali(PayBean.ResBean app_ali) {
            this.app_ali = app_ali;
        }

        public WXPayBean.ResBean getApp_wechat() {
            return app_wechat;
        }

        public void setApp_wechat(WXPayBean.ResBean app_wechat) {
            this.app_wechat = app_wechat;
        }
    }
}
