/*
 * A dialog action callback that does nothing when confirmed.
 */
package com.draravia.fruit.im.window

class NonOwnerNoopAction: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
