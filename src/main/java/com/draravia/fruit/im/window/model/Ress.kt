/*
 * Immutable pairing of a Fleet and a Users list with three Int videochat fields.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class Ress(
    val fleet: Fleet,
    val user_list: List<Users>,
    val videochat_id: Int,
    val videochat_uid: Int,
    val videochat_media_tp: Int
):JsonInterface
