/*
 * A blocking dialog that offers retry or exit and reports the choice through an optional
 * RetryListener, which must be set before it is shown.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.Button
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class RetryDialog(context: Context) :
    BaseDialog<RetryDialog>(context) {

    interface RetryListener {
        fun onRetry()
        fun onExit()
    }

    private var listener: RetryListener? = null

    fun setClickListener(clickListener: RetryListener) {
        this.listener = clickListener
    }

    override fun onCreateView(): View {
        val view = layoutInflater.inflate(R.layout.dialog_dict_retry, null, false)
        return view
    }

    override fun setUiBeforShow() {
        // Back presses and outside taps cannot close it, so only one of the two buttons can.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        widthScale(0.85f)
        findViewById<Button>(R.id.btn_retry).setOnClickListener {
            // The listener is called before dismiss; if no listener is set, either button just
            // closes the dialog.
            listener?.onRetry()
            dismiss()
        }
        findViewById<Button>(R.id.btn_exit).setOnClickListener {
            listener?.onExit()
            dismiss()
        }
    }
}
