/*
 * Immutable JsonInterface data class holding Long invite_id and team_id plus a logo string.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class MsgTeamInviteUserBean(
        val invite_id: Long,
        val team_id: Long,
        val logo: String
) : JsonInterface
