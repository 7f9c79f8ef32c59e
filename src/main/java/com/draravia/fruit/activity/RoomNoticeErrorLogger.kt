/*
 * Fixed-text toast with no arguments, so every call shows the same message.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

/** 房间公告获取失败时的提示 */
object RoomNoticeErrorLogger : () -> Unit {
    override fun invoke() {
        ToastUtils2.show("房间公告获取失败")
    }
}
