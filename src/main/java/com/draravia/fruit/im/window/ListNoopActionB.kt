/*
 * A dialog action callback that performs no work on confirm.
 */
package com.draravia.fruit.im.window

class ListNoopActionB: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
