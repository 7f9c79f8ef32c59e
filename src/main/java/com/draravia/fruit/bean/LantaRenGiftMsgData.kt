/*
 * Gift message payload: the gift's id, name, animation and count, plus the users attached to it.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class LantaRenGiftMsgData(
    val gift_animation: String,
    val gift_id: Int,
    val gift_name: String,
    val number: Int,
    val user_info: List<UserInfo>
)  : JsonInterface {
    /**
     * Here uid is an Int, unlike the String uids in the invite and mike beans.
     */
    data class UserInfo(
        val nick_name: String,
        val uid: Int
    )	: JsonInterface
}
