/*
 * Holds msg, tm, status and a nested ResBean carrying one sig string, all through plain getters
 * and setters.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MsgUserSigBean implements JsonInterface {

    private String msg;
    private long tm;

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

    /**
     * status and res are declared below the methods that use them, which Java allows for fields.
     */
    private String status;
    private ResBean res;

    public static class ResBean implements JsonInterface {

        /**
         * Null until setSig runs, so code reading getRes().getSig() must check both res and sig.
         */
        private String sig;

        public String getSig() {
            return sig;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }
    }
}
