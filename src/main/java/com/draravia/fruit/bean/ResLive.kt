/*
 * Bundles a live room with its room users and an avatar address.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class ResLive(
        val live: AllLive,//直播
        val users: List<User1>,//房间用户
        val avatar: String//头像地址
        ) : JsonInterface
