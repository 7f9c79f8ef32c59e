/*
 * Event payload carrying a single int type, set in the constructor and readable only through
 * getType.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 更新匹配用户状态列表
 */
public class UpdateWaitStateEventBus implements JsonInterface {

    private int type;

    public UpdateWaitStateEventBus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
