/*
 * Pairs an animation name with its URL as a JSON-mapped record.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class AnimBean(
    val name: String,
    val url: String
) : JsonInterface
