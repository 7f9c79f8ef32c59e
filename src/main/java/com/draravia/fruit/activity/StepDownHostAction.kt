/*
 * Unbinds the user from the host seat through the view model. Its first callback toasts success
 * and tells the activity the mike was revoked, and InfoLogAction is passed as the other callback.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

class StepDownHostAction(private val roomActions: LantaRenActivity.RoomActions) : () -> Unit {
    override fun invoke() {
        roomActions.activity.viewModel.unbindHostAndNotify(
            {
                ToastUtils2.showToast("下主持人位成功")
                LantaRenActivity.callOnMikeRevoked(roomActions.activity)
            },
            InfoLogAction
        )
    }
}
