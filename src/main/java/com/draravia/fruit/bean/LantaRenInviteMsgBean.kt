/*
 * Invite payload naming the host and the invitee, both with String uids, plus a Long invite code.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class LantaRenInviteMsgBean (
    val host_nickname:String,
    val host_uid:String, //房主uid
    val invite_num:Long, //邀请码
    val nickname:String,
    val uid:String
) 	: JsonInterface
