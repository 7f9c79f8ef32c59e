/*
 * Holds an envelope with two sets of outcome fields, an int code with a detail string alongside
 * status, msg and tm, plus a res object carrying a total count and a list of ListBean entries.
 * Each ListBean is one comment record that ties comment text and a list of picture strings to a
 * store, a user, an order id and two float scores. Setters store what they receive, lists
 * included, without copying or checking.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class MyCommentBean implements JsonInterface {

    /**
     * Code and status coexist with no rule linking them here; an unset code reads 0 and an unset
     * status reads null.
     */
    private int code;
    private String detail;
    private ResBean res;
    private String status;
    private String msg;
    private long tm;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public long getTm() {
        return tm;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean {

        /**
         * Total is stored independently of the list, so nothing here keeps it equal to
         * list.size(); a total of 25 with a 10-entry list is accepted as is.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getList(); a null list stays null rather than becoming empty.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String comment;
            private String unionOrderId;
            /**
             * createTime, storeId, userId and id are longs, each defaulting to 0 when unset.
             */
            private long createTime;
            private long storeId;
            private String storeAvatar;
            private String storeName;
            /**
             * A float holds the nearest float to a value such as 4.7, so comparing getStoreScore()
             * == 4.7 against the double literal gives false.
             */
            private float storeScore;
            private float deliverScore;
            private long userId;
            private long id;
            /**
             * This int status is separate from the String status of the outer envelope.
             */
            private int status;
            private List<String> pictures;

            public String getComment() {
                return comment;
            }

            public String getUnionOrderId() {
                return unionOrderId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getStoreId() {
                return storeId;
            }

            public String getStoreAvatar() {
                return storeAvatar;
            }

            public String getStoreName() {
                return storeName;
            }

            public float getStoreScore() {
                return storeScore;
            }

            public float getDeliverScore() {
                return deliverScore;
            }

            public long getUserId() {
                return userId;
            }

            public long getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public List<String> getPictures() {
                return pictures;
            }

            /**
             * The same reference rule as setList applies: the stored list is the caller's own, and
             * null stays null.
             */
            public void setPictures(List<String> pictures) {
                this.pictures = pictures;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setUnionOrderId(String unionOrderId) {
                this.unionOrderId = unionOrderId;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setStoreId(long storeId) {
                this.storeId = storeId;
            }

            public void setStoreAvatar(String storeAvatar) {
                this.storeAvatar = storeAvatar;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setStoreScore(float storeScore) {
                this.storeScore = storeScore;
            }

            public void setDeliverScore(float deliverScore) {
                this.deliverScore = deliverScore;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
