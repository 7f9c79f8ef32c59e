/*
 * Wraps one ResFamilyDetail result together with a status string and an Int tm.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class FamilyDetailBean(
    val res: ResFamilyDetail,
    val status: String,
    val tm: Int
) :JsonInterface
