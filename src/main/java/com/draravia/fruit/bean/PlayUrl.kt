/*
 * Holds the flv, hls and rtmp address strings for one stream; all are non-null.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class PlayUrl(
    val flv: String,
    val hls: String,
    val rtmp: String
):JsonInterface
