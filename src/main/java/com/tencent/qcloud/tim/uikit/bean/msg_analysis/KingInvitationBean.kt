/*
 * Supplies an invitation's avatar as the image and its text as the body through TextImage, with a
 * fixed title.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

import com.draravia.commlib.tool.JsonInterface

/**
 * 直播间邀请
 */
class KingInvitationBean : JsonInterface, TextImage {
    var avatar: String? = null
    var room_id: String? = null
    var text: String? = null

    fun LiveInvitationBean() {}

    override fun getImageUrl(): String? = avatar

    override fun getTextStr(): String? = text

    /**
     * Unlike LiveInvitationBean, the title here is constant and ignores the text field.
     */
    override fun getTitleStr(): String? = "我在聊天直播间"
}
