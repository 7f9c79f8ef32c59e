/*
 * Shows a blocking notice with one OK button. A tap on the button calls the listener, if one was
 * set, and then dismisses the dialog. setClickListener must be called before the user taps;
 * without it the tap only closes the dialog.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R

class UserDisagreeDialog(context: Context) : BaseDialog<UserDisagreeDialog>(context) {

    /**
     * Stays null until setClickListener is called.
     */
    private var listener: OnOkClickListener? = null


    fun setClickListener(clickListener : OnOkClickListener) {
        listener = clickListener
    }

    interface OnOkClickListener {
        fun onClick()
    }

    override fun onCreateView(): View {
        val view: View = layoutInflater.inflate(R.layout.dialog_user_disagee, null, false)
        return view
    }

    override fun setUiBeforShow() {
        widthScale(0.8f)
        // With outside touches and the back key both disabled, btn_ok is the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            listener?.onClick()
            dismiss()
        }

    }
}
