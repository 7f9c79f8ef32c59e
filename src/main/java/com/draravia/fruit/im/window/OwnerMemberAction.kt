/*
 * Opens the team bar in mode 0 for the fleet owner, with kick and mic-toggle actions and the
 * member's current mic state.
 */
package com.draravia.fruit.im.window

class OwnerMemberAction(val listener: FleetMemberClickListener, val position: Int): MainDialog.ActionCallback {
    override fun onConfirm() {
        listener.dialog.showTeamBar(
            0,
            KickFromFleetAction(this),
            ToggleMemberMicAction(this),
            listener.dialog.getUserList()[position].isMic
        )
    }
}
