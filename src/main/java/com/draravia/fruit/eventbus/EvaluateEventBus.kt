/*
 * Wraps a single order id for the evaluation event; the id stays mutable.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

// 评价事件
class EvaluateEventBus : JsonInterface {
    var orderId: String

    constructor(orderId: String) {
        this.orderId = orderId
    }
}
