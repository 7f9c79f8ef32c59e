/*
 * Mirrors the WeChat pay order reply. status and msg describe the request, and res holds the seven
 * PayReq values as strings. Every field has a getter and setter, so the bean can be filled by
 * parsing or by hand.
 */
package com.draravia.ydd.bean.sms;

import com.draravia.commlib.tool.JsonInterface;
import com.google.gson.annotations.SerializedName;

/**
 * @desc 微信支付下单返回数据: status plus the parameters WeChat's PayReq takes, as the server signs them.
 */
public class WXPayBean implements JsonInterface {

    private String status;
    private String msg;
    /**
     * Null when the reply carries no res.
     */
    private ResBean res;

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

    public static class ResBean implements JsonInterface {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageValue, and SerializedName maps
         * the JSON key "package" onto it in Gson.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as a string, the type PayReq's timeStamp field takes, so no conversion is needed.
         */
        private String timestamp;
        /**
         * Covers the other values exactly as received, so changing any of them through a setter
         * leaves this signature no longer matching.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
