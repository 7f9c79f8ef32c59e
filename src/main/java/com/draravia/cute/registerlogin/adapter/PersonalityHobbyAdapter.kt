/*
 * Binds PersonalityHobbyBean items into the same row layout and colors as ChooseProfessionAdapter.
 * Each item carries its own isSelected flag, so any number of rows can be highlighted at once.
 * Taps are reported through the adapter's child-click listener.
 */
package com.draravia.cute.registerlogin.adapter

import androidx.core.content.ContextCompat
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.cute.registerlogin.bean.PersonalityHobbyBean
import com.draravia.ydd.R

class PersonalityHobbyAdapter : BaseQuickAdapter<PersonalityHobbyBean,BaseViewHolder>(R.layout.dialog_choose_profession_item) {
    override fun convert(helper: BaseViewHolder, item: PersonalityHobbyBean) {
        val textView = helper.getView<RadiusTextView>(R.id.choose_profession_item)
        // Colors follow the flag only when the row is rebound, so callers must notify the adapter
        // after changing it.
        if (item.isSelected) {
            //已选中
            textView.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FD5252))
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            textView.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F7F7F9))
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_5C5D5F))
        }
        helper.setText(R.id.choose_profession_item, item.value)
        helper.addOnClickListener(R.id.choose_profession_item)
    }

}
