/*
 * When a nickname string arrives, it opens a new edit dialog with that nickname passed as an
 * argument. Whatever text the dialog submits is sent through the view model.
 */
package com.draravia.fruit.activity

import android.os.Bundle
import model.ModelCallback2
import com.draravia.fruit.dialog.LantaRenEditDialog

class ShowNicknameDialogCallback(private val activity: LantaRenActivity) : ModelCallback2<String> {
    override fun onResult(text: String) {
        val dialog = LantaRenEditDialog()
        val arguments = Bundle()
        arguments.putString("nikeName", text)
        dialog.setArguments(arguments)
        // activity.viewModel is read each time the listener fires, not once when the dialog is
        // built.
        dialog.setOnSendListener { t -> activity.viewModel.sendText(t) }
        dialog.show(activity.supportFragmentManager, "")
    }
}
