/*
 * Flips isMic for the member at the owner action's position, then posts a code-4 event carrying
 * the new flag and that member's uid as text. The flip must come first because the event reads the
 * updated value.
 */
package com.draravia.fruit.im.window

import com.draravia.fruit.bean.MecallAudioWinEventBus

import org.greenrobot.eventbus.EventBus

class ToggleMemberMicAction(private val parent: OwnerMemberAction): MainDialog.ActionCallback {
    override fun onConfirm() {
        parent.listener.dialog.getUserList()[parent.position].isMic = !parent.listener.dialog.getUserList()[parent.position].isMic
        val mecallAudioWinEventBus = MecallAudioWinEventBus(4, parent.listener.dialog.getUserList()[parent.position].isMic)
        mecallAudioWinEventBus.uid = parent.listener.dialog.getUserList()[parent.position].uid.toString()
        EventBus.getDefault().post(mecallAudioWinEventBus)
    }
}
