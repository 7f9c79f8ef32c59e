/*
 * Holds a status/msg/res envelope whose res carries a nickname string and a boolean flag; setters
 * store values unchanged and getters return them.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

public class GetWxBindBean implements JsonInterface {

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

    public static class ResBean {

        private String wx_nickname;
        /**
         * A primitive boolean defaults to false, so a value that was never set reads the same as
         * an explicit false; its getter uses the is prefix, isWx_bind.
         */
        private boolean wx_bind;

        public String getWx_nickname() {
            return wx_nickname;
        }

        public boolean isWx_bind() {
            return wx_bind;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public void setWx_bind(boolean wx_bind) {
            this.wx_bind = wx_bind;
        }
    }
}
