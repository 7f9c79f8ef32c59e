/*
 * Holds a message's id, type, second type and text, with msg_data kept as a plain string.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

import com.draravia.commlib.tool.JsonInterface

class MsgAnalysisRootBean : JsonInterface {
    var msg_data: String? = null
    var msg_id: Long = 0L
    var msg_type: Int = 0
    var second_msg_type: Int = 0
    var text: String? = null

    fun MsgAnalysisRootBean() {}
}
