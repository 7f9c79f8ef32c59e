/*
 * Models one reply whose res part describes a single remark: its author, text, order reference,
 * timestamps, tags and two flags. The outer class carries status, code, success, msg,
 * detailMessage, detail and tm beside that payload. ResBean holds the remark itself, and
 * RemarkValueBean sits inside ResBean. Every member is a plain getter or setter, so nothing is
 * checked or derived. Fields never set keep Java defaults: null for objects, 0 for numbers and
 * false for booleans.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class RemarkDetailBean implements JsonInterface {
    /**
     * Stays null until setRes is called, so callers must check it before reading any remark field.
     */
    private ResBean res;
    private String status;
    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a real 0; success
     * reads false in the same way.
     */
    private int code;
    private boolean success;
    private String msg;
    /**
     * Kept apart from the detail field below; the two strings are stored and returned
     * independently and nothing keeps them in step.
     */
    private String detailMessage;
    private long tm;

    private String detail;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public long getTm() {
        return tm;
    }

    public String getDetail() {
        return detail;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public static class ResBean implements JsonInterface {
        private String userName;
        private int remarkUid;
        private RemarkValueBean remarkValue;
        private String remarkContent;
        private int id;
        private String orderId;
        /**
         * Both times are kept as text exactly as given; nothing here parses, compares or orders
         * them.
         */
        private String createdTime;
        private String lastUpdatedTime;
        private int uid;
        private String avatar;
        /**
         * Because the field name itself starts with "is", the getter becomes isIsFirstOrder while
         * the setter is setIsFirstOrder; isLike follows the same pattern.
         */
        private boolean isFirstOrder;
        private String tagTypes;
        private boolean isLike;

        public String getUserName() {
            return userName;
        }

        public int getRemarkUid() {
            return remarkUid;
        }

        public RemarkValueBean getRemarkValue() {
            return remarkValue;
        }

        public String getRemarkContent() {
            return remarkContent;
        }

        public int getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isIsFirstOrder() {
            return isFirstOrder;
        }

        public String getTagTypes() {
            return tagTypes;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRemarkUid(int remarkUid) {
            this.remarkUid = remarkUid;
        }

        public void setRemarkValue(RemarkValueBean remarkValue) {
            this.remarkValue = remarkValue;
        }

        public void setRemarkContent(String remarkContent) {
            this.remarkContent = remarkContent;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIsFirstOrder(boolean isFirstOrder) {
            this.isFirstOrder = isFirstOrder;
        }

        public void setTagTypes(String tagTypes) {
            this.tagTypes = tagTypes;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        /**
         * Declares no fields or methods, so whatever is stored as remarkValue carries nothing that
         * can be read through this type.
         */
        public static class RemarkValueBean implements JsonInterface{
        }
    }
}
