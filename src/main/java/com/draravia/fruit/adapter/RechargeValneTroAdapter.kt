/*
 * Renders voice-card packages in the same row layout as the coin list. It swaps in the card icon
 * and an "x" count, and handles selection colouring and child clicks on recharge_item in the same
 * way.
 */
package com.draravia.fruit.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.fruit.bean.ValneTroGoods
import com.draravia.ydd.R

class RechargeValneTroAdapter :
    BaseQuickAdapter<ValneTroGoods.ListBean, BaseViewHolder>(R.layout.item_recharge_meng) {
    override fun convert(helper: BaseViewHolder, item: ValneTroGoods.ListBean) {
        helper.setImageResource(R.id.iv_icon, R.drawable.icon_voice_card)
        helper.setText(R.id.tv_meng, "x${item.voice_card}")
        helper.setText(
            R.id.tv_money,
            mContext.getString(R.string.recharge_money, "${(item.price / 100).toString()}")
        )
        helper.setVisible(R.id.tv_new_recharge, item.is_new == 1)
        helper.setTextColor(
            R.id.tv_meng,
            if (item.isSelect) Color.parseColor("#FD5C5A") else Color.parseColor("#0A0A0A")
        )
        helper.setTextColor(
            R.id.tv_money,
            if (item.isSelect) Color.parseColor("#FD5C5A") else Color.parseColor("#0A0A0A")
        )
        // Mirrors isSelect on the container so its selected state matches the text colours;
        // tv_meng_desc in the shared layout is not touched here.
        helper.itemView.findViewById<View>(R.id.recharge_item).isSelected = item.isSelect
        helper.addOnClickListener(R.id.recharge_item)
    }
}
