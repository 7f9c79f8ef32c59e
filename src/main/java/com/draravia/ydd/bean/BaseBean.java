/*
 * Shared response fields with a success test needing status exactly "ok" and a fallback message
 * when msg is null or empty.
 */
package com.draravia.ydd.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

public class BaseBean implements JsonInterface {

    public String status;
    public int code;
    public String msg = "";

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "网络请求失败" : msg;
    }

    public boolean isOk() {
        return "ok".equals(status);
    }

}
