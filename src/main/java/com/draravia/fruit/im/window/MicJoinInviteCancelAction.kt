/*
 * A dialog action callback with an empty confirm handler.
 */
package com.draravia.fruit.im.window

class MicJoinInviteCancelAction: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
