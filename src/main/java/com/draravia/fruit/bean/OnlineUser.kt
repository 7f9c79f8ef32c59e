/*
 * Immutable record of one entry with avatar, gender, nickname and an Int uid.
 */
package com.draravia.fruit.bean

data class OnlineUser(
    val avatar: String,
    val gender: Int,
    val nickname: String,
    val uid: Int
)
