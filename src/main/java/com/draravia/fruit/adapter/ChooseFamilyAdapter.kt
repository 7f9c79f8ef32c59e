/*
 * Shows the families to choose from, each with a radio button. A row is checked when its family_id
 * equals selectedFamilyId. Radio taps reach the owner as child clicks, and the owner records the
 * choice through refreshSelection.
 */
package com.draravia.fruit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.MyFamilyListBean
import com.draravia.ydd.R

class ChooseFamilyAdapter :
    BaseQuickAdapter<MyFamilyListBean.ResBean.MoreBean, BaseViewHolder>(R.layout.dialog_choose_family_item) {

    /**
     * The start value 0 checks no row unless a family actually has id 0.
     */
    private var selectedFamilyId: Int = 0

    override fun convert(helper: BaseViewHolder, item: MyFamilyListBean.ResBean.MoreBean) {
        helper.setText(R.id.tv_family_name, item.family_name)
        val icon = helper.getView<ImageView>(R.id.iv_game_icon)
        ImageLoader2.loadSizedImage(icon, item.game_icon, R.drawable.ic_default_image, mContext.resources.getDimensionPixelSize(R.dimen.dp_10))
        helper.setText(R.id.tv_game_name, item.game_name)
        helper.setText(R.id.tv_game_area, item.area)
        helper.setText(R.id.tv_game_player, "${item.user_count}人")
        // Registers the radio button for child clicks, and the checked state is then set from the
        // stored id.
        helper.addOnClickListener(R.id.rb_family_item)
        helper.setChecked(R.id.rb_family_item, selectedFamilyId == item.family_id)
    }

    /**
     * Stores the chosen id and rebinds the row at position with a payload, so convert re-evaluates
     * its checked state.
     */
    fun refreshSelection(familyId: Int, position: Int, offset: Int) {
        this.selectedFamilyId = familyId
        notifyItemChanged(position, 0)
    }
}
