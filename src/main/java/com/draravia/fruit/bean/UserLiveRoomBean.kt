package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * 用户当前所在包厢
 */
data class UserLiveRoomBean(val res: ResLive,
                            val status: String,//状态
                            val tm: Int
) : JsonInterface
