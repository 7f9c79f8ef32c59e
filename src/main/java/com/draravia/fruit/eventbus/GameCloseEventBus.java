package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 关闭游戏页面
 */
public class GameCloseEventBus implements JsonInterface {
}
