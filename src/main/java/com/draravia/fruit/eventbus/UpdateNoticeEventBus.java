package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 刷新聊天页的通知栏
 */
public class UpdateNoticeEventBus implements JsonInterface {
}
