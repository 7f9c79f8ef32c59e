/*
 * Opens the team bar in mode 1 for a non-owner, with a no-op first action, a mic toggle and the
 * member's current mic state.
 */
package com.draravia.fruit.im.window

class NonOwnerMemberAction(val listener: FleetMemberClickListener, val position: Int): MainDialog.ActionCallback {
    override fun onConfirm() {
        listener.dialog.showTeamBar(
            1,
            NonOwnerNoopAction(),
            ToggleNonOwnerMicAction(this),
            listener.dialog.getUserList()[position].isMic
        )
    }
}
