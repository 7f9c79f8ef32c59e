package com.draravia.fruit.im.window

// We do nothing here
class EmptyFleetAction: MainDialog.ActionCallback {
    /**
     * First option of the empty-slot leave alert; the seat stays as it is.
     */
    override fun onConfirm() {

    }
}
