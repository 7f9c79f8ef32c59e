/*
 * Carries a single int flag set at construction. flag is public, so the receiver reads it
 * directly.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 游戏开关他人语音（1 开）
 */
public class GameOtherVoiceEventBus implements JsonInterface {
    public int flag;

    public GameOtherVoiceEventBus(int flag) {
        this.flag = flag;
    }
}
