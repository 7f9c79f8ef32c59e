/*
 * Makes a tapped card the single selection within the adapter given at construction, which
 * AdapterGiftNewPager sets to one page's gift adapter. The adapter argument of the callback goes
 * unused.
 */
package com.draravia.fruit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.qcloud.tim.uikit.bean.GiftNewList

class GiftItemClickListener(private val mAdapter: BaseQuickAdapter<GiftNewList.Gift, BaseViewHolder>):
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // 单选：只选中被点击的礼物
        val mList= mAdapter.data
        for (i in mList.indices) {
            mAdapter.data.get(i).isSelect = position == i
        }
        mAdapter.notifyDataSetChanged()
    }
}
