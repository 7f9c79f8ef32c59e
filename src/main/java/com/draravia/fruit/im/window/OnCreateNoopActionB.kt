/*
 * A dialog action callback that takes no action on confirm.
 */
package com.draravia.fruit.im.window

class OnCreateNoopActionB: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
