package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

// 通知对战游戏结构
data class MatchNoticeBean(
    val fleet_id: Long,
    val fleet_room_id: String,
    val info: String,
    val match_logo: String,
    val title: String,
    val ready: Int,
    val gameType: Int
): JsonInterface
