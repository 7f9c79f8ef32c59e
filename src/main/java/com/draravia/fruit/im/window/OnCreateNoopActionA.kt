/*
 * A dialog action callback whose confirm handler is empty.
 */
package com.draravia.fruit.im.window

class OnCreateNoopActionA: MainDialog.ActionCallback {
    override fun onConfirm() {

    }
}
