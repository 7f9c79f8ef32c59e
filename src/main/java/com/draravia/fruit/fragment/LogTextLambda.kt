/*
 * Callback object that ignores code and shows msg as a toast.
 */
package com.draravia.fruit.fragment

import toast.ToastUtils2

object LogTextLambda : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        ToastUtils2.show(msg)
    }
}
