/*
 * Immutable room snapshot holding host details, the king_rank list, notice, follow and online
 * state, and care.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * host_uid is a String here, unlike the Int uid in OnlineUser.
 */
data class OpenRoomBean(
    val has_host: Boolean,
    val room_id: Int,
    val room_name: String,
    val host_avatar: String,
    val host_gift: Int,
    val host_nickname: String,
    val host_uid: String,
    val king_rank: List<String>,
    val notice: String,
    val if_follow: Int,//对主播是否进行关注
    val online_state: Int,//在线状态
    val host_wealth_level: Int,//当前主播财富等级
    val care: String
) : JsonInterface
