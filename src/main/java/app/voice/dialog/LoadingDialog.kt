/*
 * Shows a loading dialog while a voice chat is being started, with one cancel action that reports
 * back through CancelListener. onCreateView inflates the layout, swallows taps on the content
 * area, and wires the cancel text. Unlike the confirm dialogs, it does not call
 * setCancelable(false), and setUiBeforShow does nothing.
 */
package app.voice.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusLinearLayout
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R
import network.setOnClickDelay

//*发起语音聊天弹窗 加载页面
class LoadingDialog(context: Context?, listener: CancelListener ) :
    BaseDialog<LoadingDialog>(context) {

    /**
     * The service is created only on first access, via CacheConfig.apiClient.
     */
    val service by lazy {
        CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL)
    }
    private var listener: CancelListener? = listener

    override fun onCreateView(): View {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_initiate_voice_loading, null)
        // Consumes clicks on the content area
        inflate.findViewById<RadiusLinearLayout>(R.id.initiate_voice_loading_rl).setOnClickDelay {

        }

        // Cancel passes true to onResult before dismissing, and no path in this class passes
        // false.
        inflate.findViewById<TextView>(R.id.initiate_voice_loading_cancel).setOnClickDelay {
            listener?.onResult(true)
            dismiss()
        }

        // The dialog's width is set to 85% of the screen width.
        widthScale(0.85f)
        return inflate
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {

    }

    interface CancelListener {
        fun onResult(result: Boolean)
    }

}
