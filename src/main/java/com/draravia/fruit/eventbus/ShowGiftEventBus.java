package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 打开礼物面板
 */
public class ShowGiftEventBus implements JsonInterface {
}
