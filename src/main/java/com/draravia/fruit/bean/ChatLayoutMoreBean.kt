package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * An entry of the chat's "more" panel: what it does (type), its icon and its title.
 */
class ChatLayoutMoreBean(
    val type: Int,
    val icon: Int?,
    val name: String
) : JsonInterface
