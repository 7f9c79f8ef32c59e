package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 打开果篮
 */
public class YddOpenFruitBasketEventBus implements JsonInterface {
}
