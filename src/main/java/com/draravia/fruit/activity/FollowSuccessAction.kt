/*
 * Shared no-argument callback that shows a fixed follow-success toast when invoked.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

object FollowSuccessAction : () -> Unit {
    override fun invoke() {
        ToastUtils2.showToast("关注成功")
    }
}
