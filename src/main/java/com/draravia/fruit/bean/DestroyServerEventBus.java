/*
 * Immutable event carrying a single int callState, which is fixed when the event is constructed
 * and read back with getCallState.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @description: 关闭自己的服务
 */
public class DestroyServerEventBus implements JsonInterface {

    private int callState;

    public DestroyServerEventBus(int callState) {
        this.callState = callState;
    }

    public int getCallState() {
        return callState;
    }
}
