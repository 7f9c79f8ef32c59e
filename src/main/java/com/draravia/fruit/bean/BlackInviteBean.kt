/*
 * Carries an invitation: the inviter's id and avatar, the bonus, fleet and room ids, and the game
 * and invite types.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class BlackInviteBean(
        val avatar: String,
        val bonus: Long,
        val captain: Int,
        val fleet_id: Long,
        val game_type: Int,
        val info: String,
        val invite_uid: Long,
        val room_id: String,
        val invite_type: Int
) : JsonInterface
