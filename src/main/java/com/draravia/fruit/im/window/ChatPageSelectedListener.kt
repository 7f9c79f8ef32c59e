/*
 * Scrolls the floating window's list to a position whenever ImageImAdapter2 reports that row as
 * selected.
 */
package com.draravia.fruit.im.window

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draravia.ydd.R

/**
 * When the floating window's conversation list marks the conversation of the current chat, brings
 * that row into view.
 */
class ChatPageSelectedListener(private val chatPageView: View) : ImageImAdapter2.OnSelectedListener {

    override fun onSelected(position: Int) {
        // The RecyclerView is looked up on every call. chatPageView must contain window_im_recy,
        // or the lookup gives null and the call fails.
        chatPageView.findViewById<RecyclerView>(R.id.window_im_recy).scrollToPosition(position)
    }
}
