/*
 * On confirm, invites the target user at once unless the current user is among the dialog's
 * guides. In that case it first shows the leave alert, and that alert's accept action performs the
 * same invite.
 */
package com.draravia.fruit.im.window

import android.util.Log

import app.ui.AppSession

class MicJoinInviteCallback(val dialog: MainDialog, val inviteTarget: String): MainDialog.ActionCallback {
    override fun onConfirm() {
        Log.d("zhujian", "micJoinInvite 0")
        for (g in dialog.getGuides()) {
            if (g.uid == AppSession.getUserId().toInt()) {
                dialog.showLeaveAlert(
                    MicJoinInviteNoopAction(),
                    MicJoinInviteAcceptAction(this),
                    MicJoinInviteCancelAction()
                )
                return
            }
        }
        Log.d("zhujian", "MicJoinInvite 2")
        dialog.inviteUser(inviteTarget)
    }
}
