/*
 * Builds a dialog that cannot be cancelled, sized to 0.85 of the screen width, from a fixed
 * layout, with nothing filled in before showing. It exposes an InviteListener whose onInvite
 * carries an accept flag and a PKInviteBean, plus a lazily created AppApiService.
 */
package app.dialog5

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.draravia.fruit.bean.PKInviteBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class PkInviteDialog(context: Context?) : BaseDialog<PkInviteDialog>(context) {
    /**
     * Creating the service is put off until api is first read.
     */
    private val apiLazy = lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    val api: AppApiService by apiLazy

    interface InviteListener {
        fun onInvite(agree:Boolean,pkId:PKInviteBean)
    }

    var listener: InviteListener? = null

    fun setOnInviteListener(listener: InviteListener) {
        this.listener = listener
    }


    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_mengcoin_reward, null)
        setCancelable(false)
        widthScale(0.85f)
        return view
    }
}
