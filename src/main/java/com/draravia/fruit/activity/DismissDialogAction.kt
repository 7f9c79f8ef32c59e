/*
 * Function object that closes the activity's current dialog each time it is invoked.
 */
package com.draravia.fruit.activity

class DismissDialogAction(private val roomActions: LantaRenActivity.RoomActions) : () -> Unit {
    override fun invoke() {
        roomActions.activity.dismissDialog()
    }
}
