/*
 * Models a response envelope with status, code, message, success flag, timestamp and detail
 * strings, plus a res payload of id, count, price, status and time fields. All fields are private
 * with plain getters and setters and no validation, so each value is exactly what was last
 * assigned.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class InviteGiftGameBean implements JsonInterface {


    /**
     * Null until assigned, so callers must check it before reading ResBean fields.
     */
    private ResBean res;
    private String status;
    private String detail;
    /**
     * code and success are stored independently, so nothing here ensures success is true for any
     * particular code value.
     */
    private int code;
    private String msg;
    private boolean success;
    /**
     * tm is a long here, so values beyond the int range fit.
     */
    private long tm;
    private String detailMessage;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Unlike the outer class, this nested type does not implement JsonInterface. Its status is an
     * int while the outer status is a String, and the two are unrelated fields.
     */
    public static class ResBean {

        private int gameType;
        private long id;
        private int num;
        /**
         * orderTime is kept as a String, so any parsing into a time value is left to callers.
         */
        private String orderTime;
        private int price;
        private String remark;
        private int status;

        public int getGameType() {
            return gameType;
        }

        public long getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
