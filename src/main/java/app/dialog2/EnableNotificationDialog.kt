/*
 * A prompt that sends the user to the system notification settings or simply closes. onCreateView
 * inflates the layout, stores both controls in lateinit fields and styles the open button.
 * onViewCreated then attaches click handlers to those fields, so it only works once onCreateView
 * has assigned them.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.draravia.fruit.utils.NotificationsUtils
import com.draravia.fruit.utils.RadiusUtils
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class EnableNotificationDialog(context: Context) :
    BaseDialog<EnableNotificationDialog>(context) {

    private lateinit var mBtnOpen: Button
    private lateinit var mTvCancel: TextView

    override fun onCreateView(): View {
        val view = View.inflate(context, R.layout.dialog_enable_notification, null)
        mBtnOpen = view.findViewById(R.id.btn_open)
        mTvCancel = view.findViewById(R.id.tv_cancel)
        // Gives the open button two colour stops and a corner radius from a dimension resource;
        // setColors takes varargs, so the array is spread.
        RadiusUtils.init(context)
            .setColors(
                *arrayOf(
                    "#FD5C5A",
                    "#FF7472",
                )
            )
            .setRadius(R.dimen.dp_25).apply {
                setView(mBtnOpen)
            }
        return view
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        mBtnOpen.setOnClickListener {
            // The dialog closes as soon as the settings screen is requested and does not wait for
            // the user to come back.
            NotificationsUtils.openNotificationSettings()
            dismiss()
        }
        mTvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun setUiBeforShow() {
        widthScale(0.9f)
    }
}
