package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

/**
 * 订单变化通知
 */
class OrderUpdateNoticeEventBus(val orderId: String?, val uid: String?) : JsonInterface
