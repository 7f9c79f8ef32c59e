package com.draravia.fruit.fragment

import toast.ToastUtils2

/** Shows the message of a callback as a toast. */
object LogMessageFunction : (Int, String) -> Unit {
    /**
     * The error code is ignored; only the message text is shown.
     */
    override fun invoke(errorCode: Int, msg: String) {
        ToastUtils2.show(msg)
    }
}
