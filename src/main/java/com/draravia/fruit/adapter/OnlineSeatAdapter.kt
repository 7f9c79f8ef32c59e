/*
 * Binds waiting-list seats into data-binding rows, hides the allow button, and sends the other two
 * buttons to listeners given from outside.
 */
package com.draravia.fruit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.ydd.R
import com.draravia.ydd.databinding.ItemLantaRenWaitBinding

class OnlineSeatAdapter :
    BaseQuickAdapter<TRTCLantaRenDef.SeatInfo, DataBindBaseViewHolder>(R.layout.item_voice_room_wait) {

    private var onSeatActionListener: ((uid: String, status: Int) -> Unit)? = null
    private var onUidClickListener: ((uid: String) -> Unit)? = null

    override fun convert(helper: DataBindBaseViewHolder, item: TRTCLantaRenDef.SeatInfo) {
        val binding = helper.getBinding() as ItemLantaRenWaitBinding
        // The position is stored in the seat before setSeatInfo, so the binding layout can read
        // it.
        item.index = helper.layoutPosition
        binding.setSeatInfo(item)
        // Hidden on every bind, so a recycled row never shows it.
        binding.btnAllow.visibility = View.GONE
        binding.btnViewProfile.setOnClickListener {
            // This button reports the uid together with the seat's status, while the deny button
            // below reports only the uid, to the other listener.
            onSeatActionListener?.invoke(item.uid, item.status)
        }
        binding.btnDeny.setOnClickListener {
            onUidClickListener?.invoke(item.uid)
        }
        binding.executePendingBindings()
    }

    fun setUidClickListener(listener: (uid: String) -> Unit) {
        onUidClickListener = listener
    }

    fun setSeatActionListener(listener: (uid: String, status: Int) -> Unit) {
        onSeatActionListener = listener
    }
}
