/*
 * Immutable response bean pairing a Res payload with status text and integer tm.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FamilyLantaRenBean(
        val res: Res,
        val status: String,
        val tm: Int) : JsonInterface
