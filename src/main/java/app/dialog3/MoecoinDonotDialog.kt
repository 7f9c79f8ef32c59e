/*
 * Non-cancellable confirmation dialog that shows a coin amount and a message supplied by the
 * caller. Confirm calls MoecoinDonotListener.onConfirm and closes, while cancel only closes. It
 * has no companion show, so callers construct it with all values and call show themselves.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import network.setOnClickDelay

class MoecoinDonotDialog : BaseDialog<MoecoinDonotDialog> {
    private var listener: MoecoinDonotListener?=null
    private var moecoinNum: Long?=null
    private var text: String?=null

    interface MoecoinDonotListener {
        fun onConfirm()
    }

    constructor(
            context: Context?,
            moecoinNum: Long?,
            txt: String?,
            listener: MoecoinDonotListener?
    ) : super(context) {
        this.listener=listener
        this.moecoinNum=moecoinNum
        this.text=txt
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // The string template renders a null amount as the literal text "null".
        findViewById<TextView>(R.id.moecoin_donot_num).text = "${moecoinNum}"
        // A null text leaves this view empty, because TextView treats null text as an empty
        // string.
        findViewById<TextView>(R.id.moecoin_donot_txt).text = text
    }
    override fun onCreateView(): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_moecoin_donot, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        widthScale(0.85F)
        view.findViewById<TextView>(R.id.moecoin_donot_cancel).setOnClickDelay{
            dismiss()
        }
        view.findViewById<RadiusTextView>(R.id.moecoin_donot_confirm).setOnClickDelay{
            listener?.onConfirm()
            dismiss()
        }
        return view
    }
}
