/*
 * Immutable holder for three string fields named by the flv, hls and rtmp formats.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class GameUrl(
        val flv: String,
        val hls: String,
        val rtmp: String) : JsonInterface
