/*
 * Any of the three may be null; a card view reads all of them through this.
 */
package com.tencent.qcloud.tim.uikit.bean.msg_analysis

/** A custom message shown as a picture with a title and a line of text. */
interface TextImage {
    fun getImageUrl(): String?
    fun getTitleStr(): String?
    fun getTextStr(): String?
}
