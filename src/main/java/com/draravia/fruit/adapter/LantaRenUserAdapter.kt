/*
 * Binds each seat's SeatInfo into a data-binding row and forwards taps to two listeners set from
 * outside. convert stores the row position in the seat, passes wealth_level to the noble head
 * icon, and flushes the bindings at once so a recycled row shows the new seat straight away.
 */
package com.draravia.fruit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.ydd.R
import com.draravia.ydd.databinding.ItemLantaRenUserBinding
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils
import network.setOnClickDelay

class LantaRenUserAdapter : BaseQuickAdapter<TRTCLantaRenDef.SeatInfo, DataBindBaseViewHolder>(R.layout.item_voice_room_user) {

    private var onViewClickListener: ((view: View, position: Int) -> Unit)? = null
    private var onActionListener: (() -> Unit)? = null

    override fun convert(helper: DataBindBaseViewHolder, item: TRTCLantaRenDef.SeatInfo) {
        val binding = helper.getBinding() as ItemLantaRenUserBinding
        // Writes into the bean itself, so index holds the position this seat was last bound at.
        item.index = helper.layoutPosition
        binding.setItem(item)
        NobleStatusUtils.setImageNobleHeadIcon(binding.ivNobleHead, item.wealth_level)
        binding.userView.setOnClickDelay {
            // layoutPosition is read at tap time, so the listener gets the row's current position
            // even after rows above it have moved.
            onViewClickListener?.invoke(it, helper.layoutPosition)
        }
        binding.actionView.setOnClickDelay {
            onActionListener?.invoke()
        }
        binding.executePendingBindings()
    }

    fun setActionListener(listener: () -> Unit) {
        onActionListener = listener
    }

    fun setViewClickListener(listener: (view: View, position: Int) -> Unit) {
        onViewClickListener = listener
    }
}
