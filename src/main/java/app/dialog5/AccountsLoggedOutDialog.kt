/*
 * Shows a confirmation dialog that cannot be cancelled and has one button, which passes the tap to
 * a ConfirmListener set by the caller; the dialog never dismisses itself.
 */
package app.dialog5

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog
import network.setOnClickDelay

class AccountsLoggedOutDialog(context: Context?) : BaseDialog<AccountsLoggedOutDialog>(context) {

    interface ConfirmListener {
        fun onConfirm()
    }

    var listener: ConfirmListener? = null

    fun setOnConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_accounts_logged_out, null)
        // Back press and outside touches are both disabled, so the button below is the only way
        // out. Its handler does not call dismiss, so with no listener set the dialog stays open.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        (view.findViewById<View>(R.id.tv_accounts_logged_out) as RadiusTextView).setOnClickDelay {
            listener?.onConfirm()
        }
        widthScale(0.85f)
        return view
    }
}
