/*
 * Leaving-room callback: it picks the exit request from the current seat status and closes the
 * page only through that request's completion callback.
 */
package com.draravia.fruit.activity

import lantaren.SeatStatus

/** 离开房间：按当前麦位状态调用对应接口，完成后关闭页面 */
class CloseRoomAction(private val activity: LantaRenActivity) : () -> Unit {
    override fun invoke() {
        // Any other status, null included, falls to else and does nothing, so the page stays open.
        when (val seatStatus = activity.viewModel.seatStatus.value) {
            is SeatStatus.WaitingStatus ->
                activity.viewModel.exitWaitAndApply({ activity.finish() })
            is SeatStatus.MicOpenStatus, is SeatStatus.MicClosedStatus ->
                activity.viewModel.exitPlayRoom({ activity.finish() })
            else -> Unit
        }
    }
}
