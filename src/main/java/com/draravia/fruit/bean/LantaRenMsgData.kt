/*
 * Holds one non-null text content string for a message payload.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class LantaRenMsgData(
    val content: String
) : JsonInterface {
}
