/*
 * Wraps a List<Any>, so nothing in it has a declared element type.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class JoinMatchingBean(
    val list: List<Any>
) : JsonInterface
