/*
 * Holds the response to placing an order with payment: status, msg and a nested ResBean with the
 * parameters for each payment path.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.sms.WXPayBean;

/**
 * @desc 微信支付宝的下单返回数据
 */
public class GoodsPayBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Each slot reuses another bean's nested ResBean type; the two are independent and null
         * until set, so callers check which one is present before starting a payment.
         */
        private WXPayBean.ResBean app_wechat;
        private PayBean.ResBean app_ali;

        public PayBean.ResBean getApp_ali() {
            return app_ali;
        }

        public WXPayBean.ResBean getApp_wechat() {
            return app_wechat;
        }

        public void setApp_ali(PayBean.ResBean app_ali) {
            this.app_ali = app_ali;
        }

        public void setApp_wechat(WXPayBean.ResBean app_wechat) {
            this.app_wechat = app_wechat;
        }


    }
}
