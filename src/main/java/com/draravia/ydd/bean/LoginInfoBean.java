/*
 * Models a login response: status, msg and tm at the top level, and a ResBean with the login flag,
 * check_key, token and numeric uid, plus the public fields name and ifnew. ResBean also implements
 * Serializable, so it can go through Java serialization as well as through JsonInterface.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * 登录返回参数
 */

public class LoginInfoBean  implements JsonInterface{

    private String status;
    private String msg;
    private ResBean res;
    private long tm;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class structure, and adding or
     * changing fields changes it for previously serialized data.
     */
    public static class ResBean implements JsonInterface , Serializable {

        /**
         * name and ifnew are public and have no accessors, so they are read and written directly
         * on the object.
         */
        public String name ;
        public boolean ifnew;
        private boolean if_login;
        private String check_key;
        private String token;
        private int uid;

        public boolean isIf_login() {
            return if_login;
        }

        public void setIf_login(boolean if_login) {
            this.if_login = if_login;
        }

        public String getCheck_key() {
            return check_key;
        }

        public void setCheck_key(String check_key) {
            this.check_key = check_key;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUid() {
            return uid;
        }
        /**
         * Formats uid with String.valueOf, e.g. uid 1024 gives "1024"; when uid has never been set
         * it gives "0".
         */
        public String getUidStr() {

            return String.valueOf(uid);
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @NotNull
        @Override
        public String toString() {
            // Lists only if_login, check_key, token and uid, leaving out name and ifnew; e.g.
            // if_login true, check_key "k", token "t", uid 7 prints ResBean{if_login=true,
            // check_key='k', token='t', uid=7}, and a null string shows as 'null'.
            return "ResBean{" +
                    "if_login=" + if_login +
                    ", check_key='" + check_key + '\'' +
                    ", token='" + token + '\'' +
                    ", uid=" + uid +
                    '}';
        }
    }


}
