/*
 * Shows every log message as a toast; the level is ignored.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

object LogMessageHandler : (Int, String) -> Unit {
    override operator fun invoke(level: Int, msg: String) {
        ToastUtils2.show(msg)
    }
}
