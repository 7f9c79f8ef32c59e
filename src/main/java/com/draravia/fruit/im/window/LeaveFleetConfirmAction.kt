/*
 * Confirming makes the same toggleMic call as LeaveFleetAction, with flag 1 on the listener's
 * fleet and chat group.
 */
package com.draravia.fruit.im.window

class LeaveFleetConfirmAction(private val listener: FleetMemberClickListener): MainDialog.ActionCallback {
    override fun onConfirm() {
        listener.dialog.toggleMic(
            listener.fleet.fleet.fleet_id,
            listener.fleet.fleet.chat_group_id,
            1
        )
    }
}
