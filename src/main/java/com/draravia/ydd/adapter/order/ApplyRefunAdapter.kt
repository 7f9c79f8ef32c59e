/*
 * Lists the returnable goods of an order, each row with a selection checkbox, image, name, price
 * and a quantity stepper. The chosen refund count is written back into the bound bean itself.
 * After each change the one registered listener is told, so the host can recompute its totals. An
 * identity set remembers which beans already got their starting count, so rebinding a row never
 * resets the user's choice.
 */
package com.draravia.ydd.adapter.order

import android.widget.CheckBox
import android.widget.ImageView
import app.ui.ViewBindingAdapters
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.CommonUtils
import com.draravia.ydd.R
import com.draravia.ydd.bean.YddOrderDetailsBean
import com.draravia.ydd.widget.GoodsCountView
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 功能描述： ：申请退货商品列表
 */
class ApplyRefunAdapter : BaseQuickAdapter<YddOrderDetailsBean.ResBean.GoodsInfoBean, BaseViewHolder>(R.layout.item_apply_refund) {

    private var mRefundCountChangeListener: OnRefundCountChangeListener? = null

    /**
     * Compares by reference, so two beans with equal fields are still tracked apart and the set
     * holds the exact objects it has seen.
     */
    private val mInitializedItems: MutableSet<YddOrderDetailsBean.ResBean.GoodsInfoBean> =
        Collections.newSetFromMap(IdentityHashMap())

    interface OnRefundCountChangeListener {
        fun onCountChanged()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setListener(listener: OnRefundCountChangeListener) {
        mRefundCountChangeListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: YddOrderDetailsBean.ResBean.GoodsInfoBean) {
        val checkbox = helper.getView(R.id.checkbox) as CheckBox
        checkbox.isChecked = item.isSelect
        val imgGoods: ImageView = helper.getView(R.id.iv_goods) as ImageView
        ViewBindingAdapters.loadRadiusImage(imgGoods, item.goodsImage, 10, true)
        helper.setText(R.id.tv_goods_name, item.goodsName)
        // rawPrice goes through the fen-to-yuan helper with two decimal places.
        helper.setText(R.id.tv_member_price, CommonUtils.formatFenToYuan(item.rawPrice, 2))
        helper.setText(R.id.tv_goods_spec, "x" + item.goodsNum1 + "份")

        val itemRefundCountView = helper.getView(R.id.itemRefundCountView) as GoodsCountView
        // Stock and count both start at goodsNum. The first bind of an item sets goodsSelectNum to
        // goodsNum, so each row starts at its full quantity; later binds keep the chosen count.
        if (mInitializedItems.add(item)) item.goodsSelectNum = item.goodsNum.toInt()
        itemRefundCountView.setStock(item.goodsNum.toInt())
        itemRefundCountView.setCount(item.goodsSelectNum)
        // The listener is set again on each bind, so a recycled stepper writes into the item now
        // shown and not into an earlier one.
        itemRefundCountView.setOnCountChangeListener(object : GoodsCountView.OnCountChangeListener {
            override fun onCountChanged(count: Int) {
                item.goodsSelectNum = count
                // With no listener set, the new count is still stored on the item.
                if (mRefundCountChangeListener != null)
                    mRefundCountChangeListener?.onCountChanged()
            }
        })
    }
}
