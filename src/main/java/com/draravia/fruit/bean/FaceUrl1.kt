/*
 * Same three String fields as FaceUrl, but declared as a separate type.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FaceUrl1(
    val flv: String,
    val hls: String,
    val rtmp: String
):JsonInterface
