/*
 * Wraps a single non-null list of OnlineUser entries and is not marked JsonInterface.
 */
package com.draravia.fruit.bean

data class OnlineRes(
    val list: List<OnlineUser>
)
