/*
 * Immutable holder for an owner's avatar, gender, nickname and numeric uid.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Owner(
    val avatar: String,
    val gender: Int,
    val nickname: String,
    val uid: Int
) : JsonInterface
