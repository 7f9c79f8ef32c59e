/*
 * Shows a dialog that cannot be cancelled, with a close text view that reports taps to a
 * CloseListener; the caller decides whether to dismiss.
 */
package app.dialog5

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class ArbitrationDialog(context: Context?) : BaseDialog<ArbitrationDialog>(context) {


    interface CloseListener {
        fun onClose()
    }

    var listener: CloseListener? = null

    fun setOnCloseListener(listener: CloseListener) {
        this.listener = listener
    }



    override fun setUiBeforShow() {

    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_arbitration, null)
        setCancelable(false)
        widthScale(0.75f)
        // The handler only notifies the listener and never calls dismiss, so with no listener set
        // a close tap has no visible effect.
        view.findViewById<TextView>(R.id.dialogArbClose).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onClose()
            }
        })
        return view
    }
}
