/*
 * Routes a tap on a fleet member slot, found by position in the dialog's user list. An empty slot
 * (uid 0) opens the leave alert, the user's own slot toggles their mic, and any other slot loads
 * that user's details, then opens an owner or non-owner team bar. The follow-up actions hold this
 * listener and the position to reach the dialog and the fleet.
 */
package com.draravia.fruit.im.window

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.fruit.im.window.model.ResFL

import app.ui.AppSession

class FleetMemberClickListener(val dialog: MainDialog, val fleet: ResFL): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

        // Slot without a user
        if (dialog.getUserList()[position].uid == 0) {
            // Clicking an empty slot does nothing when the current user already holds a slot
            // anywhere in the list.
            for (d in dialog.getUserList()) {
                if (d.uid == AppSession.getUserId().toInt()) {
                    // The current user is already in the list
                    return
                }
            }
            dialog.showLeaveAlert(
                    EmptyFleetAction(),
                    LeaveFleetAction(this),
                    LeaveFleetConfirmAction(this)
            )
            return
        }

        // Clicked on the current user
        if (dialog.getUserList()[position].uid == AppSession.getUserId().toInt()) {
            dialog.toggleMic(fleet.fleet.fleet_id, fleet.fleet.chat_group_id, 0)
            return
        }

        // The current user owns the fleet
        if (AppSession.getUserId().toInt() == fleet.fleet.owner) {
            // The action reads the list at this position only when it runs, so it acts on whatever
            // entry holds that index by then.
            dialog.loadUserDetailThen(
                dialog.getUserList()[position].uid.toString(),
                OwnerMemberAction(
                    this@FleetMemberClickListener,
                    position
                )
            )
        } else {
            dialog.loadUserDetailThen(
                dialog.getUserList()[position].uid.toString(),
                NonOwnerMemberAction(
                    this@FleetMemberClickListener,
                    position
                )
            )
        }
    }
}
