/*
 * Read-only status and message of an address save or delete, null when absent.
 */
package com.draravia.ydd.bean.setting;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 保存/删除收货地址的结果
 */
public class EditAddressBean implements JsonInterface {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
