/*
 * Function object that passes each invoked string to the view model's sendText, through the room
 * actions' activity.
 */
package com.draravia.fruit.activity

class SendMessageAction(private val roomActions: LantaRenActivity.RoomActions) : (String) -> Unit {
    override fun invoke(text: String) {
        sendMessage(text)
    }

    fun sendMessage(text: String) {
        roomActions.activity.viewModel.sendText(text)
    }
}
