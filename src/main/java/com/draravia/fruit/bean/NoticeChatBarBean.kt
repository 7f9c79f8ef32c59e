/*
 * Immutable value carrying uid, nickname, avatar, gender, pic, txt and three more Int fields.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class NoticeChatBarBean(
    val uid: Int,
    val nickname: String,
    val avatar: String,
    val gender: Int,
    val pic: String,
    val txt: String,
    val audio: Int,
    val video: Int,
    val game: Int
) : JsonInterface
