/*
 * Shows one fixed success message as a toast each time it is invoked, taking no arguments.
 */
package com.draravia.fruit.fragment

import toast.ToastUtils2

object LogSuccessAction : () -> Unit {
    override fun invoke() {
        ToastUtils2.show("关麦成功")
    }
}
