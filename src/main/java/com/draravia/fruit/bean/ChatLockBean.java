/*
 * Maps a reply shaped like the sample JSON: msg and status strings, a long tm, and res holding a
 * chat balance and a lock flag. It has only plain getters and setters, and nothing here checks or
 * derives a value.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class ChatLockBean implements JsonInterface {

    /**
     * res : {"chat_blance":-30,"lock":1}
     * msg : call_to_party_success
     * status : ok
     * tm : 1578295879
     */

    private ResBean res;
    private String msg;
    private String status;
    private long tm;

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

    public static class ResBean implements JsonInterface {
        /**
         * chat_blance : -30
         * lock : 1
         */

        private long chat_blance;
        /**
         * An int flag, 1 in the sample; this class gives no meaning to any particular value.
         */
        private int lock;

        public long getChat_blance() {
            return chat_blance;
        }

        public int getLock() {
            return lock;
        }

        /**
         * Stores the value unchanged, including negative balances such as the sample's -30, which
         * is why the field is signed.
         */
        public void setChat_blance(long chat_blance) {
            this.chat_blance = chat_blance;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }
    }
}
