/*
 * Holds a status string plus a nested result with one day_set flag, read straight from the public
 * field.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class DarenConfigGetBean implements JsonInterface {

    private String status;
    private ResBean res;


    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean implements JsonInterface{
        /**
         * Defaults to false when never set.
         */
        public boolean day_set;

    }
}
