/*
 * Shows a confirmation dialog before starting a voice chat and offers one of two confirm buttons,
 * depending on whether the caller pays. onCreateView inflates the layout and makes the dialog
 * impossible to dismiss by back press or by touching outside. It wires both confirm buttons to
 * notify the ConfirmListener and then close, while cancel only closes. BaseDialog then calls
 * setUiBeforShow, which hides one confirm button and, in the paying case, shows the per-minute
 * price.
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

//* 发起语音聊天弹窗
class InitiateVoiceDialog(context: Context?, isSelfPay: Boolean?, price:Int,
                          listener: ConfirmListener) :
    BaseDialog<InitiateVoiceDialog>(context) {

    /**
     * This must be non-null when the dialog shows, because setUiBeforShow unwraps it with !!,
     * which throws on null.
     */
    private var isSelfPay: Boolean? = isSelfPay
    private var price: Int? = price
    /**
     * The service is created only on first access, from CacheConfig.apiClient against
     * AppConfig.URL.
     */
    val service by lazy {
        CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL)
    }
    private var listener: ConfirmListener? = listener
    companion object {
        /**
         * Each call builds a new instance and shows it at once.
         */
        fun showDialog(activity: Activity, isSelfPay:Boolean?,price:Int, listener: ConfirmListener) {
            InitiateVoiceDialog(activity, isSelfPay, price,listener).show()
        }
    }

    override fun onCreateView(): View {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_initiate_voice, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Both confirm views are wired because setUiBeforShow leaves only one of them visible. The
        // listener runs before dismiss, so the callback fires while the dialog is still on screen.
        inflate.findViewById<RadiusTextView>(R.id.initiate_voice_confirm).setOnClickDelay {
            listener?.onConfirm()
            dismiss()
        }
        inflate.findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).setOnClickDelay {
            listener?.onConfirm()
            dismiss()
        }

        // Cancel closes without calling the listener, so the caller learns of a cancel only by
        // never getting onConfirm.
        inflate.findViewById<TextView>(R.id.initiate_voice_cancel).setOnClickDelay {
            dismiss()
        }

        // The dialog's width is set to 85% of the screen width.
        widthScale(0.85f)
        return inflate
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        //如果是自已付费
        if (isSelfPay!!){
            // In the paying case the priced button and the description are shown. For example, a
            // price of 30 gives the label "30萌币/分钟".
            findViewById<RadiusTextView>(R.id.initiate_voice_confirm).visibility= View.GONE
            findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).visibility= View.VISIBLE
            findViewById<TextView>(R.id.initiate_voice_desc).visibility= View.VISIBLE
            findViewById<TextView>(R.id.initiate_voice_confirm_two_price).text=price.toString()+"萌币/分钟"
        }else{
            // When the caller does not pay, only the plain confirm button shows, with no price or
            // description.
            findViewById<RadiusTextView>(R.id.initiate_voice_confirm).visibility= View.VISIBLE
            findViewById<RadiusLinearLayout>(R.id.initiate_voice_confirm_two).visibility= View.GONE
            findViewById<TextView>(R.id.initiate_voice_desc).visibility= View.GONE
        }

    }

    interface ConfirmListener {
        fun onConfirm()
    }

}
