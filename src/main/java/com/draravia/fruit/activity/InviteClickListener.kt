/*
 * Click listener that opens a chat with the user whose uid the bound bean holds.
 */
package com.draravia.fruit.activity

import app.ui.RouteHelper
import com.draravia.fruit.bean.LantaRenInviteMsgBean

/**
 * 邀请消息的点击监听
 */
class InviteClickListener (val bean: LantaRenInviteMsgBean):android.view.View.OnClickListener  {

    /**
     * The clicked view is unused; only the bean decides the target.
     */
    override fun onClick(v: android.view.View){
        RouteHelper.openChatWithUser(bean.uid)
    }

}
