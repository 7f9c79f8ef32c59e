/*
 * Binds the item view through DataBindingUtil lazily on the first getBinding call and then reuses
 * that same binding.
 */
package com.draravia.fruit.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

class DataBindBaseViewHolder(view: View) : BaseViewHolder(view) {
    private val binding = lazy {
        DataBindingUtil.bind<ViewDataBinding>(itemView)
    }

    fun getBinding() = binding.value
}
