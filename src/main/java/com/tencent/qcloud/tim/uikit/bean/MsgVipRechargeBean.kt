/*
 * Carries the text and user id of a VIP recharge message.
 */
package com.tencent.qcloud.tim.uikit.bean

import com.draravia.commlib.tool.JsonInterface

data class MsgVipRechargeBean(
    val text: String,
    val uid: String,
) : JsonInterface
