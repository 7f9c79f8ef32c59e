/*
 * A dialog action callback whose confirmation is ignored.
 */
package com.draravia.fruit.im.window

class MicJoinInviteNoopAction: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
