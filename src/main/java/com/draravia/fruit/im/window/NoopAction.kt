package com.draravia.fruit.im.window

// A generic noop action
class NoopAction: MainDialog.ActionCallback {
    /**
     * Keeps no state, so any instance behaves the same.
     */
    override fun onConfirm() {

    }
}
