/*
 * Shows a location dialog that, before it appears, asks the server for the city matching the
 * client IP and displays the province and city in one text view. Two option rows flip the autoGet
 * flag and swap which icon shows the selected image. The confirm button hands autoGet plus the
 * last fetched province and city to the listener and closes the dialog. A failed or thrown request
 * leaves province and city untouched and turns the same text view into a retry button.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.corelib.bean.BaseResponse
import com.draravia.cute.main.bean.DbLocation
import com.draravia.ydd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.setOnClickDelay
import log.LogUtils

class InfoLocationDialog(context: Context?, listener: LocationListener) : BaseDialog<InfoLocationDialog>(context) {
    companion object Launcher {
        /**
         * Builds and shows the dialog in one call; the listener is the only way results leave it.
         */
        fun show22(context: Context, listener: LocationListener) {
            InfoLocationDialog(context, listener).show()
        }
    }

    interface LocationListener {
        fun onResult(isAutoGet: Boolean?, province: String?, city: String?)
    }

    /**
     * Nullable copy of the constructor listener, read only when confirm is tapped.
     */
    private var listener: LocationListener? = listener
    /**
     * Stays empty until a request succeeds, so confirming after only failures reports empty
     * strings.
     */
    private var province = ""
    private var city = ""
    /**
     * Starts true, so confirming without touching either option reports auto-get.
     */
    private var autoGet = true
    override fun onCreateView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_location, null)
        view.findViewById<RadiusTextView>(R.id.info_location_confirm).setOnClickDelay{
            // Sends the values as they stand now; a request still in flight is not awaited.
            listener?.onResult(autoGet, province, city)
            dismiss()
        }
        // The icon and text of each option share one handler body: the chosen option's icon gets
        // gift_discovery_selected and the other gets info_location_secret_icon.
        view.findViewById<ImageView>(R.id.info_location_auto_get_icon).setOnClickDelay{
            autoGet = true
            view.findViewById<ImageView>(R.id.info_location_auto_get_icon)
                .setImageResource(R.mipmap.gift_discovery_selected)
            view.findViewById<ImageView>(R.id.info_location_secret_icon)
                .setImageResource(R.mipmap.info_location_secret_icon)
        }
        view.findViewById<TextView>(R.id.info_location_auto_get_text).setOnClickDelay {
            autoGet = true
            view.findViewById<ImageView>(R.id.info_location_auto_get_icon)
                .setImageResource(R.mipmap.gift_discovery_selected)
            view.findViewById<ImageView>(R.id.info_location_secret_icon)
                .setImageResource(R.mipmap.info_location_secret_icon)
        }
        // Secret option: autoGet becomes false and the images swap the other way.
        view.findViewById<ImageView>(R.id.info_location_secret_icon).setOnClickDelay {
            autoGet = false
            view.findViewById<ImageView>(R.id.info_location_auto_get_icon)
                .setImageResource(R.mipmap.info_location_secret_icon)
            view.findViewById<ImageView>(R.id.info_location_secret_icon)
                .setImageResource(R.mipmap.gift_discovery_selected)
        }
        view.findViewById<TextView>(R.id.info_location_secret_txt).setOnClickDelay {
            autoGet = false
            view.findViewById<ImageView>(R.id.info_location_auto_get_icon)
                .setImageResource(R.mipmap.info_location_secret_icon)
            view.findViewById<ImageView>(R.id.info_location_secret_icon)
                .setImageResource(R.mipmap.gift_discovery_selected)
        }

        // "获取失败，点击重新获取位置": a tap asks the server again.
        view.findViewById<TextView>(R.id.info_location_auto_info).setOnClickDelay {
            requestLocation()
        }
        return view
    }
    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // Fetches once per show; later attempts come only from tapping the info text.
        requestLocation()
    }

    @SuppressLint("SetTextI18n")
    fun requestLocation() {
        // Runs on the main thread so the text view can be set directly after the suspending call
        // returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bean = apiService.getCityByIp()
                if(bean.isSuccess){
                    city = bean.res.city
                    province = bean.res.province
                    // Joined with no separator, e.g. province "A" and city "B" show as "AB".
                    findViewById<TextView>(R.id.info_location_auto_info).text = "$province$city"
                }else{
                    findViewById<TextView>(R.id.info_location_auto_info).text = "获取失败，点击重新获取位置"
                }
            }catch (e: Throwable){
                findViewById<TextView>(R.id.info_location_auto_info).text = "获取失败，点击重新获取位置"
                // Only the exception message is logged; the user sees the retry text.
                LogUtils.log("getBeginQunVC2", e.message)
            }
        }
    }

    /**
     * Built on first use, which is the first requestLocation call.
     */
    private val apiService by lazy {
        CacheConfig.apiClient.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }
}
