/*
 * Shows a confirm/cancel prompt with caller-supplied text at 90% width; each button dismisses the
 * dialog and then calls the matching ConfirmListener method.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class CommonEnsureDialog(context: Context, private val content: String) : BaseDialog<CommonEnsureDialog>(context) {

    /**
     * Optional and set through setListener; when left null, both buttons only dismiss. It must be
     * set before a button is tapped to be notified.
     */
    private var listener: ConfirmListener? = null

    override fun onCreateView(): View {

        val inflate= LayoutInflater.from(context).inflate(R.layout.dialog_common_ensure, null)
        val tvContent = inflate.findViewById<TextView>(R.id.tvContent)
        val tvCancel = inflate.findViewById<RadiusTextView>(R.id.tvCancel)
        val tvSure = inflate.findViewById<TextView>(R.id.tvSure)

        tvContent.text = content

        tvCancel.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }

        tvSure.setOnClickListener {
            // dismiss runs before the callback, so the listener is called after the dialog has
            // been asked to close.
            dismiss()
            listener?.onConfirm()
        }

        return inflate
    }

    override fun setUiBeforShow() {
        widthScale(0.9f)
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    interface ConfirmListener {
        fun onConfirm()

        fun onCancel()
    }
}
