/*
 * Holds a list of priced goods entries together with a voice_card_blance count.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class ValneTroGoods(
    val list: List<ListBean>,
    val voice_card_blance: Int
) : JsonInterface {
    /**
     * Only isSelect is a var, and it defaults to false, so an entry can be flagged and unflagged
     * after creation.
     */
    data class ListBean(
        val id: Int,
        val info: String,
        val is_new: Int,
        val price: Int,
        val meng: Int,
        val send_meng: Int,
        val title: String,
        val voice_card: Int,
        var isSelect:Boolean=false
    ):JsonInterface
}
