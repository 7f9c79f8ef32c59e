package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc IM 被踢下线，需要重新登录
 */
public class ImReLoginEventBus implements JsonInterface {
}
