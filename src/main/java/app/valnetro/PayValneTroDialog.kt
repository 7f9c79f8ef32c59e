/*
 * Shows a non-cancelable confirmation dialog before joining a PK invite, when the user lacks
 * silver coins or must spend one voice card. The constructor's typeDialog picks the title,
 * description, accept label and balance line in setUiBeforShow, which runs after onCreateView has
 * inflated the layout. Each button tap reports the type, the accept or refuse choice and the same
 * PKInviteBean to the registered listener, then dismisses the dialog.
 */
package app.valnetro

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.network.CacheConfig
import app.ui.AppSession
import api.AppApiService
import api.AppConfig
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.fruit.bean.PKInviteBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog
import network.setOnClickDelay

class PayValneTroDialog(context: Context?, val typeDialog: Int, val pkInviteBean: PKInviteBean) :
    BaseDialog<PayValneTroDialog>(context) {

    /**
     * Built on first access through CacheConfig against AppConfig.URL, so creating the dialog does
     * no service setup.
     */
    val api: AppApiService by lazy {
        CacheConfig.createService(
            AppApiService::class.java, AppConfig.URL
        )
    }

    /**
     * Stays null until setListener is called; when null, either button only dismisses the dialog.
     */
    var onValneTroListener: OnValneTroListener? = null


    fun setListener(listener: OnValneTroListener) {
        this.onValneTroListener = listener
    }


    /**
     * The listener is called before dismiss(), so the choice is reported while the dialog is still
     * showing.
     */
    override fun onCreateView(): View {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_valnetro_new, null)
        // Disables back-key and outside-touch dismissal, so the dialog closes only through the two
        // buttons.
        setCancelable(false)
        rootView.findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).setOnClickDelay {
            onValneTroListener?.onAction(typeDialog,true,pkInviteBean)
            dismiss()
        }
        rootView.findViewById<RadiusTextView>(R.id.pay_valnetro_new_refuse).setOnClickDelay {
            onValneTroListener?.onAction(typeDialog,false,pkInviteBean)
            dismiss()
        }
        // Sets the dialog width to 0.85 of the screen width, as FlycoDialog's BaseDialog does with
        // widthScale.
        widthScale(0.85f)
        return rootView
    }

    /**
     * BaseDialog calls this before showing, after onCreateView, so the findViewById calls resolve
     * views from the inflated layout.
     */
    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // Type 1 is the silver-coin shortage case and shows yin_blance; types 2 to 6 each charge
        // one voice card, change only the title reason and show voice_card. Balances are read from
        // AppSession each time the dialog is shown, e.g. with voice_card 3, the line ends in 3.
        when (typeDialog) {
            1 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "很抱歉，银币不足"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "由于您的银币不足，不能加入该房间"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "去赚银币"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的银币：${AppSession.getUserInfo().common.yin_blance}"
            }
            2 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方是游戏达人，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
            3 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方是家族长，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
            4 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方是群管理，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
            5 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方不是同家族用户，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
            6 -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方是认证用户，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
            else -> {
                findViewById<TextView>(R.id.pay_valnetro_new_title).text = "对方不是同家族用户，需支付1张语音卡"
                findViewById<TextView>(R.id.pay_valnetro_new_desc).text = "语音卡可用于参与各类平台赛事内的语音功能"
                findViewById<RadiusTextView>(R.id.pay_valnetro_new_accept).text = "确认"
                findViewById<TextView>(R.id.pay_valnetro_new_num).text = "我的语音卡：${AppSession.getUserInfo().common.voice_card}"
            }
        }
    }

    /**
     * type echoes typeDialog, actionType is true for accept and false for refuse, and pkInviteBean
     * is the instance passed to the constructor.
     */
    interface OnValneTroListener{
        fun onAction(type:Int,actionType:Boolean,pkInviteBean: PKInviteBean)
    }
}
