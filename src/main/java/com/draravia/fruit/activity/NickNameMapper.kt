/*
 * Maps gift-message user info to its nick_name field, which is returned unchanged as a
 * CharSequence.
 */
package com.draravia.fruit.activity

import com.draravia.fruit.bean.LantaRenGiftMsgData

/** 取用户昵称 */
object NickNameMapper : (LantaRenGiftMsgData.UserInfo) -> CharSequence {
    override fun invoke(userInfo: LantaRenGiftMsgData.UserInfo): CharSequence {
        return userInfo.nick_name
    }
}
