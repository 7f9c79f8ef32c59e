package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

/**
 * 送礼物事件
 */
class SendGiftEventBus(
    val toUid: String,   //对方Id
    val giftType: Int   //礼物类型
) : JsonInterface
