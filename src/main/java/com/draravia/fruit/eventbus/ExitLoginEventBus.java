package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 退出登录
 */
public class ExitLoginEventBus implements JsonInterface {
}
