/*
 * Carries a gift id, its animation string and the sender uid; the single constructor requires all
 * three, non-null.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

class GiftAnimEventBus : JsonInterface {
    var giftId: Long = 0
    var giftAnim: String
    var fromUid: String

    constructor(giftId: Long, giftAnim: String, fromUid: String) {
        this.giftId = giftId
        this.giftAnim = giftAnim
        this.fromUid = fromUid
    }
}
