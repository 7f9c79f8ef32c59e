package com.draravia.fruit.activity

import android.view.View
import com.draravia.fruit.lantaren.TRTCLantaRenDef

class SeatInfoClickListener(private val activity: LantaRenActivity, private val info: TRTCLantaRenDef.SeatInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.configureAndShow(activity)
        val model = activity.viewModel
        val uid = info.uid
        // Status 0 calls lockSeat, and any other value calls unlockSeat.
        if (info.status == 0) {
            model.lockSeat(uid, null, ErrorLogAction) { activity.dismissDialog() }
        } else {
            model.unlockSeat(uid, null, LogMessageHandler) { activity.dismissDialog() }
        }
        // The popup closes on both branches, and each request's lambda dismisses the dialog.
        LantaRenActivity.peekAnchorOptionsPop(activity).dismiss()
    }
}
