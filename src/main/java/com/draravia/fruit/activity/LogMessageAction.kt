/*
 * Two-argument callback that ignores the code and shows only the message as a toast.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

object LogMessageAction : (Int, String) -> Unit {
    fun logMessage(code: Int, msg: String) {
        ToastUtils2.showToast(msg)
    }

    override fun invoke(code: Int, msg: String) {
        logMessage(code, msg)
    }
}
