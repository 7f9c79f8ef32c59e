/*
 * Shows a recharge dialog where the user picks a goods item and pays for it with WeChat or Alipay.
 * rechargeType chooses one of two branches: voice-card goods or meng coin goods. setUiBeforShow
 * sets up the views, binds the listeners and starts an async goods load, which selects item 0 when
 * it succeeds. The pay button sends an order request for the selected item and passes the returned
 * payment payload to the chosen pay helper. A result callback then shows a toast, posts EventBus
 * events and dismisses the dialog; selectedIndex, payMethod and payAmount hold the state shared
 * along this path.
 */
package app.dialog2

import app.account.DialogUtils
import app.json.JsonUtils
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiService
import com.flyco.dialog.widget.base.BaseDialog
import app.network.NetworkClient
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.reflect.TypeToken
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity
import com.draravia.fruit.adapter.RechargeMengAdapter
import com.draravia.fruit.adapter.RechargeValneTroAdapter
import com.draravia.fruit.bean.KtGoodsPayBean
import com.draravia.fruit.bean.MengGoodsBean
import com.draravia.fruit.eventbus.RechargeEventBus
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus
import com.draravia.ydd.R
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import com.draravia.ydd.evenbus.UpUserEvenBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.setOnClickDelay
import network.toRequestBody
import org.greenrobot.eventbus.EventBus
import pay.AliPayHelper
import pay.WxPayHelper
import toast.ToastUtils2
import app.ui.AppSession

/**
 * The dialog takes the voice-card branch only when rechargeType equals TYPE_VOICE_CARD; any other
 * value, known or not, uses the meng coin goods, adapter and order endpoint. payForUid defaults to
 * "0" and is sent unchanged as payfor_uid in both order requests.
 */
