/*
 * Holds page and action strings, both nullable, so either may be absent.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class OfflinePushExtBean(
    val page: String?,
    val action: String?
) : JsonInterface
