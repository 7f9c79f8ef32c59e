/*
 * Carries a goods id with a platformType integer; both are set only through the two-argument
 * constructor.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

//商品事件
class GoodsEventBus : JsonInterface {
    var goodId: String
    var platformType = 0

    constructor(goodId: String, platformType: Int) {
        this.goodId = goodId
        this.platformType = platformType
    }
}
