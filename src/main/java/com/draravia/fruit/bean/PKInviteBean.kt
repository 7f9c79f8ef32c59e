/*
 * Immutable data class describing an invitation for the PKInviteBean type: the sender's profile,
 * match, room and fleet identifiers, and paired from_ and to_ fields for each side. It implements
 * JsonInterface and java.io.Serializable.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface
import java.io.Serializable

/**
 * Every property is a non-null val with no default, so each one must be supplied at construction.
 */
data class PKInviteBean(
    val name: String,
    val avatar: String,
    val gender: Int,
    val nickname: String,
    val fleet_id: Int,
    val play_site_id: Int,
    val match_id: Int,
    val invite_count: Int,
    val ticket: Int,
    val game_type: Int,
    val text: String,
    val logo: String,
    val win_target: Int,
    val daren: Int,
    val from_daren: Int,
    val room_type: Int,
    val tmp_type: Int,
    val vip_level: Int,
    val to_daren: Int,
    val to_group_right: Int,
    val to_family_owner: Int,
    val to_qun_id: Int,
    val is_voice: Int,
    val creator: Int,
    val from_group_right: Int,
    val from_family_owner: Int,
    val from_qun_id: Int
):JsonInterface,Serializable
