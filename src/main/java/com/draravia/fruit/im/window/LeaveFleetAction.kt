/*
 * Confirming calls toggleMic for the listener's fleet and chat group with flag 1, where own-slot
 * taps pass 0.
 */
package com.draravia.fruit.im.window

class LeaveFleetAction(private val listener: FleetMemberClickListener): MainDialog.ActionCallback {
    override fun onConfirm() {
        listener.dialog.toggleMic(
            listener.fleet.fleet.fleet_id,
            listener.fleet.fleet.chat_group_id,
            1
        )
    }
}
