/*
 * Lists seat applicants through data binding. Every row hides its profile and deny buttons, so
 * only the allow button is active, and it passes the seat's uid to the callback given to
 * setSeatListener.
 */
package com.draravia.fruit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.ydd.R
import com.draravia.ydd.databinding.ItemLantaRenWaitBinding

class ApplySeatAdapter :
    BaseQuickAdapter<TRTCLantaRenDef.SeatInfo, DataBindBaseViewHolder>(R.layout.item_voice_room_wait) {


    /**
     * Stays null until setSeatListener is called, and allow taps do nothing until then.
     */
    private var seatListener: ((uid: String) -> Unit)? = null

    override fun convert(helper: DataBindBaseViewHolder, item: TRTCLantaRenDef.SeatInfo) {
        val binding = helper.getBinding() as ItemLantaRenWaitBinding
        // Overwrites index with the row's current layout position on every bind.
        item.index = helper.layoutPosition
        binding.setSeatInfo(item)
        binding.btnViewProfile.visibility = View.GONE
        binding.btnDeny.visibility = View.GONE
        binding.btnAllow.setOnClickListener {
            seatListener?.invoke(item.uid)
        }
        // Applies the bound values immediately so that a recycled row does not briefly show the
        // previous seat.
        binding.executePendingBindings()
    }

    fun setSeatListener(listener: (uid: String) -> Unit) {
        this.seatListener = listener
    }
}
