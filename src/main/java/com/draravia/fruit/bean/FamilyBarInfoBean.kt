/*
 * Carries a family's name, avatar and member counts. Only newer is a Long; every other count is an
 * Int.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FamilyBarInfoBean(
        val family_name: String, //家族名称
        val family_avatar: String, //家族头像
        val all_user: Int, //家族总人数
        val active_user: Int, //活跃用户
        val play: Int, //开播人数
        val newer: Long //新增用户
):JsonInterface
