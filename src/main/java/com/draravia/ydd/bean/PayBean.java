/*
 * Wraps a response status and a ResBean that carries a single string, alipaystr, which is stored
 * and returned unchanged.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PayBean implements JsonInterface {

    private String status;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface{

        /**
         * The only payload field; getAlipaystr returns it as set, or null when nothing has been
         * set.
         */
        private String alipaystr;

        public String getAlipaystr() {
            return alipaystr;
        }

        public void setAlipaystr(String alipaystr) {
            this.alipaystr = alipaystr;
        }
    }
}
