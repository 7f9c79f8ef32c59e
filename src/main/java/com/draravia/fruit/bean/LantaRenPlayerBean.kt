package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface
import com.draravia.fruit.lantaren.TRTCLantaRenDef

/**
 * Holds the seat entries as TRTCLantaRenDef.SeatInfo; the list is non-null.
 */
data class LantaRenPlayerBean(
    val list: List<TRTCLantaRenDef.SeatInfo>
) : JsonInterface {
}
