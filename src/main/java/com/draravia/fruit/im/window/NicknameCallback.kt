/*
 * Sets the text view to the nickname from an IM profile lookup, but only when exactly one profile
 * comes back. Errors, a null list or any other count leave the text unchanged.
 */
package com.draravia.fruit.im.window

import android.widget.TextView

import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

class NicknameCallback(private val textView: TextView): TIMValueCallBack<List<TIMUserProfile>> {
    override fun onError(code: Int, s: String) {

    }

    override fun onSuccess(list: List<TIMUserProfile>?) {
        if (list!=null && list.size==1) {
            val nickName = list[0].nickName
            textView.text = nickName
        }
    }
}
