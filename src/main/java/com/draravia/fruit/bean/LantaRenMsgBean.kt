/*
 * One mutable row of the room's message list, shared by all seven message kinds. The type field
 * picks which fields matter and is also the item type that a multi-type adapter sees.
 */
package com.draravia.fruit.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import com.draravia.commlib.tool.JsonInterface

class LantaRenMsgBean : JsonInterface, MultiItemEntity {
    companion object {
        const val ENTER = 1 //进入
        const val MSG = 2  //公屏信息
        const val GIFT = 3 //礼物
        const val OPEN_MIKE = 4 //开麦
        const val CLOSE_MIKE = 5 //关麦
        const val UP_MIKE = 6 //上麦
        const val DOWN_MIKE = 7 //下麦
    }

    var avatar: String? = null  //头像
    var name: String? = null //昵称

    /**
     * Starts at 1 when no level is set.
     */
    var level = 1

    /**
     * Starts as ENTER, so a bean whose type is never set counts as an entry message.
     */
    var type: Int = ENTER

    var giftUser: String? = null
    var giftText: String? = null //礼物文本
    var msg: String? = null //进入/公屏信息/麦位文本
    var uid: String? = null

    var mikeNum = 0 //麦位号

    constructor()

    /**
     * Leaves out level, giftUser, giftText and mikeNum.
     */
    override fun toString(): String {
        return "LantaRenMsgBean(avatar=$avatar, name=$name, type=$type, msg=$msg, uid=$uid)"
    }

    /**
     * Must return one of the seven constants above.
     */
    override fun getItemType(): Int = type
}
