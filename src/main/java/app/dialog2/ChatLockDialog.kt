/*
 * Shows a chat-unlock prompt that compares peaTotal with AppSession.getUnlockLiaoBeans(). The
 * comparison both colours the unlock text and decides whether tapping it reports onUnlockClick.
 * Views are looked up in onCreateView, and setUiBeforShow then wires them, so that order is
 * required. Each of the three controls dismisses the dialog when tapped.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.AppSession
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R

/**
 * 聊天限制弹窗
 */
class ChatLockDialog(
    context: Context,
    private var peaTotal: Long,
    private var listener: OnChatLockListener
) : BaseDialog<ChatLockDialog>(context) {
    
    /**
     * Assigned in onCreateView; touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tvChatPea: TextView
    private lateinit var tvGift: TextView
    private lateinit var ivClose: ImageView
    
    interface OnChatLockListener {
        fun onGiftClick()
        fun onUnlockClick()
    }
    
    companion object {
        /**
         * Builds and shows in one call; the caller keeps no reference to the dialog.
         */
        fun show(context: Context, peaTotal: Long, listener: OnChatLockListener) {
            ChatLockDialog(context, peaTotal, listener).show()
        }
    }
    
    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_lock, null)
        
        tvChatPea = view.findViewById(R.id.tvChatPea)
        tvGift = view.findViewById(R.id.tvGift)
        ivClose = view.findViewById(R.id.ivClose)
        
        return view
    }
    
    override fun setUiBeforShow() {
        widthScale(0.8f)
        
        // 根据豆子数量设置按钮状态
        if (peaTotal >= AppSession.getUnlockLiaoBeans()) {
            tvChatPea.setTextColor(ContextCompat.getColor(mContext, R.color.vf93b3b))
        } else {
            tvChatPea.setTextColor(ContextCompat.getColor(mContext, R.color.gray9))
        }
        // The count is shown whether or not it reaches the threshold.
        tvChatPea.text = "聊豆解锁(${peaTotal})"
        
        // 关闭按钮
        ivClose.setOnClickListener {
            dismiss()
        }
        
        // 点击聊豆解锁
        tvChatPea.setOnClickListener {
            // The same check as the colour choice, re-read from AppSession at tap time. With a
            // threshold of 10, a peaTotal of 10 unlocks, while 9 only closes the dialog.
            if (peaTotal >= AppSession.getUnlockLiaoBeans()) {
                listener.onUnlockClick()
            }
            dismiss()
        }
        
        // 点击赠送礼物
        tvGift.setOnClickListener {
            listener.onGiftClick()
            dismiss()
        }
    }
}
