/*
 * Shows a bottom sheet with two share targets and reports the tapped one to an
 * OnShareSelectListener: true for the friends option, false for the friends-circle option.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.draravia.ydd.R

class ShareDialog(activity: Activity, listener: OnShareSelectListener) : com.flyco.dialog.widget.base.BottomBaseDialog<ShareDialog>(activity) {

    private var listener: OnShareSelectListener? = listener

    override fun onCreateView(): View {
        // In landscape the sheet is narrowed to half width. Click handlers are set here in
        // onCreateView, and setUiBeforShow is left empty.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScale(0.5f)
        }
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_type_select, null)
        rootView.findViewById<LinearLayout>(R.id.dialog_wechat_friends).setOnClickListener {
            // Each option dismisses the sheet first and then notifies the listener.
            dismiss()
            this.listener?.onSelect(true)
        }
        rootView.findViewById<LinearLayout>(R.id.dialog_wechat_friends_circle).setOnClickListener {
            dismiss()
            this.listener?.onSelect(false)
        }
        return rootView
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {

    }


    companion object {
        fun show(activity: Activity, listener: OnShareSelectListener) {
            ShareDialog(activity, listener).show()
        }
    }

    interface OnShareSelectListener {
        fun onSelect(isFriends: Boolean)
    }

}
