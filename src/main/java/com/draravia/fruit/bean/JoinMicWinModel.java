/*
 * Holds a reply made of status, tm, msg and a ResBean with join_id and voice_id, matching the
 * sample in the comment below. The public code field is read and written directly, without
 * accessors.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class JoinMicWinModel implements JsonInterface {

    /**
     * status : 0
     * tm : 1572595648
     * msg :
     * res : {"join_id":68,"voice_id":"55fced14958cbd8c0398427086740705"}
     */

    private String status;
    /**
     * An Integer, so getTm() returns null when unset, and unboxing that result into an int throws
     * NullPointerException.
     */
    private Integer tm;
    private String msg;
    private ResBean res;
    /**
     * Public with no getter or setter, unlike the other fields, and defaults to 0 until assigned.
     */
    public int code;

    public String getStatus() {
        return status;
    }

    public Integer getTm() {
        return tm;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * join_id is an Integer, so it may be null, and unboxing it then fails just like tm above.
     */
    public static class ResBean implements JsonInterface {
        /**
         * join_id : 68
         * voice_id : 55fced14958cbd8c0398427086740705
         */

        private Integer join_id;
        private String  voice_id;

        public Integer getJoin_id() {
            return join_id;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public void setJoin_id(Integer join_id) {
            this.join_id = join_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }
    }
}
