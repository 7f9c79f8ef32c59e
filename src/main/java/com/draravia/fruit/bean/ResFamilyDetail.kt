package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * 家族详情实体
 */
data class ResFamilyDetail(val area: String,//地区
                           val avatar: String,//头像地址
                           val code: String,//家族邀请码
                           val family_id: Int,//家族id
                           val family_name: String,//家族名
                           val game_id: Int,//游戏ID
                           val game_name: String,//正在玩的游戏
                           val in_stat: Int,//用户是否在家族
                           val notice: String,//家族公告
                           val user_list: List<FamilyUser>):JsonInterface//用户列表
