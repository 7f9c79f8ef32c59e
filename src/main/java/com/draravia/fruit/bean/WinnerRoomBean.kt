/*
 * Holds one room's details as a nested RoomInfo record, and both the wrapper and RoomInfo
 * implement JsonInterface.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class WinnerRoomBean(
    val room_info: RoomInfo
)  : JsonInterface {
    /**
     * Every property is non-null and has no default, so each one must be supplied when a RoomInfo
     * is built.
     */
    data class RoomInfo(
        val avatar: String,
        val capped_score: Int,
        val creator: Int,
        val fleet_id: Int,
        val fleet_name: String,
        val is_double: Int,
        val is_mycreate: Boolean,
        val is_online: Boolean,
        val is_reform: Int,
        val is_voice: Int,
        val nickname: String,
        val num: Int,
        val password: String,
        val people_num: Int,
        val rate_yin: Int,
        val room_id: String,
        val start_tm: Int,
        val stat: Int
    )  : JsonInterface
}
