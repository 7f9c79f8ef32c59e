/*
 * Immutable record with every Fleet field plus area, name and owner_avatar strings; its generated
 * equals compares all eight properties.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class FleetFL(
    val area: String,
    val chat_group_id: String,
    val fleet_id: Int,
    val game_id: Int,
    val name: String,
    val owner: Int,
    val owner_avatar: String,
    val video_open: Int
) : JsonInterface
