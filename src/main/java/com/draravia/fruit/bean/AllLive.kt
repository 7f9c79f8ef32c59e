/*
 * Holds a live room's state: its push URLs, chat group, mic flag, user count, room info and
 * master.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class AllLive(
    val chat_group_id: String,
    val face_push_url: String,
    val game_push_url: String,
    val guide: Any,
    val liveroom: LiveroomInfo,
    val mic_open: Int,
    val my_push_url: String,
    val my_type: Int,
    val user_count: Int,
    val master: Master
) : JsonInterface
