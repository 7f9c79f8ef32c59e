package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 游戏退出语音房间
 */
public class ExitVoiceEventBus implements JsonInterface {
}
