/*
 * Holds a status/tm/res envelope whose res carries one url string; unlike its sibling beans, it
 * has no msg field.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

public class UploadCodeBean implements JsonInterface {

    private String status;
    private long tm;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public ResBean getRes() {
        return res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Unlike the ResBean of the address and binding beans, this one implements JsonInterface
     * itself.
     */
    public static class ResBean implements JsonInterface{

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
