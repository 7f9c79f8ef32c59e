/*
 * Asks whether to invite others into a voice chat, using the same two-button pattern keyed on who
 * pays. onCreateView inflates dialog_invite_join_voice, blocks dismissal by back press or outside
 * touch, and wires two confirm views and one cancel view. BaseDialog then calls setUiBeforShow,
 * which picks which confirm view to show from isSelfPay. The constructor arguments are read only
 * at that point.
 */
package app.voice.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R
import network.setOnClickDelay

//* 邀请等相关人员加入语音聊天弹窗
class InviteJoinVoiceDialog(
    context: Context?,
    isSelfPay: Boolean?,
    price: Int,
    listener: ConfirmListener
) :
    BaseDialog<InviteJoinVoiceDialog>(context) {

    /**
     * This is unwrapped with !! in setUiBeforShow, so a null here throws when the dialog is shown.
     */
    private var isSelfPay: Boolean? = isSelfPay
    private var price: Int? = price
    /**
     * The service is created lazily through CacheConfig.apiClient on first access.
     */
    val service by lazy {
        CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL)
    }
    private var listener: ConfirmListener? = listener

    companion object {
        fun showDialog(
            activity: Activity,
            isSelfPay: Boolean?,
            price: Int,
            listener: ConfirmListener
        ) {
            // A fresh dialog is built and shown for every call, and no reference to it is
            // returned.
            InviteJoinVoiceDialog(activity, isSelfPay, price, listener).show()
        }
    }

    override fun onCreateView(): View {
        // The layout reuses the initiate_voice_* view IDs, so it must define every ID looked up
        // below.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_invite_join_voice, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Either confirm view reports onConfirm and then dismisses. Only one of the two is visible
        // after setUiBeforShow runs.
        inflate.findViewById<RadiusTextView>(R.id.initiate_voice_confirm).setOnClickDelay {
            listener?.onConfirm()
            dismiss()
        }
        inflate.findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).setOnClickDelay {
            listener?.onConfirm()
            dismiss()
        }

        // Cancel dismisses silently and never calls the listener.
        inflate.findViewById<TextView>(R.id.initiate_voice_cancel).setOnClickDelay {
            dismiss()
        }

        // The dialog takes up 85% of the screen width.
        widthScale(0.85f)
        return inflate
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        //如果是自已付费
        if (isSelfPay!!) {
            // For a self-paying caller, the priced button and the description are shown, and the
            // price is suffixed with a per-minute unit. For example, 20 becomes "20萌币/分钟".
            findViewById<RadiusTextView>(R.id.initiate_voice_confirm).visibility = View.GONE
            findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.initiate_voice_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.initiate_voice_confirm_two_price).text =
                price.toString() + "萌币/分钟"
        } else {
            // Otherwise only the plain confirm button is visible, and the price view is left
            // untouched.
            findViewById<RadiusTextView>(R.id.initiate_voice_confirm).visibility = View.VISIBLE
            findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).visibility =
                View.GONE
            findViewById<TextView>(R.id.initiate_voice_desc).visibility = View.GONE
        }

    }

    interface ConfirmListener {
        fun onConfirm()
    }

}
