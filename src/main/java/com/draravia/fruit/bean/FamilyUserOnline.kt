/*
 * Pairs an OnlineRes payload with a status string; unlike its neighbours, it does not implement
 * JsonInterface.
 */
package com.draravia.fruit.bean

data class FamilyUserOnline(val res: OnlineRes,
                            val status: String)
