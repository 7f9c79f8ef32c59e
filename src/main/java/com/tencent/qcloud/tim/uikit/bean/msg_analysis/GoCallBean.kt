/*
 * Carries only an integer media type and implements no interface.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

class GoCallBean(
    val mediaType: Int
)
