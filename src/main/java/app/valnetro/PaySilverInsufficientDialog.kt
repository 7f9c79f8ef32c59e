/*
 * Tells the user their silver balance is too low to join, showing the required amount and a hint
 * in colour. It offers one refuse button, which calls Listener.onRefuse and then dismisses.
 * onCreateView builds the view and setUiBeforShow fills in the balance and message. The companion
 * show creates and opens it in one call.
 */
package app.valnetro

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import app.ui.AppSession
import com.flyco.dialog.widget.base.BaseDialog
import network.setOnClickDelay
import com.draravia.commlib.utils.StringUtils

class PaySilverInsufficientDialog(context: Context?, silverNum: Int, var listener: Listener):BaseDialog<PaySilverInsufficientDialog>(context) {

    interface Listener{
        fun onRefuse()
    }
    private val silverNum:Int
    // Listener used by the click handler; may be cleared independently of the public one
    private var clickListener: Listener? = listener
    init {
        this.silverNum = silverNum
    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_silver_insufficient_new, null)
        // Back presses and outside taps do not close it, so the refuse button is the way to close
        // it with a callback.
        setCancelable(false)
        view.findViewById<RadiusTextView>(R.id.pay_silver_insufficient_new_refuse).setOnClickDelay {
            clickListener?.onRefuse()
            dismiss()
        }
        widthScale(0.85f)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.pay_silver_insufficient_new_num).text = "我的银币:" + AppSession.getUserInfo().common.yin_blance.toString()
        // The format string has two %s slots, wrapped in font tags that Html.fromHtml renders in
        // #FF2236. For silverNum 50, the first slot reads "50银币" and the second gets the fixed
        // hint text.
        findViewById<TextView>(R.id.pay_silver_insufficient_new_desc).text = Html.fromHtml(StringUtils.format("加入该比赛需<font color=\"#FF2236\">%s</font>，您当前银币不足可<font color=\"#FF2236\">%s</font>，获取海量银币",
            silverNum.toString()+"银币"
            ,"点击玩吧右下角开金卡"))
    }

    companion object {
        fun show(context: Context, silverNum: Int, listener: Listener) {
            PaySilverInsufficientDialog(context, silverNum, listener).show()
        }
    }
}
