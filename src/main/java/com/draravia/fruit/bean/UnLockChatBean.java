/*
 * Models a reply with status, tm, msg and a res payload holding one long, chat_blance. Every
 * member is a plain accessor, res stays null until set, and an unset chat_blance reads as 0.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class UnLockChatBean implements JsonInterface {

    private String status;
    private ResBean res;
    private long tm;
    private String msg;

    public String getStatus() {
        return status;
    }

    public ResBean getRes() {
        return res;
    }

    public long getTm() {
        return tm;
    }

    public String getMsg() {
        return msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Stored as a long, so counts beyond the int range fit without overflow.
         */
        private long chat_blance;

        public long getChat_blance() {
            return chat_blance;
        }

        public void setChat_blance(long chat_blance) {
            this.chat_blance = chat_blance;
        }
    }
}
