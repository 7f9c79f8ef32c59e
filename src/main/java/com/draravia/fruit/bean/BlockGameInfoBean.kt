package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * 封禁 信息
 */

data class BlockGameInfoBean(val block : Int,
                             /**
                              * 客服uid
                              */
                             val kf_uid : String,
                             val block_tp: Int) : JsonInterface
