/*
 * Shows a list of strings as a single-choice list. The row whose string equals selectedItem gets
 * the highlight colors, and every other row gets the neutral ones. Callers pick a row through
 * setSelected, and they receive row taps through the adapter's child-click listener.
 */
package com.draravia.cute.registerlogin.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.ydd.R

class ChooseProfessionAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_choose_profession_item) {

    var selectedItem: String = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        val textView = helper.getView<RadiusTextView>(R.id.choose_profession_item)
        // An empty selectedItem matches nothing, so an empty string in the list is never
        // highlighted.
        if (!TextUtils.isEmpty(selectedItem) && selectedItem == item) {
            //已选中
            textView.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FD5252))
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            textView.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F7F7F9))
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_5C5D5F))
        }
        helper.setText(R.id.choose_profession_item, item)
        helper.addOnClickListener(R.id.choose_profession_item)
    }

    /**
     * A full redraw is needed because both the old and the new selected rows change color. If the
     * list holds duplicate strings, all of them highlight together.
     */
    fun setSelected(selected: String) {
        selectedItem = selected
        notifyDataSetChanged()
    }
}
