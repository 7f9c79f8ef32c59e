/*
 * Immutable record linking a chat group id string with family id, live id and avatar.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Family1(
    val chat_group_id: String,
    val family_id: Int,
    val live_id: Int,
    val avatar: String
) : JsonInterface
