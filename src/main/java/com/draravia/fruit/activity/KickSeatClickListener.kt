/*
 * Click handler that shows a loading dialog and asks the view model to deny the seat's user by
 * uid. The dialog is dismissed only from the trailing callback, while the anchor options popup is
 * closed at once without waiting for the request.
 */
package com.draravia.fruit.activity

import android.view.View
import com.draravia.fruit.lantaren.TRTCLantaRenDef

class KickSeatClickListener(private val activity: LantaRenActivity, private val info: TRTCLantaRenDef.SeatInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showLoadingDialog(activity)
        val model = activity.viewModel
        val uid = info.uid
        model.denyPlayUser(uid, null, LogMessageHandlerAlt) { activity.dismissDialog() }
        LantaRenActivity.peekAnchorOptionsPop(activity).dismiss()
    }
}
