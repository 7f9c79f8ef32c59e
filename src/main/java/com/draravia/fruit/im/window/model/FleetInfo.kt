/*
 * Immutable wrapper pairing a Res payload with a status string and an integer tm.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class FleetInfo(
    val res: Res,
    val status: String,
    val tm: Int,
) : JsonInterface
