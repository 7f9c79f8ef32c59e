/*
 * Holds a reply of status, tm and a ResBean whose only field is the result string, all reached
 * through getters and setters.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 语音转文字
 */
public class VoiceToTxtBean implements JsonInterface {

    private ResBean res;
    private String status;
    /**
     * tm is a boxed Integer here, unlike the int tm in the neighbouring beans, so it can be null.
     * Unboxing an unset tm throws NullPointerException.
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
