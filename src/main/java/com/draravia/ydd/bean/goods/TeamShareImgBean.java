/*
 * Holds a response with a status string, a tm value and a ResBean carrying two URL strings, wx_url
 * and h5_url. Every accessor reads or writes one field, and res stays null until setRes is called.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class TeamShareImgBean implements JsonInterface {

    private String status;
    private ResBean res;
    private long tm;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Both URLs start null and are stored exactly as given, with no format check.
     */
    public static class ResBean {

        private String wx_url;
        private String h5_url;

        public String getH5_url() {
            return h5_url;
        }

        public String getWx_url() {
            return wx_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public void setWx_url(String wx_url) {
            this.wx_url = wx_url;
        }
    }
}
