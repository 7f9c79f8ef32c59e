/*
 * Shows a dialog asking the user to pay a given number of silver coins and reports the answer
 * through Listener.onChoice. onCreateView wires the accept and refuse buttons, and each one
 * reports true or false before dismissing. setUiBeforShow then fills in the balance from
 * AppSession and the cost. The companion show builds and opens it in one call.
 */
package app.valnetro

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import app.ui.AppSession
import com.flyco.dialog.widget.base.BaseDialog
import network.setOnClickDelay

class PaySilverDialog(context: Context?, silverNum: Int, var listener: Listener):BaseDialog<PaySilverDialog>(context) {

    interface Listener{
        fun onChoice(accept:Boolean)
    }
    private val silverNum:Int
    // Listener used by the click handlers; may be cleared independently of the public one
    private var choiceListener: Listener? = listener
    init {
        this.silverNum = silverNum
    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_silver_new, null)
        // Not cancelable, so back presses and outside taps do not close it; the buttons are the
        // way to close it with a reported choice.
        setCancelable(false)
        view.findViewById<RadiusTextView>(R.id.pay_silver_new_accept).setOnClickDelay {
            choiceListener?.onChoice(true)
            dismiss()

        }
        view.findViewById<RadiusTextView>(R.id.pay_silver_new_refuse).setOnClickDelay {
            choiceListener?.onChoice(false)
            dismiss()
        }
        widthScale(0.85f)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // The balance is read each time the UI is prepared, so it shows the session value at that
        // moment.
        findViewById<TextView>(R.id.pay_silver_new_num).text = "我的银币:" + AppSession.getUserInfo().common.yin_blance.toString()
        findViewById<TextView>(R.id.pay_silver_new_desc).text = silverNum.toString()+"银币"
    }

    companion object {
        fun show(context: Context, silverNum: Int, listener: Listener) {
            PaySilverDialog(context, silverNum, listener).show()
        }
    }
}
