/*
 * Loads each rank entry, a bare image URL string, into the row's ImageView, with head_portrait as
 * both placeholder and error image.
 */
package com.draravia.fruit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R

class LantaRenRankAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rank_image) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader2.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_rank), item, R.drawable.head_portrait, R.drawable.head_portrait, -1)
    }
}
