/*
 * No-argument callback object that shows one fixed toast message.
 */
package com.draravia.fruit.fragment

import toast.ToastUtils2

object ShowDownloadLambda : () -> Unit {
    override fun invoke() {
        ToastUtils2.show("下麦成功")
    }
}
