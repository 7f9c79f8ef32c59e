package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * uid is a String here, the same as LantaRenMsgBean.uid.
 */
data class LantaRenMikeMsgBean (
    val mike_num:Int,
    val nickname:String,
    val uid:String
)	: JsonInterface
