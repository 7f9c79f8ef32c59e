package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 刷新聊天消息列表
 */
public class UpdateMessageListEventBus implements JsonInterface {
}
