/*
 * Holds one user's avatar, nickname, uid, join_id and voice_id as an immutable value.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Users(
    val avatar: String,
    val join_id: Int,
    val nickname: String,
    val uid: Int,
    val voice_id: String
) : JsonInterface
