/*
 * Immutable record of code, fleet_id, msg and result; InviteInfo nests it as res.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class InviteRes(
    val code: Int,
    val fleet_id: Int,
    val msg: String,
    val result: Int,
) : JsonInterface
