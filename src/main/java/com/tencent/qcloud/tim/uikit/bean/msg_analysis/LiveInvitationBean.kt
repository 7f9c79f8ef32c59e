/*
 * Maps a live room invitation's cover to the image, its name to the body text and its text field
 * to the title.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

import com.draravia.commlib.tool.JsonInterface

/**
 * 直播间邀请
 */
class LiveInvitationBean : JsonInterface, TextImage {
    var live_cover: String? = null
    var live_name: String? = null
    var text: String? = null

    override fun getImageUrl(): String? = live_cover

    override fun getTextStr(): String? = live_name

    override fun getTitleStr(): String? = text
}
