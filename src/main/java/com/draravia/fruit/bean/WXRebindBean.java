/*
 * Holds a reply whose res is typed as WXRebindCheckBean.ResBean, so its payload carries need_bind
 * and qq_bind rather than fields of its own nested ResBean.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 微信二次绑定
 */

public class WXRebindBean implements JsonInterface {

    /**
     * Both beans share this ResBean type, so changing WXRebindCheckBean.ResBean also changes what
     * this bean holds.
     */
    private WXRebindCheckBean.ResBean res;
    private String status;
    private int tm;

    public WXRebindCheckBean.ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(WXRebindCheckBean.ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        private int wx_nickname;

        public int getWx_nickname() {
            return wx_nickname;
        }

        public void setWx_nickname(int wx_nickname) {
            this.wx_nickname = wx_nickname;
        }
    }
}
