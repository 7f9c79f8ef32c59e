/*
 * Wraps a list of user records, and both the wrapper and each nested record implement
 * JsonInterface.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class HelloUsersBean3(
    val list: ArrayList<UsersInfoBean>
) : JsonInterface {
    /**
     * Each record holds profile, distance and online-status fields, and as a data class it
     * compares by all fourteen values.
     */
    data class UsersInfoBean(
        val uid: Int,
        val avatar: String,
        val nickname: String,
        val gender: Int,
        val city: String,
        val distance: Double,
        val age:Int,
        val online_stat:Int,
        val online_str: String,
        val playing_game: String,
        val about_age: String,
        val is_god:Int,
        val info: String,
        val profession: String
    ) : JsonInterface
}
