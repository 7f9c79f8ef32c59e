/*
 * Holds a response with msg, status, tm and a res object carrying blance, gold and next_time.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 可收红包Bean
 */

public class ReceiveRedBean implements JsonInterface {
    private String msg;
    private ResBean res;
    private String status;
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

    public static class ResBean implements JsonInterface {
        /**
         * blance and gold are Strings, so arithmetic or comparison needs parsing first. Each reads
         * null when absent.
         */
        private String blance;
        private String gold;
        /**
         * A long that defaults to 0 when absent.
         */
        private long next_time;

        public String getBlance() {
            return blance;
        }

        public String getGold() {
            return gold;
        }

        public long getNext_time() {
            return next_time;
        }

        public void setBlance(String blance) {
            this.blance = blance;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setNext_time(long next_time) {
            this.next_time = next_time;
        }
    }
}
