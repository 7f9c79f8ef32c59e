/*
 * Models a response envelope of status, code, message and timestamp around a res payload. The
 * nested ResBean carries status and error fields under capitalized names next to several long
 * counters. Each has a plain getter and setter and no logic, so values are read back exactly as
 * assigned.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MsgBean implements JsonInterface {

    /**
     * Null until assigned, so reading res fields needs a null check first.
     */
    private ResBean res;
    private String status;
    private int code;
    private String msg;
    private long tm;

    public int getCode() {
        return code;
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

    public void setCode(int code) {
        this.code = code;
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

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Capitalized field names are kept as they stand. The setters take lower-camel parameters
         * and assign without this, which works because the parameter names differ in case.
         */
        private String ActionStatus;
        private int ErrorCode;
        private String ErrorInfo;
        /**
         * MsgKey is public while its neighbors are private, so it can be written either directly
         * or via setMsgKey with the same effect.
         */
        public String MsgKey;
        private long MsgTime;
        private long gift_log_id;
        /**
         * gold, meng_blance and need_fee are longs that start at 0, so an unset value reads the
         * same as a zero one.
         */
        private long gold;
        private long meng_blance;
        private long need_fee;
        /**
         * ErrorDisplay is separate from ErrorInfo, and nothing here fills one from the other.
         */
        private String ErrorDisplay;

        public String getActionStatus() {
            return ActionStatus;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDisplay() {
            return ErrorDisplay;
        }

        public String getErrorInfo() {
            return ErrorInfo;
        }

        public long getGift_log_id() {
            return gift_log_id;
        }

        public long getGold() {
            return gold;
        }

        public long getMeng_blance() {
            return meng_blance;
        }

        public String getMsgKey() {
            return MsgKey;
        }

        public long getMsgTime() {
            return MsgTime;
        }

        public long getNeed_fee() {
            return need_fee;
        }

        public void setActionStatus(String actionStatus) {
            ActionStatus = actionStatus;
        }

        public void setErrorCode(int errorCode) {
            ErrorCode = errorCode;
        }

        public void setErrorDisplay(String errorDisplay) {
            ErrorDisplay = errorDisplay;
        }

        public void setErrorInfo(String errorInfo) {
            ErrorInfo = errorInfo;
        }

        public void setGift_log_id(long gift_log_id) {
            this.gift_log_id = gift_log_id;
        }

        public void setGold(long gold) {
            this.gold = gold;
        }

        public void setMeng_blance(long meng_blance) {
            this.meng_blance = meng_blance;
        }

        public void setMsgKey(String msgKey) {
            MsgKey = msgKey;
        }

        public void setMsgTime(long msgTime) {
            MsgTime = msgTime;
        }

        public void setNeed_fee(long need_fee) {
            this.need_fee = need_fee;
        }
    }
}
