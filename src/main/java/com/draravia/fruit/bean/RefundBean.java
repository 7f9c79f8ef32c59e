/*
 * Holds a refund response whose res carries one refundTotal amount, next to msg, status and tm.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class RefundBean implements JsonInterface{
    /**
     * res : {"refundTotal":30}
     * msg : success
     * status : success
     * tm : 1545297924166
     */

    private ResBean res;
    private String msg;
    private String status;
    private long tm;

    /**
     * Null when absent, so check it before calling getRefundTotal().
     */
    public ResBean getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface{
        /**
         * refundTotal : 30
         */

        private double refundTotal;

        /**
         * A whole amount such as 30 comes back as 30.0, and sums of these doubles carry
         * floating-point rounding.
         */
        public double getRefundTotal() {
            return refundTotal;
        }

        public void setRefundTotal(double refundTotal) {
            this.refundTotal = refundTotal;
        }
    }
}
