/*
 * Immutable record pairing a chat group id string with an integer live id.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Live2(
    val chat_group_id: String,
    val live_id: Int
) : JsonInterface
