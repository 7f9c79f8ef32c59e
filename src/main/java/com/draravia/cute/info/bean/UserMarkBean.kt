/*
 * Immutable value holding uid, name, game_acc and wx; implements JsonInterface and Serializable.
 */
package com.draravia.cute.info.bean

import com.draravia.commlib.tool.JsonInterface
import java.io.Serializable

data class UserMarkBean(val uid: Int, val name: String, val game_acc: String, val wx: String) :
    JsonInterface, Serializable
