/*
 * Carries one target user id, which only the constructor sets because no setter exists.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class ShowUserWindowEventBus implements JsonInterface {
    private String toUserId;

    public ShowUserWindowEventBus(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserId() {
        return toUserId;
    }
}
