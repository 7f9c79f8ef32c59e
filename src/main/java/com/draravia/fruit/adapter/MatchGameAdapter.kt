/*
 * Shows match orders, one row per message entry, with the user's avatar, nickname, game label and
 * order total. The cancel and ok buttons are registered for child clicks, so the owning screen
 * handles both.
 */
package com.draravia.fruit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils

class MatchGameAdapter :
    BaseQuickAdapter<CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean, BaseViewHolder>(
        R.layout.item_match_order
    ) {
    override fun convert(helper: BaseViewHolder, item: CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean) {
        val icon = helper.getView<ImageView>(com.fruitgarden.qiqiwan.R.id.iv_avatar)
        helper.setText(com.fruitgarden.qiqiwan.R.id.tv_nickname, item.userName)
        // The label is OrderInfoUtils' name for gameType with the fixed one-round suffix appended.
        helper.setText(R.id.tv_game_name, OrderInfoUtils.getGameType(item.gameType) + "1局")
        helper.setText(R.id.tv_game_fee, item.orderTotal)
        ImageLoader2.loadSizedImage(icon, item.userHeadImage, R.drawable.goods_item_bg, -1)
        // Both buttons share one child-click listener, which tells them apart by view id.
        helper.addOnClickListener(com.fruitgarden.qiqiwan.R.id.btn_cancel, com.fruitgarden.qiqiwan.R.id.btn_ok)
    }
}
