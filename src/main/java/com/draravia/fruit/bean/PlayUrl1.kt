/*
 * Same three non-null flv, hls and rtmp strings as PlayUrl, but a separate type.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class PlayUrl1(
    val flv: String,
    val hls: String,
    val rtmp: String
):JsonInterface
