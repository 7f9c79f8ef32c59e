/*
 * Bundles three push URLs, a chat group id, a Guide list, a Liveroom, mic_open, my_type and
 * user_count into one JsonInterface value.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class Live(
    val chat_group_id: String,
    val face_push_url: String,
    val game_push_url: String,
    val guide: List<Guide>,
    val liveroom: Liveroom,
    val mic_open: Int,
    val my_push_url: String,
    val my_type: Int,
    val user_count: Int
) : JsonInterface
