/*
 * Groups required Family, Fleet and Live objects with an integer live_type, implementing
 * JsonInterface.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class Res(
    val family: Family,
    val fleet: Fleet,
    val live: Live,
    val live_type: Int
):JsonInterface
