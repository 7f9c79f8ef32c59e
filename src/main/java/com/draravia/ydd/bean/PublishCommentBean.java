/*
 * Models the response to publishing a comment: status and tm, plus a PublishCommBean that holds a
 * numeric isOk flag and an insertId. Both values are returned raw, with no conversion.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PublishCommentBean implements JsonInterface {

    private String status;
    private PublishCommBean res;
    private long tm;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PublishCommBean getRes() {
        return res;
    }

    public void setRes(PublishCommBean res) {
        this.res = res;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class PublishCommBean implements JsonInterface{

        /**
         * Kept as an int, with no boolean helper; it reads 0 when no value has been set.
         */
        private int isOk;
        /**
         * Primitive long, so it reads 0 when no value has been set.
         */
        private long insertId;

        public int getIsOk() {
            return isOk;
        }

        public void setIsOk(int isOk) {
            this.isOk = isOk;
        }

        public long getInsertId() {
            return insertId;
        }

        public void setInsertId(long insertId) {
            this.insertId = insertId;
        }
    }
}
