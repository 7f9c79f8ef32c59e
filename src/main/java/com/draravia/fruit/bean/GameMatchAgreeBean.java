/*
 * Holds only the status and the message the server returns for the agree request; there is no res
 * to read.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 同意匹配的结果
 */
public class GameMatchAgreeBean implements JsonInterface {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
