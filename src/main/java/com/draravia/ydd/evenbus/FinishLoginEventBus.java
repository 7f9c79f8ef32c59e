/*
 * Event object carrying one public int type, stored by the constructor without any range check.
 */
package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 登录流程结束，关闭登录相关页面（type 0）
 */
public class FinishLoginEventBus implements JsonInterface {
    public int type;

    public FinishLoginEventBus(int type) {
        this.type = type;
    }
}
