package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 绑定微信
 */
public class BindWxEventBus implements JsonInterface {
}
