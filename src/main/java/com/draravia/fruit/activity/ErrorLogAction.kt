/*
 * Log callback that ignores the level and shows the message as a toast.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

/** 以 Toast 显示消息 */
object ErrorLogAction : (Int, String) -> Unit {
    override fun invoke(level: Int, msg: String) {
        ToastUtils2.show(msg)
    }
}
