/*
 * Holds a query response whose res object reports an action status, an int error code, two error
 * texts and MsgTime, next to status and tm.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 实名认证接口数据Bean
 */

public class QueryAccountBean implements JsonInterface {

    /**
     * res : {"ActionStatus":"FAIL","ErrorCode":1,"ErrorDisplay":"查询无记录","ErrorInfo":"AccountType openid no find.","MsgTime":1558744227}
     * status : success
     * tm : 1558744227780
     */

    private ResBean res;
    private String status;
    private long tm;

    /**
     * Null when absent, so check it before reading any error field.
     */
    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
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

    /**
     * These fields start with a capital letter to mirror the sample's key spelling, and each
     * setter's parameter has the same name. The this. prefix is what stores the value; without it
     * the parameter would be assigned to itself.
     */
    public static class ResBean implements JsonInterface {
        /**
         * ActionStatus : FAIL
         * ErrorCode : 1
         * ErrorDisplay : 查询无记录
         * ErrorInfo : AccountType openid no find.
         * MsgTime : 1558744227
         */

        private String ActionStatus;
        /**
         * An absent ErrorCode reads 0, the same as a code of 0.
         */
        private int ErrorCode;
        private String ErrorDisplay;
        private String ErrorInfo;
        /**
         * MsgTime is held as int while the outer tm is a long.
         */
        private int MsgTime;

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

        public int getMsgTime() {
            return MsgTime;
        }

        public void setActionStatus(String ActionStatus) {
            this.ActionStatus = ActionStatus;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public void setErrorDisplay(String ErrorDisplay) {
            this.ErrorDisplay = ErrorDisplay;
        }

        public void setErrorInfo(String ErrorInfo) {
            this.ErrorInfo = ErrorInfo;
        }

        public void setMsgTime(int MsgTime) {
            this.MsgTime = MsgTime;
        }
    }
}
