/*
 * Binds each seat on the voice-room wait list into its item view through data binding. Each seat
 * is stamped with its current row position, and the allow, deny and view-profile buttons are
 * hidden on every row.
 */
package com.draravia.fruit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.ydd.R
import com.draravia.ydd.databinding.ItemLantaRenWaitBinding

class VoiceWaitListAdapter :
    BaseQuickAdapter<TRTCLantaRenDef.SeatInfo, DataBindBaseViewHolder>(R.layout.item_voice_room_wait) {


    override fun convert(helper: DataBindBaseViewHolder, item: TRTCLantaRenDef.SeatInfo) {
        val binding = helper.getBinding() as ItemLantaRenWaitBinding
        // Writes the row position into the seat object itself, so the bound seat carries the index
        // it is shown at.
        item.index = helper.layoutPosition
        binding.setSeatInfo(item)
        binding.btnAllow.visibility = View.GONE
        binding.btnDeny.visibility = View.GONE
        binding.btnViewProfile.visibility = View.GONE
        binding.executePendingBindings()
    }

}
