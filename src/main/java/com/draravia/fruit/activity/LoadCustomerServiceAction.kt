/*
 * Opens a chat with the customer-service uid taken from the session's dictionary config, and sets
 * that uid on UikitHttp first.
 */
package com.draravia.fruit.activity

import app.ui.AppSession
import com.draravia.fruit.http.UikitHttp
import app.account.ChatLauncher

object LoadCustomerServiceAction : () -> Unit {
    override fun invoke() {
        // A null dictionary, fruit config or uid falls back to an empty uid, and the chat is still
        // opened with it.
        val toUid = AppSession.getDictRes()?.fruitConfig?.customerServiceUid ?: ""
        // 客服聊天
        UikitHttp.toUid = toUid
        ChatLauncher.openChat(toUid, "")
    }
}
