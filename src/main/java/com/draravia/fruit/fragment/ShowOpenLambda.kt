/*
 * No-argument callback object that shows one fixed toast message.
 */
package com.draravia.fruit.fragment

import toast.ToastUtils2

object ShowOpenLambda : () -> Unit {
    override fun invoke() {
        ToastUtils2.show("开麦成功")
    }
}
