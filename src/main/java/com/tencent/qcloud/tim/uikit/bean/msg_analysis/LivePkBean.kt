/*
 * Pairs an integer join id with an integer stat value.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

import com.draravia.commlib.tool.JsonInterface

data class LivePkBean(
    var join_id: Int,
    var stat: Int,
) : JsonInterface
