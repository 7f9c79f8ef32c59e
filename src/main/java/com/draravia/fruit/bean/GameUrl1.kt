/*
 * Has the same fields as GameUrl but is a separate type, so the two cannot be assigned to each
 * other.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class GameUrl1(
        val flv: String,
        val hls: String,
        val rtmp: String) : JsonInterface
