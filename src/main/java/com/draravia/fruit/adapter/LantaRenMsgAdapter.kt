/*
 * Renders a voice-room message list in which each LantaRenMsgBean's item type picks a row layout
 * and a branch of convert. Types 3 to 7 share one common layout and differ only in the text they
 * write. Taps on names, and on avatars in chat rows, all go to the single listener held in
 * onMsgClickListener. That listener can be set before or after rows bind, because each click reads
 * it only at tap time.
 */
package com.draravia.fruit.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.LantaRenMsgBean
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils
import network.setOnClickDelay

class LantaRenMsgAdapter(data: MutableList<LantaRenMsgBean>?) : BaseMultiItemQuickAdapter<LantaRenMsgBean, BaseViewHolder>(data) {
    /**
     * Null until setMsgClickListener is called, and the click lambdas invoke it with ?., so
     * earlier taps do nothing.
     */
    private var onMsgClickListener: ((item: LantaRenMsgBean) -> Unit)? = null
    init {
        // 1: enter, 2: chat, 3: gift, 4/5: speaking start/end, 6/7: mic taken/left
        addItemType(1, R.layout.item_voice_room_enter)
        addItemType(2, R.layout.item_room_voice_msg)
        addItemType(3, R.layout.item_voice_room_msg_common)
        addItemType(4, R.layout.item_voice_room_msg_common)
        addItemType(5, R.layout.item_voice_room_msg_common)
        addItemType(6, R.layout.item_voice_room_msg_common)
        addItemType(7, R.layout.item_voice_room_msg_common)
    }

    /**
     * Branches on the holder's view type, so the view ids looked up always belong to the layout
     * that was inflated for this row.
     */
    override fun convert(helper: BaseViewHolder, item: LantaRenMsgBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.name, item.name)
                // The lambda captures this bind's item, and it is registered again on every bind,
                // so a recycled row reports its current bean.
                helper.itemView.findViewById<View>(R.id.name).setOnClickDelay { onMsgClickListener?.invoke(item) }
                NobleStatusUtils.setImageNobleIcon(helper.itemView.findViewById<ImageView>(R.id.iv_noble), item.level)
            }
            2 -> {
                helper.setText(R.id.name, item.name)
                FaceManager.handlerEmojiText(helper.itemView.findViewById<TextView>(R.id.msg), item.msg.toString(), false)
                // head_portrait is passed as both the placeholder and the error image, so a
                // missing avatar still shows the default head.
                ImageLoader2.loadImage(helper.itemView.findViewById<ImageView>(R.id.avatar), item.avatar, R.drawable.head_portrait, R.drawable.head_portrait, -1)
                helper.itemView.findViewById<View>(R.id.name).setOnClickDelay { onMsgClickListener?.invoke(item) }
                helper.itemView.findViewById<View>(R.id.avatar).setOnClickDelay { onMsgClickListener?.invoke(item) }
                NobleStatusUtils.setImageNobleIcon(helper.itemView.findViewById<ImageView>(R.id.iv_noble), item.level)
            }
            3 -> {
                helper.setText(R.id.name, item.name)
                helper.itemView.findViewById<View>(R.id.name).setOnClickDelay { onMsgClickListener?.invoke(item) }
                // Giver and gift text are HTML-escaped before formatting, so a < or & inside them
                // is shown as text rather than parsed by Html.fromHtml; if a field is null,
                // toString() writes the text "null".
                val text = String.format(
                    BaseApplication.getContext().resources.getString(R.string.voice_room_gift_msg),
                    TextUtils.htmlEncode(item.giftUser.toString()),
                    TextUtils.htmlEncode(item.giftText.toString())
                )
                helper.setText(R.id.tvText, Html.fromHtml(text))
            }
            4 -> {
                // Speaking rows show only a line built from mikeNum, e.g. mikeNum 2 yields a line
                // beginning "2号麦", and they register no click handler.
                helper.setText(R.id.name, "${item.mikeNum}号麦开始讲话")
                helper.setTextColor(R.id.name, Color.parseColor("#8CAAE5"))
            }
            5 -> {
                helper.setText(R.id.name, "${item.mikeNum}号麦结束讲话")
                helper.setTextColor(R.id.name, Color.parseColor("#8CAAE5"))
            }
            6 -> {
                helper.setText(R.id.name, item.name)
                // Fills the shared mic string with an action phrase and a seat label, e.g. mikeNum
                // 3 passes "3号麦"; type 7 below passes an empty label.
                val text = String.format(BaseApplication.getContext().resources.getString(R.string.voice_room_mike_msg), "上了", "${item.mikeNum}号麦")
                helper.setText(R.id.tvText, Html.fromHtml(text))
                helper.itemView.findViewById<View>(R.id.name).setOnClickDelay { onMsgClickListener?.invoke(item) }
            }
            7 -> {
                helper.setText(R.id.name, item.name)
                val text = String.format(BaseApplication.getContext().resources.getString(R.string.voice_room_mike_msg), "离开了麦位", "")
                helper.setText(R.id.tvText, Html.fromHtml(text))
                helper.itemView.findViewById<View>(R.id.name).setOnClickDelay { onMsgClickListener?.invoke(item) }
            }
        }
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    fun setMsgClickListener(listener: (item: LantaRenMsgBean) -> Unit) {
        onMsgClickListener = listener
    }
}
