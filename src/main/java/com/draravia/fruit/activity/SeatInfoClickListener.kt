/*
 * Click handler that toggles a seat's microphone through the view model. It shows a loading
 * dialog, sends the open or close request for the seat's uid, and closes the anchor options popup
 * without waiting. The request's trailing callback dismisses the loading dialog.
 */
package com.draravia.fruit.activity

import android.view.View
import com.draravia.fruit.lantaren.TRTCLantaRenDef

class SeatInfoClickListener(private val activity: LantaRenActivity, private val info: TRTCLantaRenDef.SeatInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showLoadingDialog(activity)
        val model = activity.viewModel
        val uid = info.uid
        // Status 0 (mike closed) opens the mike, and any other value closes it.
        if (info.status == 0) {
            model.openMikeUser(uid, null, ErrorLogAction) { activity.dismissDialog() }
        } else {
            model.closeMikeUser(uid, null, LogMessageHandler) { activity.dismissDialog() }
        }
        LantaRenActivity.peekAnchorOptionsPop(activity).dismiss()
    }
}
