/*
 * Bean pairing a player's voice state with a seat, usable as JSON and Serializable.
 */
package com.draravia.ydd.activity.game.bean

import com.draravia.commlib.tool.JsonInterface
import java.io.Serializable

data class CreateIsVoiceBean(
    val is_voice: Int,//玩家语音状态
    val role: Int//麦位
) : JsonInterface, Serializable
