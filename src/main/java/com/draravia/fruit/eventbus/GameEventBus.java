/*
 * data is final and set once in the constructor, so a posted event cannot be changed on its way to
 * the receiver.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 游戏 socket 消息，转给 H5 游戏页
 */
public class GameEventBus implements JsonInterface {
    private final String data;

    public GameEventBus(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
