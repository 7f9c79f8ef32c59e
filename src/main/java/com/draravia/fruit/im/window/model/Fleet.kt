/*
 * Immutable record holding a fleet's chat group id string plus game_id, video_open and owner
 * integers.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Fleet(
    val chat_group_id: String,
    val fleet_id: Int,
    val game_id: Int,
    val video_open: Int,
    val owner : Int
) : JsonInterface
