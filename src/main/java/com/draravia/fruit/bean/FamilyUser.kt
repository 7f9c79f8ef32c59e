/*
 * Immutable record of one family member with twelve fields. Every field except avatar and nickname
 * is an Int, so values such as gender and red_stat arrive as numbers.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FamilyUser(
        val age: Int,
        val avatar: String,
        val daren: Int,
        val family_right: Int,
        val gender: Int,
        val join_tm: Int,
        val join_wechat: Int,
        val login_tm: Int,
        val nickname: String,
        val recv_new_red: Int,
        val red_stat: Int,
        val uid: Int
) : JsonInterface
