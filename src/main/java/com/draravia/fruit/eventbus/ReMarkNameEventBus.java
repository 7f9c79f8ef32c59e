package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 好友备注已修改
 */
public class ReMarkNameEventBus implements JsonInterface {
}
