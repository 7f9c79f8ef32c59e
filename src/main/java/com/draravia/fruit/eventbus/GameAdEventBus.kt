/*
 * Carries whether an ad finished, its order id and a Long time value as one event payload; all
 * three are set by the constructor.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

// 广告事件
class GameAdEventBus : JsonInterface {
    var adFinish = false
    var orderId: String
    var time: Long = 0

    constructor(adFinish: Boolean, orderId: String, time: Long) {
        this.adFinish = adFinish
        this.orderId = orderId
        this.time = time
    }
}
