/*
 * Models a response envelope whose res payload holds a single result string, each field behind a
 * plain getter and setter.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class VoiceToTextBean implements JsonInterface {

    private ResBean res;
    private String status;
    /**
     * tm is a boxed Integer, so it can be null, and unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
