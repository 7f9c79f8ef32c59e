/*
 * Rebinds the user to the host seat with push, passing the invoked flag through unchanged. The
 * first callback toasts success and tells the activity the mike was granted. LogMessageCallback is
 * passed as the other callback and toasts any message it receives.
 */
package com.draravia.fruit.activity

import toast.ToastUtils2

class TakeHostSeatAction(private val roomActions: LantaRenActivity.RoomActions) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        takeHostSeat(enabled)
    }

    fun takeHostSeat(enabled: Boolean) {
        roomActions.activity.viewModel.rebindHostWithPush(
            enabled,
            {
                ToastUtils2.showToast("上主持人位成功")
                LantaRenActivity.callOnMikeGranted(roomActions.activity)
            },
            LogMessageCallback
        )
    }
}
