/*
 * Carries video chat invite, payer, price and balance fields parsed from a response.
 */
package com.draravia.ydd.voice.bean

import com.draravia.commlib.tool.JsonInterface

data class VideochatFeeKtBean(val can_invite: Int, val pay_uid: String, val price: Int, val meng_blance: Int) : JsonInterface {

}
