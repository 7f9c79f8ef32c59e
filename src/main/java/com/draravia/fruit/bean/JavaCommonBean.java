/*
 * Wraps the game and order back end's reply around the ApiResponse envelope.
 */
package com.draravia.fruit.bean;

import com.draravia.corelib.bean.ApiResponse;

/**
 * Response of the game and order back end: the envelope, a detail text and a res of any JSON
 * shape (a boolean, a number, an object).
 */
public class JavaCommonBean extends ApiResponse {

    private String detail;
    private Object res;

    public String getDetail() {
        return detail;
    }

    /**
     * res is an Object, so callers cast it to the shape they expect.
     */
    public Object getRes() {
        return res;
    }

    /**
     * Only another name for ApiResponse's isSuccess, so both give the same answer.
     */
    public boolean isOk() {
        return isSuccess();
    }
}
