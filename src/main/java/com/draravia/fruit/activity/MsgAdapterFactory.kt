/*
 * Factory callback that returns a fresh message adapter, built with a null argument, on each call.
 */
package com.draravia.fruit.activity

import com.draravia.fruit.adapter.LantaRenMsgAdapter

/** 房间消息列表适配器工厂 */
object MsgAdapterFactory : () -> LantaRenMsgAdapter {
    override fun invoke(): LantaRenMsgAdapter = LantaRenMsgAdapter(null)
}
