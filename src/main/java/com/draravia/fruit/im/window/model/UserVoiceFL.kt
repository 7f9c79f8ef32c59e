/*
 * Envelope that wraps a ResFL payload with a String status and an Int tm.
 */
package com.draravia.fruit.im.window.model

import com.draravia.commlib.tool.JsonInterface

data class UserVoiceFL(val res: ResFL,val status: String,val tm: Int):JsonInterface
