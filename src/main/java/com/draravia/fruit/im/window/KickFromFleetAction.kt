/*
 * Confirming asks the dialog to kick the member at the owner action's position from this
 * listener's fleet.
 */
package com.draravia.fruit.im.window

class KickFromFleetAction(private val parent: OwnerMemberAction): MainDialog.ActionCallback {
    override fun onConfirm() {
        parent.listener.dialog.kickFromFleet(
            parent.listener.fleet.fleet.fleet_id,
            parent.listener.dialog.getUserList()[parent.position].uid
        )
    }
}
