/*
 * Another separate type with PlayUrl's shape: three non-null flv, hls and rtmp strings.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class PlayUrlX(
    val flv: String,
    val hls: String,
    val rtmp: String
):JsonInterface
