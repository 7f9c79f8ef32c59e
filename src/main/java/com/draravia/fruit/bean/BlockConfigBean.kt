/*
 * Holds block-screen settings (background image, button text, WeChat contact, button color), plus
 * a map of per-channel settings keyed by Int.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * 封禁 配置
 */
data class BlockConfigBean(val bgImg :String,
                           val btnText : String,
                           val wechat : String,
                           val btnColor : String,
                           val channel:Map<Int,Channel>):JsonInterface
{
    // Repeats the four outer fields for one channel entry.
    data class Channel( val bgImg :String,
                        val btnText : String,
                        val wechat : String,
                        val btnColor : String):JsonInterface
}
