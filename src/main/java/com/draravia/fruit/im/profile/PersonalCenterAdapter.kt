/*
 * A BaseQuickAdapter that shows PersonalMenuItem entries as rows, each with a title and an icon.
 * convert wires a row click to the item's optional clickListener. It then takes the icon from a
 * local resource, or from a URL loaded through Glide.
 */
package com.draravia.fruit.im.profile

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.ydd.R
import menu.PersonalMenuItem
import network.setOnClickDelay

class PersonalCenterAdapter(items: List<PersonalMenuItem>) :
    BaseQuickAdapter<PersonalMenuItem, BaseViewHolder>(R.layout.item_personal_menu) {

    init {
        this.setNewData(items)
    }


    override fun convert(helper: BaseViewHolder, item: PersonalMenuItem) {
        helper.itemView.setOnClickDelay {
            item.clickListener?.onClick(it)
        }
        helper.setText(R.id.tv_item, item.title)
        val iconView = helper.itemView.findViewById<ImageView>(R.id.iv_icon)

        // 优先加载本地drawable资源
        val drawable = item.iconRes
        // A non-null iconRes always wins. Glide loads iconUrl only when iconRes is null.
        if (drawable != null) {
            iconView.setImageResource(drawable)
        } else {
            Glide.with(iconView.getContext())
                .load(item.iconUrl)
                .into(iconView)
        }

    }
}