class RechargeDialog(
    private val activity: Activity,
    private val rechargeType: Int,
    private val payForUid: String = "0"
) : BaseDialog<RechargeDialog>(activity) {


    private lateinit var payButton: RadiusTextView
    private lateinit var titleText: TextView
    private lateinit var tipsText: TextView
    private lateinit var balanceText: TextView
    private lateinit var balanceTitleText: TextView
    private lateinit var protocolText: TextView

    private lateinit var wxPayLayout: ConstraintLayout
    private lateinit var aliPayLayout: ConstraintLayout

    private lateinit var wxCheckedIcon: ImageView
    private lateinit var aliCheckedIcon: ImageView
    private lateinit var backIcon: ImageView

    private lateinit var goodsList: RecyclerView

    /**
     * Holds -1 until a goods load succeeds and selectGoods(0) runs. The pay button refuses to
     * submit while it is -1, so no order can be built before a list exists.
     */
    private var selectedIndex = -1

    /**
     * Holds SELECTED_WX or SELECTED_ALI. It is sent as pay_type and read again when the order
     * response arrives to choose the helper, so the value at response time decides which payment
     * SDK runs.
     */
    private var payMethod = SELECTED_WX

    private val api: AppApiService = NetworkClient.apiService


    /**
     * Both adapters are lazy, and every use sits behind a rechargeType check, so only the adapter
     * for the active branch is built.
     */
    private val mengAdapter: RechargeMengAdapter by lazy { RechargeMengAdapter() }
    private val valneTroAdapter: RechargeValneTroAdapter by lazy { RechargeValneTroAdapter() }


    /**
     * Set to the selected item's money only after a meng order request succeeds, and reset to 0 by
     * both pay callbacks and by every meng failure path.
     */
    private var payAmount: Int = 0
    /**
     * Assigned only by showWithIndex before show() runs. getTipsText reads it only for voice-card
     * dialogs, where 1 to 4 each pick a specific tip and any other value gives the generic
     * shortage tip.
     */
    private var targetType: Int = 0


    private val protocolFullText = "充值即代表已阅读并同意《用户充值协议》"
    private val protocolName = "《用户充值协议》"

    /**
     * Underlines the whole agreement sentence, then colors only its trailing protocolName part.
     */
    private fun applyProtocolSpan() {
        val spannable = SpannableString(protocolFullText)
        spannable.setSpan(
            UnderlineSpan(),
            0,
            protocolFullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This only works while protocolFullText ends with protocolName. With 19 characters in the
        // full text and 8 in the name, start is 11, so characters 11 to 18 are colored.
        val start = protocolFullText.length - protocolName.length
        spannable.setSpan(
            ForegroundColorSpan(android.graphics.Color.parseColor("#FD5C5A")),
            start,
            protocolFullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocolText.text = spannable
    }

    /**
     * Opens the in-app web page, using the extras bundle that AppSession provides for the pay
     * agreement.
     */
    private fun openProtocolPage() {
        DialogUtils.startPageWithExtras(
            context,
            ThirdPlatformWebViewActivity::class.java,
            AppSession.getPayAgreementBundle()
        )
    }


    /**
     * Created on first WeChat payment, and init(activity) runs once at that moment, before the
     * first pay call.
     */
    private val wxPayHelper: WxPayHelper by lazy {
        WxPayHelper().apply {
            init(activity)
        }
    }

    private val aliPayHelper: AliPayHelper by lazy { AliPayHelper() }


    /**
     * Registered on WXPayEntryActivity just before each WeChat payment, because the result arrives
     * through that activity and not through the helper call. On success it posts UpUserEvenBus
     * followed by RechargeEventBus(); on failure it posts RechargeEventBus(false). Both outcomes
     * reset payAmount and dismiss the dialog, and message is ignored.
     */
    private val wxPayCallback = object : WXPayEntryActivity.PayCallback {
        override fun onPayResult(success: Boolean, message: String?) {
            ToastUtils2.show(context, if (success) "充值成功" else "充值失败")
            payAmount = 0
            if (success) {
                EventBus.getDefault().post(UpUserEvenBus())
                EventBus.getDefault()
                    .post(RechargeEventBus())
            } else {
                EventBus.getDefault()
                    .post(RechargeEventBus(false))
            }
            dismiss()
        }
    }

    /**
     * Handles Alipay results the same way as the WeChat callback. It is passed straight to
     * aliPayHelper.pay, so it needs no static registration.
     */
    private val aliPayCallback = object : AliPayHelper.AliPayCallback {
        override fun onPayCallbackInterface(success: Boolean, message: String?) {
            ToastUtils2.show(context, if (success) "充值成功" else "充值失败")
            payAmount = 0
            if (success) {
                EventBus.getDefault().post(UpUserEvenBus())
                EventBus.getDefault()
                    .post(RechargeEventBus())
            } else {
                EventBus.getDefault()
                    .post(RechargeEventBus(false))
            }
            dismiss()
        }
    }

    /**
     * Sets isSelect on exactly one row, redraws the whole list and relabels the pay button with
     * the price divided by 100.0; for example, a price of 600 shows as 6.0 through the
     * recharge_pay_money format. index must be valid for the active adapter's data.
     */
    private fun selectGoods(index: Int) {
        selectedIndex = index
        if (rechargeType == TYPE_VOICE_CARD) {
            valneTroAdapter.data.forEachIndexed { i, item ->
                item.isSelect = i == index
            }
            valneTroAdapter.notifyDataSetChanged()
            payButton.text = context.getString(
                R.string.recharge_pay_money,
                valneTroAdapter.data[index].price / 100.0
            )
        } else {
            mengAdapter.data.forEachIndexed { i, item ->
                item.isSelect = i == index
            }
            mengAdapter.notifyDataSetChanged()
            payButton.text = context.getString(
                R.string.recharge_pay_money,
                mengAdapter.data[index].money / 100.0
            )
        }
    }

    /**
     * Stores the method first, then switches the highlighted layout and check icon. A value other
     * than the two handled ones is still stored but leaves the views as they are.
     */
    private fun selectPayMethod(method: Int) {
        payMethod = method
        when (method) {
            SELECTED_WX -> {
                wxPayLayout.isSelected = true
                aliPayLayout.isSelected = false
                wxCheckedIcon.visibility = View.VISIBLE
                aliCheckedIcon.visibility = View.GONE
            }

            SELECTED_ALI -> {
                wxPayLayout.isSelected = false
                aliPayLayout.isSelected = true
                wxCheckedIcon.visibility = View.GONE
                aliCheckedIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Posts type "5", reads the response as raw JSON and parses it with Gson into MengGoodsBean. A
     * null result, a non-success result or any thrown exception all show the same toast and close
     * the dialog, so the user never sees an empty goods list.
     */
    private fun loadMengGoods() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val param = hashMapOf(
                    "type" to "5"
                )
                val response = api.getMengGoodsList(
                    param.toRequestBody()
                )
                val listType = object : TypeToken<MengGoodsBean>() {}.type
                val mengGoods = JsonUtils.getGson().fromJson<MengGoodsBean>(response, listType)
                if (mengGoods != null && mengGoods.isSuccess) {
                    val list = mengGoods.res.list
                    // show at most the first 6 goods
                    mengAdapter.setNewData(list.subList(0, minOf(6, list.size)))
                    selectGoods(0)
                } else {
                    ToastUtils2.show(context, "充值信息获取失败")
                    dismiss()
                }
            } catch (e: Exception) {
                ToastUtils2.show(context, "充值信息获取失败")
                dismiss()
            }
        }
    }

    /**
     * This endpoint already returns a typed result. The load counts as successful only when it
     * succeeded and the list is non-empty, which makes the later selectGoods(0) index valid. The
     * voice-card balance shown comes from this response and not from the session.
     */
    private fun loadValneTroGoods() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val param = hashMapOf(
                    "os" to 1
                )
                val response = api.getValneTroGoods(
                    param.toRequestBody()
                )
                if (response.isSuccess && !response.res.list.isNullOrEmpty()) {
                    balanceText.setText(response.res.voice_card_blance.toString())
                    valneTroAdapter.setNewData(response.res.list)
                    selectGoods(0)
                } else {
                    ToastUtils2.show(context, "充值信息获取失败")
                    dismiss()
                }
            } catch (e: Exception) {
                ToastUtils2.show(context, "充值信息获取失败")
                dismiss()
            }
        }
    }

    /**
     * Routes to the loader for the active branch, the same rechargeType split used for views and
     * payment.
     */
    private fun loadGoods() {
        if (rechargeType == TYPE_VOICE_CARD) {
            loadValneTroGoods()
        } else {
            loadMengGoods()
        }
    }

    /**
     * The pay button goes through setOnClickDelay, while the other views use plain click
     * listeners.
     */
    private fun bindListeners() {
        payButton.setOnClickDelay {
            if (selectedIndex == -1) {
                ToastUtils2.show(context, "请选择充值商品")
            } else {
                submitPay()
            }
        }

        wxPayLayout.setOnClickListener {
            selectPayMethod(SELECTED_WX)
        }

        aliPayLayout.setOnClickListener {
            selectPayMethod(SELECTED_ALI)
        }

        // Posts Common_Pay_Back before dismissing, which lets subscribers tell a back-out apart
        // from a pay result; a pay result posts RechargeEventBus instead.
        backIcon.setOnClickListener {
            EventBus.getDefault().post(CommonObjectEvenBus(CommonEvenBusEnum.Common_Pay_Back))
            dismiss()
        }

        protocolText.setOnClickListener {
            openProtocolPage()
        }
    }

    /**
     * Requires the views bound in onCreateView. It attaches the adapter for the active branch and
     * a two-column grid before any data arrives, so selectGoods later only refreshes rows. In the
     * meng branch the balance comes from the session user info right away.
     */
    private fun initViews() {
        titleText.text = getTitleText()
        tipsText.text = getTipsText()
        selectPayMethod(payMethod)
        applyProtocolSpan()

        if (rechargeType == TYPE_VOICE_CARD) {
            balanceTitleText.text = context.getString(R.string.now_voice_card_hint)
            payButton.delegate.setBackgroundColor(Color.parseColor("#FD5C5A"))
            payButton.setTextColor(Color.WHITE)
            valneTroAdapter.onItemChildClickListener
            valneTroAdapter.setOnItemChildClickListener { adapter, view, position ->
                selectGoods(position)
            }
            goodsList.adapter = valneTroAdapter
        } else {
            balanceText.text = AppSession.getUserInfo().common.meng_blance.toString()
            mengAdapter.setOnItemChildClickListener { adapter, view, position ->
                selectGoods(position)
            }
            goodsList.adapter = mengAdapter
        }
        goodsList.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * Assumes selectedIndex is valid; the pay button listener checks this before calling.
     */
    private fun submitPay() {
        if (rechargeType == TYPE_VOICE_CARD) {
            submitValneTroPay()
        } else {
            submitMengPay()
        }
    }

    /**
     * Sends the selected voice-card id, pay_type, the fixed values 300 (as softid and soft_id) and
     * os 1, plus payfor_uid. On success the response supplies the payment payload: an Alipay order
     * string or a WeChat object. A non-success result shows the server's msg, and an exception
     * shows a network toast. The dialog stays open in all three failure cases, so the user can
     * retry.
     */
    private fun submitValneTroPay() {
        val extraMap = HashMap<String, Any>()
        extraMap["id"] = valneTroAdapter.data[selectedIndex].id
        extraMap["pay_type"] = payMethod
        extraMap["softid"] = 300
        extraMap["soft_id"] = 300
        extraMap["os"] = 1
        extraMap["payfor_uid"] = payForUid

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val res = api.beginValneTroPay(
                    extraMap.toRequestBody()
                )
                if (res.isSuccess) {
                    when (payMethod) {
                        SELECTED_ALI -> {
                            aliPayHelper.pay(
                                activity,
                                res.res.app_ali.alipaystr,
                                aliPayCallback
                            )
                        }

                        SELECTED_WX -> {
                            WXPayEntryActivity.setPayCallback(wxPayCallback)
                            wxPayHelper.pay(res.res.app_wechat)
                        }

                        else -> {
                            ToastUtils2.show(context, "未知错误")
                        }
                    }
                } else {
                    ToastUtils2.show(context, res.msg)
                }
            } catch (e: Exception) {
                ToastUtils2.show(context, "网络请求失败")
            }
        }
    }

    /**
     * Sends good_id with the item's money as money_pay, and the same pay_type, soft_id, os and
     * payfor_uid fields as the voice-card order. The raw response is parsed with Gson into
     * KtGoodsPayBean. payAmount is set only when that parse succeeds; every other outcome shows a
     * toast and resets it to 0.
     */
    private fun submitMengPay() {
        val extraMap = HashMap<String, Any>()
        extraMap["good_id"] = mengAdapter.data[selectedIndex].id
        extraMap["money_pay"] = mengAdapter.data[selectedIndex].money
        extraMap["pay_type"] = payMethod
        extraMap["soft_id"] = 300
        extraMap["os"] = 1
        extraMap["payfor_uid"] = payForUid

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = api.beginMengPay(
                    extraMap.toRequestBody()
                )
                val listType = object : TypeToken<KtGoodsPayBean>() {}.type
                val payBean = JsonUtils.getGson().fromJson<KtGoodsPayBean>(response, listType)
                if (payBean == null) {
                    ToastUtils2.show(context, "未知错误")
                    payAmount = 0
                } else if (payBean.isSuccess) {
                    payAmount = mengAdapter.data[selectedIndex].money.toInt()
                    when (payMethod) {
                        SELECTED_ALI -> {
                            aliPayHelper.pay(
                                activity,
                                payBean.res.app_ali.alipaystr,
                                aliPayCallback
                            )
                        }

                        SELECTED_WX -> {
                            WXPayEntryActivity.setPayCallback(wxPayCallback)
                            wxPayHelper.pay(payBean.res.app_wechat)
                        }

                        else -> {
                            ToastUtils2.show(context, "未知错误")
                            payAmount = 0
                        }
                    }
                } else {
                    ToastUtils2.show(context, payBean.msg)
                    payAmount = 0
                }
            } catch (e: Exception) {
                ToastUtils2.show(context, "网络请求失败")
                payAmount = 0
            }
        }
    }

    /**
     * Binds every lateinit view that later methods use, so it must run before setUiBeforShow. The
     * title and tips ids come from a different R class than the rest.
     */
    override fun onCreateView(): View {
        val view = layoutInflater.inflate(R.layout.dialog_recharge_meng, null, false)
        payButton = view.findViewById(R.id.tv_pay)
        wxPayLayout = view.findViewById(R.id.pay_wx)
        aliPayLayout = view.findViewById(R.id.pay_ali)
        wxCheckedIcon = view.findViewById(R.id.iv_wx_checked)
        aliCheckedIcon = view.findViewById(R.id.iv_ali_checked)
        backIcon = view.findViewById(R.id.iv_back)
        titleText = view.findViewById(com.fruitgarden.qiqiwan.R.id.tv_title)
        tipsText = view.findViewById(com.fruitgarden.qiqiwan.R.id.tv_tips)
        balanceText = view.findViewById(R.id.tv_balance)
        balanceTitleText = view.findViewById(R.id.tv_balance_title)
        goodsList = view.findViewById(R.id.rv_goods)
        protocolText = view.findViewById(R.id.tv_protocol)
        return view
    }

    /**
     * Narrows the dialog to 70 percent width in landscape. initViews runs first so the adapters
     * and button exist, then listeners are bound, and only then does the async load start, because
     * its result calls selectGoods on those views.
     */
    override fun setUiBeforShow() {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScale(0.7f)
        }

        initViews()
        bindListeners()
        loadGoods()
    }

    /**
     * Each coin-spending type gets its own title, TYPE_VOICE_CARD gets the voice-card title, and
     * TYPE_GAME or any unknown type gets the generic recharge title.
     */
    private fun getTitleText(): String {
        return when (rechargeType) {
            TYPE_CHAT -> "聊天需萌币"
            TYPE_GIFT -> "送礼需萌币"
            TYPE_ORDER -> "下单需萌币"
            TYPE_VOICE -> "语音需萌币"
            TYPE_VIDEO -> "视频需萌币"
            TYPE_VOICE_CARD -> "参与需要语音卡"
            else -> "萌币充值"
        }
    }

    /**
     * TYPE_GAME gets a usage hint, voice cards branch further on targetType, and every other type
     * gets the coin shortage tip.
     */
    private fun getTipsText(): String {
        return when (rechargeType) {
            TYPE_GAME -> "萌币可用于聊天送礼物玩游戏等"
            TYPE_VOICE_CARD -> when (targetType) {
                1 -> "对方是游戏达人，需支付1张语音卡"
                2 -> "对方是家族长，需支付1张语音卡"
                3 -> "对方是群管理，需支付1张语音卡"
                4 -> "对方是认证用户，需支付1张语音卡"
                else -> "您的语音卡不足，请购买语音卡"
            }

            else -> "您的萌币不足，请购买萌币"
        }
    }


    /**
     * Types 1 to 6 all take the meng coin branch and differ only in the title and tip texts; 10
     * selects the voice-card branch.
     */
    companion object {

        const val TYPE_CHAT = 1
        const val TYPE_GIFT = 2
        const val TYPE_GAME = 3
        const val TYPE_ORDER = 4
        const val TYPE_VOICE = 5
        const val TYPE_VIDEO = 6

        const val TYPE_VOICE_CARD = 10


        const val PAY_BALANCE = 1
        const val PAY_ALI = 2
        const val PAY_WX = 3
        const val PAY_OTHER = 4

        /**
         * These alias the PAY_ values, so pay_type is sent as 3 for WeChat and 2 for Alipay.
         */
        const val SELECTED_WX = PAY_WX       //微信
        const val SELECTED_ALI = PAY_ALI     //支付宝

        /**
         * Opens the meng coin dialog with TYPE_GAME, which shows the generic title and the usage
         * hint.
         */
        fun show(activity: Activity) {
            RechargeDialog(activity, TYPE_GAME).show()
        }

        fun showWithType(activity: Activity, type: Int) {
            RechargeDialog(activity, type).show()
        }

        /**
         * targetType is set inside apply before show(), because getTipsText reads it while
         * setUiBeforShow runs during show.
         */
        fun showWithIndex(activity: Activity, type: Int, index: Int) {
            RechargeDialog(activity, type).apply {
                targetType = index
            }.show()
        }

        /**
         * Same as showWithType, but the order requests carry payFor as payfor_uid instead of "0".
         */
        fun showWithPayFor(
            activity: Activity,
            type: Int,
            payFor: String,
        ) {
            RechargeDialog(activity, type, payFor).show()
        }
    }
}
