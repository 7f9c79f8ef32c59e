/*
 * Immutable holder of three strings named flv, hls and rtmp.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FaceUrl(
    val flv: String,
    val hls: String,
    val rtmp: String
) :JsonInterface
