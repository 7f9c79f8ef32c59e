/*
 * Immutable bundle of Family1, FleetFL and Live2 objects, a Users list and an Int voice_tp.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class ResFL(
    val family: Family1,
    val fleet: FleetFL,
    val live: Live2,
    val user_list: List<Users>,
    val voice_tp: Int
):JsonInterface
