/*
 * Non-cancellable confirmation dialog. The confirm button notifies CertificationListener and then
 * dismisses, while the close icon only dismisses without any callback. Callers open it through the
 * companion show, passing the listener that will receive the confirmation.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import network.setOnClickDelay

class CertificationDialog : BaseDialog<CertificationDialog> {
    private val api by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    private var listener: CertificationListener?=null

    interface CertificationListener {
        fun onConfirm()
    }

    companion object {
        fun show(context: Context, listener: CertificationListener) {
            CertificationDialog(context,listener).show()
        }
    }

    constructor(
            context: Context?,
            listener: CertificationListener?
    ) : super(context) {
        this.listener=listener
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {}
    override fun onCreateView(): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_complete_certification, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        widthScale(0.85F)
        // Closing calls nothing on the listener, so callers learn only of a confirmation, never of
        // a refusal.
        view.findViewById<ImageView>(R.id.complete_certification_cancel).setOnClickDelay{
            dismiss()
        }
        // The listener runs before dismiss. With a null listener the button still closes the
        // dialog.
        view.findViewById<RadiusTextView>(R.id.complete_certification_confirm).setOnClickDelay{
            listener?.onConfirm()
            dismiss()
        }
        return view
    }
}
