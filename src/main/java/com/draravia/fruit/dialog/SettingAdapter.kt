/*
 * Binds each SettingItem to a grid cell: icon, label, a count badge shown only when the count is
 * nonzero, and a click that runs the item's lambda if there is one.
 */
package com.draravia.fruit.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.ydd.R

class SettingAdapter(layoutResId: Int) : BaseQuickAdapter<LantaRenSettingDialog.SettingItem, BaseViewHolder>(layoutResId) {

  override fun convert(helper: BaseViewHolder, item: LantaRenSettingDialog.SettingItem) {
    helper.setImageDrawable(R.id.iv_icon, item.icon)
    helper.setText(R.id.tv_text, item.text)
    // Both branches set visibility because a recycled holder may still show the previous item's
    // badge.
    if (item.num == 0) helper.setVisible(R.id.tv_num, false)
    else helper.setText(R.id.tv_num, "${item.num}").setVisible(R.id.tv_num, true)
    helper.itemView.setOnClickListener { item.clickListener?.invoke() }
  }
}
