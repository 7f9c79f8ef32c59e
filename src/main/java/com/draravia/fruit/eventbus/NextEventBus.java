/*
 * Event payload carrying a single int state that is set in the constructor; there is no setter and
 * no range check.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 订单设置下一局的状态
 */
public class NextEventBus implements JsonInterface {
    private int state;

    public NextEventBus(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


}
