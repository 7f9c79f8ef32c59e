/*
 * Immutable record of one family's twelve fields, such as name, avatar, notice and counts. As a
 * data class, its equality and hashCode compare all twelve values.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class Family(
        val area: String,
        val avatar: String,
        val code: String,
        val family_id: Int,
        val family_name: String,
        val family_right: Int,
        val game_id: String,
        val game_name: String,
        val in_stat: Int,
        val join_count: Int,
        val notice: String,
        val owner: Int
):JsonInterface{

}
