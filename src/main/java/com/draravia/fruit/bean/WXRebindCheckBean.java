/*
 * Holds a reply of status, tm and a ResBean with two int flags, need_bind and qq_bind, read and
 * written through getters and setters. WXRebindBean reuses the same ResBean type for its own
 * payload.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 微信二次绑定
 */

public class WXRebindCheckBean implements JsonInterface {


    private ResBean res;
    private String status;
    private int tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Both flags are primitive ints, so an unset flag reads as 0, the same as an explicit 0,
         * and no other values are checked here.
         */
        private int need_bind;
        private int qq_bind;

        public int getNeed_bind() {
            return need_bind;
        }

        public int getQq_bind() {
            return qq_bind;
        }

        public void setNeed_bind(int need_bind) {
            this.need_bind = need_bind;
        }

        public void setQq_bind(int qq_bind) {
            this.qq_bind = qq_bind;
        }
    }
}
