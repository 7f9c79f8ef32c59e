/*
 * Read-only result of the pay-password request: status and message strings with no setters, null
 * when the reply lacks them.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 设置/重置支付密码的结果
 */
public class PasswordSettingBean implements JsonInterface {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
