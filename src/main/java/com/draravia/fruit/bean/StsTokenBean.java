/*
 * Wraps a reply whose res part carries four strings, an access key id, its secret, an expiration
 * and a security token, alongside status, tm and msg. Nothing is checked or parsed, so Expiration
 * stays exactly the text it was given and nothing here compares it with the current time.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class StsTokenBean implements JsonInterface {
    private String status;
    private long tm;
    private String msg;
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {
        /**
         * These field names start with capitals while the accessors use ordinary getter and setter
         * names. That is why each setter can assign without this: its lower-case parameter does
         * not shadow the field. Renaming a parameter to match its field exactly would turn the
         * assignment into a no-op on the parameter.
         */
        private String AccessKeyId;
        private String AccessKeySecret;
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            Expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }
    }
}
