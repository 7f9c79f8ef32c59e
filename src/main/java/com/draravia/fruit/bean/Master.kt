/*
 * Immutable JsonInterface data class pairing an Int uid with avatar and nickname strings.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class Master(
val avatar: String,
val nickname: String,
val uid: Int
) : JsonInterface
