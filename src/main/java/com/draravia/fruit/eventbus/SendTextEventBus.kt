package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

/**
 * 送文字事件
 */
class SendTextEventBus(
    val toUid: String,   //对方Id
    val text: String,    //文字
    val charge: Int      //扣费
) : JsonInterface
