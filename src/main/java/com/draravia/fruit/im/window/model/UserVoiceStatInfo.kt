/*
 * Same envelope shape as UserVoiceFL, except that it wraps a Ress payload.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class UserVoiceStatInfo(val res: Ress, val status: String, val tm: Int):JsonInterface
