/*
 * Holds a parsed server response about a game order. It has an outer envelope with a result code,
 * messages, a status string, a long value tm and a success flag, plus one nested ResBean with the
 * order's own fields. Both classes implement JsonInterface from commlib and expose every field
 * through a plain getter and setter pair, with no validation, conversion or derived values.
 * Nothing here reads or sets one field from another, so callers decide which of code, status and
 * success to check and in what order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * Fields left unset keep Java defaults: 0 for the int and long fields, false for success, and null
 * for the strings and res.
 */
public class YddGameOrderBean implements JsonInterface {

    /**
     * Stored as given. This class attaches no meaning to any value, and nothing ties it to
     * success, so callers must not assume the two agree.
     */
    private int code;
    private String msg;
    private String detail;
    private String detailMessage;
    /**
     * Null until setRes is called or a value is filled in, so callers must check it before reading
     * any order field.
     */
    private ResBean res;
    /**
     * A String here, while ResBean keeps its own status as an int. They are separate fields, and
     * setting one never changes the other.
     */
    private String status;
    /**
     * Primitive long, so an absent value reads back as 0 rather than null.
     */
    private long tm;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One order record nested in the envelope. Like the outer class it only stores values, and
     * most of its numeric fields are primitive int, so a missing value cannot be told apart from
     * 0.
     */
    public static class ResBean implements JsonInterface {

        private String id;
        private String userId;
        private int playType;
        private int gameType;
        private String gameName;
        private String gameIcon;
        /**
         * Kept as a String rather than a number, so any arithmetic on it needs the caller to parse
         * it, and that parse can fail on non-numeric text.
         */
        private String servicePeopleNum;
        /**
         * Amount fields such as price, orderTotal, orderNeedPay and realPayBean are separate ints.
         * None is computed from the others here, so a caller that changes one must update the rest
         * itself.
         */
        private int price;
        private int status;
        private String createdTime;
        private String lastUpdatedTime;
        private int transferBean;
        private String orderTime;
        private String payTime;
        private String remark;
        private int userBeanAmount;
        /**
         * The only boxed numeric field, so it can hold null as well as a number. Unlike the
         * primitive fields, it can tell "not set" apart from 0.
         */
        private Long startNowAlertTime;
        private int num;
        private int orderTotal;
        private int orderNeedPay;
        private int billingType;
        private int feeType;
        private int realPayBean;
        private int matchId;
        /**
         * serviceEndTime and serviceRealStartTime are Strings while serviceStartTime below is a
         * long, so comparing these times needs a conversion this class does not provide.
         */
        private String serviceEndTime;
        private long serviceStartTime;
        private String serviceRealStartTime;
        private String cashLog;
        private String statusFlow;
        private String recommendedNum;
        private String godId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public String getServicePeopleNum() {
            return servicePeopleNum;
        }

        public void setServicePeopleNum(String servicePeopleNum) {
            this.servicePeopleNum = servicePeopleNum;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }

        public int getTransferBean() {
            return transferBean;
        }

        public void setTransferBean(int transferBean) {
            this.transferBean = transferBean;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getUserBeanAmount() {
            return userBeanAmount;
        }

        public void setUserBeanAmount(int userBeanAmount) {
            this.userBeanAmount = userBeanAmount;
        }

        /**
         * Returns the Long as stored. Assigning the result to a primitive long unboxes it and
         * throws NullPointerException when the field is null.
         */
        public Long getStartNowAlertTime() {
            return startNowAlertTime;
        }

        public void setStartNowAlertTime(Long startNowAlertTime) {
            this.startNowAlertTime = startNowAlertTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public int getOrderNeedPay() {
            return orderNeedPay;
        }

        public void setOrderNeedPay(int orderNeedPay) {
            this.orderNeedPay = orderNeedPay;
        }

        public int getBillingType() {
            return billingType;
        }

        public void setBillingType(int billingType) {
            this.billingType = billingType;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public int getRealPayBean() {
            return realPayBean;
        }

        public void setRealPayBean(int realPayBean) {
            this.realPayBean = realPayBean;
        }

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public String getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(String serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        /**
         * Returns 0 when no start time was set, since the field is a primitive long.
         */
        public long getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(long serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }

        public String getServiceRealStartTime() {
            return serviceRealStartTime;
        }

        public void setServiceRealStartTime(String serviceRealStartTime) {
            this.serviceRealStartTime = serviceRealStartTime;
        }

        public String getCashLog() {
            return cashLog;
        }

        public void setCashLog(String cashLog) {
            this.cashLog = cashLog;
        }

        public String getStatusFlow() {
            return statusFlow;
        }

        public void setStatusFlow(String statusFlow) {
            this.statusFlow = statusFlow;
        }

        /**
         * Like servicePeopleNum, stored and returned as an unparsed String.
         */
        public String getRecommendedNum() {
            return recommendedNum;
        }

        public void setRecommendedNum(String recommendedNum) {
            this.recommendedNum = recommendedNum;
        }

        public String getGodId() {
            return godId;
        }

        public void setGodId(String godId) {
            this.godId = godId;
        }
    }
}
