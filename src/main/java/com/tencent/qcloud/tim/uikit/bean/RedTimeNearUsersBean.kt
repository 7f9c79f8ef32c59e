/*
 * Wraps a list of items, each carrying only a numeric user id.
 */
package com.tencent.qcloud.tim.uikit.bean

import com.draravia.commlib.tool.JsonInterface

data class RedTimeNearUsersBean(
    val list: List<Item>
) : JsonInterface {
    data class Item(
        val uid: Int
    ): JsonInterface
}
