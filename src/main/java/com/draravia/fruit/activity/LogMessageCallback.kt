/*
 * Error-style callback taking a code and a message, which drops the code and toasts the message.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

object LogMessageCallback : (Int, String) -> Unit {
    fun logMessage(code: Int, msg: String) {
        ToastUtils2.showToast(msg)
    }

    override fun invoke(code: Int, msg: String) {
        logMessage(code, msg)
    }
}
