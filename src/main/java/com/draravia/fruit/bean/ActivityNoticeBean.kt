/*
 * Holds one activity notice: its icon, id, title, content, link and image.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class ActivityNoticeBean(
    val icon: String,
    val activity_id: Int,
    val title: String,
    val content: String,
    val url: String,
    val img: String
) : JsonInterface
