/*
 * Immutable record holding an integer code plus detail, msg and status strings.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class GameInviteInfo(
    val code: Int,
    val detail: String,
    val msg: String,
    val status: String,
) : JsonInterface
