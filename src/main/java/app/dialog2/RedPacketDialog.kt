/*
 * Shows a dialog with a coin amount as its text and a button that closes it; showDialog builds and
 * shows one in a single call.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.TextView

import com.draravia.ydd.R

import com.flyco.dialog.widget.base.BaseDialog

class RedPacketDialog(context: Context, private val coin: String) :
    BaseDialog<RedPacketDialog>(context) {

    private lateinit var mTvRedPacketCoin: TextView
    private lateinit var mTvRedPacketKnown: TextView

    override fun onCreateView(): View {
        val view = View.inflate(mContext, R.layout.dialog_red_packet, null)
        mTvRedPacketCoin = view.findViewById(R.id.redPacketCoin)
        mTvRedPacketKnown = view.findViewById(R.id.redPacketKnown)
        mTvRedPacketCoin.text = coin
        return view
    }

    override fun setUiBeforShow() {
        widthScale(0.8f)
        // The listener is attached here, after onCreateView has bound the views, just before the
        // dialog is shown.
        mTvRedPacketKnown.setOnClickListener { dismiss() }
    }

    companion object {
        fun showDialog(context: Context, coin: String) {
            RedPacketDialog(context, coin).show()
        }
    }
}
