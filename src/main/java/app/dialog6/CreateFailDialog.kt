/*
 * Shows a two-button dialog that the user cannot dismiss any other way. Only the open button
 * reaches the listener, and the listener has no callback for declining. The API service behind
 * getService is created on first access through the shared CacheConfig factory and cached after
 * that. Launcher.show builds a new dialog each time.
 */
package app.dialog6

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R
import network.setOnClickDelay

class CreateFailDialog(context: Context?, private var listener: CreateFailListener?) :
    BaseDialog<CreateFailDialog>(context) {

    /**
     * Nothing is built until getService is first called; later calls return the same instance.
     */
    private val serviceLazy: Lazy<AppApiService> = lazy(CreateFailServiceSupplier)

    override fun onCreateView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_fail, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        widthScale(0.85f)
        // This button dismisses without calling the listener, so the caller is not told when the
        // user declines.
        view.findViewById<RadiusTextView>(R.id.complete_create_fail_notopen).setOnClickDelay() {
            dismiss()
        }
        view.findViewById<RadiusTextView>(R.id.complete_create_fail_open).setOnClickDelay() {
            // onOpen runs before dismiss, while the dialog is still showing.
            listener?.onOpen()
            dismiss()
        }
        return view
    }

    fun getService(): AppApiService {
        return serviceLazy.value
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
    }

    companion object Launcher {
        fun show(context: Context, listener: CreateFailListener) {
            CreateFailDialog(context, listener).show()
        }
    }

    internal object CreateFailServiceSupplier : () -> AppApiService {
        override fun invoke(): AppApiService = CacheConfig.serviceFactory.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }

    interface CreateFailListener {
        fun onOpen()
    }
}
