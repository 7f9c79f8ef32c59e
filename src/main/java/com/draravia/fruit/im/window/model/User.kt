/*
 * Member record in which isMic is the only var, so it alone can change after construction.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class User(val avatar: String,val gender: Int,val nickname: String,val uid: Int,val in_mic:Int,var isMic:Boolean):JsonInterface
