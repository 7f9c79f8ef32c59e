/*
 * Parses a gift-send result. Only msg is private and read through getMsg, and res is an untyped
 * Object.
 */
package com.draravia.fruit.lantaren.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 送礼结果
 */
public class GiftSendBean implements JsonInterface {
    public String status;
    /**
     * 5010: not enough balance, the user is sent to recharge.
     */
    public int code;
    private String msg;
    public Object res;

    public String getMsg() {
        return msg;
    }
}
