/*
 * Grid adapter for the duration cells that binds each value and marks the cell at selectedIndex as
 * selected.
 */
package com.draravia.fruit.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.fruit.adapter.DataBindBaseViewHolder
import com.draravia.ydd.databinding.ItemLantaRenPkBinding

class PkSettingAdapter(val setting: DialogPKSetting, layoutId: Int) : BaseQuickAdapter<Int, DataBindBaseViewHolder>(layoutId) {

    /**
     * Starts at the saved pkTime's position, e.g. 60 gives 1; a value not in the list gives -1,
     * selecting no cell.
     */
    var selectedIndex: Int = setting.viewModel.pkTime.value.run {
        setting.durations.indexOf(this)
    }

    override fun convert(helper: DataBindBaseViewHolder, item: Int) {
        (helper.getBinding() as ItemLantaRenPkBinding).apply {
            setTime(item)
            setSelected(selectedIndex == helper.layoutPosition)
        }
    }

}
