/*
 * Holds a status/msg/res envelope whose res carries two nickname strings, one with a wx_ prefix
 * and one with a qq_ prefix; every setter stores its argument unchanged and every getter returns
 * it.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

public class WxBindBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;

    public String getStatus() {
        return status;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Compared with GetWxBindBean.ResBean, this one has no boolean flag and adds qq_nickname; both
     * fields stay null until set.
     */
    public static class ResBean {

        private String wx_nickname;
        private String qq_nickname;

        public String getWx_nickname() {
            return wx_nickname;
        }

        public String getQq_nickname() {
            return qq_nickname;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public void setQq_nickname(String qq_nickname) {
            this.qq_nickname = qq_nickname;
        }
    }
}
