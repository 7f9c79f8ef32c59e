/*
 * Shows the price of one goods item in a dialog, lets the user choose between two payment rows,
 * and on pay posts an order request whose response is handed to the WeChat or Alipay helper.
 * onCreateView inflates the layout and binds the views into lateinit fields. setUiBeforShow then
 * builds the WeChat helper and wires the click listeners, so it must run after the views exist.
 * The payType field is written by the row listeners and read by requestPay, both for the request
 * body and for choosing the helper. A successful payment on either path posts UpUserEvenBus.
 */
package app.dialog2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.AppApiService
import api.AppConfig
import app.json.JsonUtils
import app.network.ApiFactory
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusTextView
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity
import com.draravia.commlib.BaseApplication
import com.draravia.fruit.bean.KtGoodsPayBean
import com.draravia.fruit.bean.MengGoodsBean
import com.draravia.ydd.R
import com.draravia.ydd.evenbus.UpUserEvenBus
import com.flyco.dialog.widget.base.BaseDialog
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtils
import network.parseResponse
import pay.AliPayHelper
import pay.WxPayHelper

import toast.ToastUtils2

class PayTypeSelectDialog(
        private var activity: Activity,
        private val listBean: MengGoodsBean.ResBean.ListBean
) : BaseDialog<PayTypeSelectDialog>(activity) {
    private lateinit var tvPay: TextView
    private lateinit var tvWx: TextView
    private lateinit var tvZfb: TextView
    private lateinit var tvClose: ImageView
    private lateinit var rlTypeWx: RelativeLayout
    private lateinit var rlTypeZfb: RelativeLayout

    /**
     * Defaults to 3, so pressing pay without tapping either row requests WeChat; only the two row
     * listeners change it.
     */
    private var payType = 3
    /**
     * Created in setUiBeforShow; requestPay can only use it after that, because the pay button's
     * listener is also set there.
     */
    private lateinit var wxPayment: WxPayHelper

    /**
     * Inflates with no parent; the amount text is filled once here from listBean.money and is not
     * refreshed later.
     */
    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type_select, null)
        view.findViewById<TextView>(R.id.tvMoney).apply {
            text = listBean.money.toString()
        }
        view.findViewById<RadiusTextView>(R.id.tvPay).apply {
            tvPay = this
        }
        view.findViewById<TextView>(R.id.tvWx).apply {
            tvWx = this
        }
        view.findViewById<TextView>(R.id.tvZfb).apply {
            tvZfb = this
        }
        view.findViewById<RelativeLayout>(R.id.rlTypeWx).apply {
            rlTypeWx = this
        }
        view.findViewById<RelativeLayout>(R.id.rlTypeZfb).apply {
            rlTypeZfb = this
        }
        view.findViewById<ImageView>(R.id.tvClose).apply {
            tvClose = this
        }

        return view
    }

    override fun setUiBeforShow() {
        wxPayment = WxPayHelper()
        wxPayment.init(activity)

        val checked = ContextCompat.getDrawable(context, R.drawable.login_checkbox_checked)
        val unchecked = ContextCompat.getDrawable(context, R.drawable.login_checkbox_uncheck)
        // setCompoundDrawables draws nothing without bounds, so each drawable gets its minimum
        // size; the safe calls cover a resource that fails to load.
        checked?.setBounds(0, 0, checked.minimumWidth, checked.minimumHeight)
        unchecked?.setBounds(0, 0, unchecked.minimumWidth, unchecked.minimumHeight)
        rlTypeWx.setOnClickListener {
            payType = 3
            tvWx.setCompoundDrawables(checked, null, null, null) //设置左图标
            tvZfb.setCompoundDrawables(unchecked, null, null, null) //设置左图标
        }
        rlTypeZfb.setOnClickListener {
            payType = 2
            tvWx.setCompoundDrawables(unchecked, null, null, null) //设置左图标
            tvZfb.setCompoundDrawables(checked, null, null, null) //设置左图标
        }
        tvClose.setOnClickListener {
            dismiss()
        }
        tvPay.setOnClickListener {
            requestPay()
        }
    }

    /**
     * Builds the body from the amount and the current payType, sends it on the IO dispatcher and
     * parses it back on Main. Status "ok" with a non-null res closes the dialog and starts the
     * matching SDK; any other reply shows the server msg. Any thrown error, including a parse
     * failure, is logged and shown as a generic toast.
     */
    private fun requestPay() {
        val paramsMap = HashMap<String, Any>().apply {
            put("money_pay", listBean.money)
            put("pay_type", payType)// 支付方式:2支付宝,3微信
            put("soft_id", 300)
            put("os", 1)// 1android
        }
        var dataStr = JsonUtils.toJson(paramsMap)
        // The scope is tied to no lifecycle, so the coroutine and the payment callbacks keep
        // running after dismiss() below.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val rspStr = withContext(Dispatchers.IO) {
                    val mgr = CacheConfig.serviceFactory.createCustomService(AppApiService::class.java, AppConfig.URL)
                    val body = ApiFactory.getInstance().createRequestBody(dataStr)
                    mgr.beginMengPay(body)
                }
                val resultBean = parseResponse(KtGoodsPayBean::class.java, rspStr);
                val bean = resultBean.res
                if (resultBean.status == "ok" && bean != null) {
                    dismiss()
                    if (payType == 3) {
                        // The callback is set before wxPayment.pay, so it is in place when
                        // WXPayEntryActivity reports the result.
                        WXPayEntryActivity.setPayCallback { success, _ ->
                            ToastUtils2.show(if (success) "充值成功" else "充值失败")
                            if (success)
                                EventBus.getDefault().post(UpUserEvenBus())
                        }
                        wxPayment.pay(bean.app_wechat)
                    } else if (payType == 2) {
                        // A new helper is made for each payment; it takes the activity and the
                        // signed string that the server returned in app_ali.
                        AliPayHelper().pay(activity, bean.app_ali.alipaystr) { success, _ ->
                            ToastUtils2.show(if (success) "充值成功" else "充值失败")
                            if (success)
                                EventBus.getDefault().post(UpUserEvenBus())
                        }
                    } else {
                        ToastUtils2.show("未知错误")
                    }
                } else {
                    // Also reached when the status is "ok" but res is null, in which case the
                    // server msg is shown.
                    ToastUtils2.show(BaseApplication.getAppContext(), resultBean.msg)
                }
            } catch (e: Throwable) {
                LogUtils.log("PayTypeSelectDialog", e.message)
                ToastUtils2.show(BaseApplication.getAppContext(), "网络请求失败")
            }
        }
    }

    companion object {
        /**
         * Each call builds a fresh dialog, so the selection starts again at payType 3.
         */
        fun showPayDialog(activity: Activity, listBean: MengGoodsBean.ResBean.ListBean) {
            PayTypeSelectDialog(activity, listBean).show()
        }
    }
}
