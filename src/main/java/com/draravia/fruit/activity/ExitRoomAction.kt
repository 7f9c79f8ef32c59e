/*
 * Exit callback: the page closes only when the view model's unbind call invokes its completion
 * callback.
 */
package com.draravia.fruit.activity

/** 退出房间，完成后关闭页面 */
class ExitRoomAction(private val activity: LantaRenActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.unbindHostAndNotify({ activity.finish() })
    }
}
