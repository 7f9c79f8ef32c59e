/*
 * Shows a two-button dialog that the user cannot dismiss any other way; agree and refuse each call
 * the matching listener method and then dismiss. The API service is built only on the first
 * getService call, through the shared CacheConfig factory, and is reused after that. Launcher.show
 * builds a fresh dialog for every call.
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

class CityMatchDialog(context: Context?, private var listener: CityMatchListener?) :
    BaseDialog<CityMatchDialog>(context) {

    /**
     * With its default mode, lazy creates the service once even when several threads ask for it at
     * the same moment.
     */
    private val serviceLazy: Lazy<AppApiService> = lazy(CityMatchServiceSupplier)

    override fun onCreateView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_city_match, null)
        // The back key and outside taps are both disabled, so only the two buttons close the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        widthScale(0.85f)
        // With a null listener the button still dismisses.
        view.findViewById<RadiusTextView>(R.id.city_match_refuse).setOnClickDelay() {
            listener?.onRefuse()
            dismiss()
        }
        view.findViewById<RadiusTextView>(R.id.city_match_agree).setOnClickDelay() {
            listener?.onAgree()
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
        fun show(context: Context, listener: CityMatchListener) {
            CityMatchDialog(context, listener).show()
        }
    }

    internal object CityMatchServiceSupplier : () -> AppApiService {
        override fun invoke(): AppApiService = CacheConfig.serviceFactory.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }
    interface CityMatchListener {
        fun onAgree()
        fun onRefuse()
    }
}
