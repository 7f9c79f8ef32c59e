/*
 * Wraps a list of sentences, each with an id and an is_sys flag.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface
import java.io.Serializable

data class CommonWordsBean(val list : List<Item>):JsonInterface, Serializable
{
    data class Item(val id : Int, val sentence : String, val is_sys : Int):JsonInterface
}
