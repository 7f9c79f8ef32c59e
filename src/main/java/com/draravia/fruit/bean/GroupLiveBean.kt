/*
 * Only family_id is var; it still counts in data-class equals and hashCode.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class GroupLiveBean(val live_id: Int, var family_id: Int) : JsonInterface
