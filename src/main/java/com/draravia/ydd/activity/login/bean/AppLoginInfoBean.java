/*
 * Holds a parsed login response: status text, message and a time value at the top level, plus a
 * nested result object with a result code, token, user id and a list of selectable users. Both
 * classes implement the library's JsonInterface.
 */
package com.draravia.ydd.activity.login.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.ArrayList;
import java.util.List;

public class AppLoginInfoBean implements JsonInterface {

    private ResBean res;
    public String msg;
    public String status;
    public long tm;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface {

        public int result;
        public String token;
        public List<UserSelectBean> user_select;
        public Long uid;

        /**
         * Creates an empty list the first time this is called if user_select is null, then keeps
         * it, so callers never get null.
         */
        public List<UserSelectBean> getUser_select() {
            if (user_select == null) {
                user_select = new ArrayList<UserSelectBean>();
            }
            return user_select;
        }
    }
}
