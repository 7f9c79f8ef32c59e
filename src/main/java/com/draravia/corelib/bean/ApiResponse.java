/*
 * JSON envelope shared by backend responses, with plain getters and setters for status, code and
 * msg. Callers check isSuccess, which looks only at status and never at code.
 */
package com.draravia.corelib.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * Envelope of the backend's responses: status ("ok" on success), code and msg. Subclasses add
 * their own res.
 */
public class ApiResponse implements JsonInterface {

    private String status;
    private int code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** Only the exact status "ok" counts. */
    public boolean isSuccess() {
        // The constant comes first, so a null status gives false instead of a
        // NullPointerException; "OK" or "ok " is also false.
        return "ok".equals(status);
    }
}
