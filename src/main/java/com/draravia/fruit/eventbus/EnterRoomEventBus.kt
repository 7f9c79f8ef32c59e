/*
 * Wraps a single order id for the enter-room event; the id stays mutable after construction.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

//进入房间事件
class EnterRoomEventBus : JsonInterface {
    var orderId: String

    constructor(orderId: String) {
        this.orderId = orderId
    }
}
