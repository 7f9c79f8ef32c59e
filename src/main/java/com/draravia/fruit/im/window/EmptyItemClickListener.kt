/*
 * A shared item-click listener for quick adapters that ignores every click, whatever the position
 * or view.
 */
package com.draravia.fruit.im.window

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

object EmptyItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

    }
}
