/*
 * Renders coin recharge packages as rows whose text colours and selected state follow each bean's
 * isSelect flag. Taps on recharge_item are reported as child clicks through addOnClickListener. A
 * row shows a new selection only when it is bound again.
 */
package com.draravia.fruit.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.fruit.bean.MengGoodsBean
import com.draravia.ydd.R

class RechargeMengAdapter :
    BaseQuickAdapter<MengGoodsBean.ResBean.ListBean, BaseViewHolder>(R.layout.item_recharge_meng) {
    override fun convert(helper: BaseViewHolder, item: MengGoodsBean.ResBean.ListBean) {
        helper.setText(R.id.tv_meng, "${item.meng}")
        helper.setText(
            R.id.tv_money,
            mContext.getString(R.string.recharge_money, "${(item.money / 100.00).toString()}")
        )
        helper.setVisible(R.id.tv_new_recharge, item.isnew == 1)
        // setGone shows the bonus line only when send_meng is above 0 and removes it from the
        // layout otherwise; its text is set in both cases.
        helper.setGone(R.id.tv_meng_desc, item.send_meng > 0)
        helper.setText(R.id.tv_meng_desc, "送${item.send_meng}萌币")

        helper.setTextColor(
            R.id.tv_meng_desc,
            if (item.isSelect) Color.parseColor("#FD5C5A") else Color.parseColor("#9F9F9F")
        )
        helper.setTextColor(
            R.id.tv_meng,
            if (item.isSelect) Color.parseColor("#FD5C5A") else Color.parseColor("#0A0A0A")
        )
        helper.setTextColor(
            R.id.tv_money,
            if (item.isSelect) Color.parseColor("#FD5C5A") else Color.parseColor("#0A0A0A")
        )
        helper.itemView.findViewById<View>(R.id.recharge_item).isSelected = item.isSelect
        helper.addOnClickListener(R.id.recharge_item)
    }
}
