/*
 * Immutable wrapper holding an InviteRes payload alongside status, tm and msg values.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class InviteInfo(
    val res: InviteRes,
    val status: String,
    val tm: Int,
    val msg: String,
) : JsonInterface
