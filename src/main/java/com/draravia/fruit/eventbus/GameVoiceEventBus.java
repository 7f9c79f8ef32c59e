/*
 * Holds one public int flag, set at construction and read directly by the receiver.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 游戏开关本地语音（1 开）
 */
public class GameVoiceEventBus implements JsonInterface {
    public int flag;

    public GameVoiceEventBus(int flag) {
        this.flag = flag;
    }
}
