/*
 * Immutable record that nests one Owner and a list of User entries beside plain String and Int
 * fields. Data-class equality compares all eleven properties.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Res(
    val area: String,
    val chat_group_id: String,
    val family_id: Int,
    val game_id: Int,
    val game_name: String,
    val me_in_fleet: Int,
    val name: String,
    val owner: Owner,
    val type: Int,
    val users: List<User>,
    val video_open: Int
):JsonInterface
