package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 订单已评价或退款，刷新订单详情
 */
public class OrderDetailEventBus implements JsonInterface {
}
