/*
 * Holds a response with public fields and a nested ResBean whose getMsg replaces a missing message
 * with a fixed fallback.
 */
package com.draravia.fruit.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

public class MicJoinInvite implements JsonInterface {

    public String msg;
    public int code;
    public String detail;
    public String status;
    public ResBean res;

    public static class ResBean implements JsonInterface {

        public int result;
        public String msg;
        public int fleet_id;
        public int code;

        /**
         * TextUtils.isEmpty treats null and "" the same, so both get the fallback. Reading res.msg
         * directly skips it.
         */
        public String getMsg() {
            return TextUtils.isEmpty(msg) ? "请求出错！" : msg;
        }
    }
}
