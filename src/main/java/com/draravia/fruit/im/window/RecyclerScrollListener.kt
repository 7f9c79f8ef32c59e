/*
 * When the image adapter reports a selection, scrolls the window_im_recy list inside the held view
 * to that same position.
 */
package com.draravia.fruit.im.window

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.draravia.ydd.R

class RecyclerScrollListener(private val view: View): ImageImAdapter2.OnSelectedListener {
    override fun onSelected(position: Int) {
        view.findViewById<RecyclerView>(R.id.window_im_recy).scrollToPosition(position)
    }
}
