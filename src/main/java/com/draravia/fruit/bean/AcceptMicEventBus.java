/*
 * Immutable event payload carrying one int user id, which is set once in the constructor and read
 * back through getToUserId.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class AcceptMicEventBus implements JsonInterface {

    private int toUserId;

    public AcceptMicEventBus(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getToUserId() {
        return toUserId;
    }
}
