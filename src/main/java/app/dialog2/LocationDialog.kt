/*
 * Offers a start-location action: onCreateView inflates the layout and keeps the close icon and
 * the start text in fields, and setUiBeforShow binds their clicks. Close only dismisses, while the
 * start text calls LocationListener.onLocationClick before dismissing.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class LocationDialog(context: Context, private val listener: LocationListener) : BaseDialog<LocationDialog>(context) {

    private lateinit var ivClose: ImageView
    private lateinit var tvStartLocation: TextView

    override fun onCreateView(): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_location, null)
        ivClose = inflate.findViewById(R.id.ivClose)
        tvStartLocation = inflate.findViewById(R.id.tvStartLocation)
        return inflate
    }

    /**
     * Reads the lateinit views, so it relies on onCreateView having run first; otherwise the
     * access throws.
     */
    override fun setUiBeforShow() {
        ivClose.setOnClickListener {
            dismiss()
        }
        tvStartLocation.setOnClickListener {
            listener.onLocationClick()
            dismiss()
        }
    }

    interface LocationListener {
        fun onLocationClick()
    }

    companion object {
        fun show(context: Context, listener: LocationListener) {
            LocationDialog(context, listener).show()
        }
    }
}
