/*
 * Confirming logs a marker, then invites the parent callback's target user through the parent's
 * dialog.
 */
package com.draravia.fruit.im.window

import android.util.Log

class MicJoinInviteAcceptAction(private val parent: MicJoinInviteCallback): MainDialog.ActionCallback {
    override fun onConfirm() {
        Log.d("zhujian", "MicJoinInvite 1")
        parent.dialog.inviteUser(parent.inviteTarget)
    }
}
