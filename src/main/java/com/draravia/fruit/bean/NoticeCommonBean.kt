/*
 * Immutable pair of two non-null strings, info and htxt, marked JsonInterface.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class NoticeCommonBean(
    val info: String,
    val htxt: String
) : JsonInterface
