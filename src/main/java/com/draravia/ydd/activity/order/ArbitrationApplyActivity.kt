/*
 * Shows one after-sale order in one of three states chosen by an intent extra, fetches its details
 * from the server and lets the user move the order forward or undo a step with a single button.
 * init reads the state and order id, sets the header, texts and visible sections, builds the
 * picture grid (only for the refused and arbitrating states) and the goods list, and starts
 * loadAfterSaleInfo for any of the three known states. The load callback fills those views and
 * stores the shop and service phone numbers that the dial buttons read. The shared type field
 * decides both what the load callback renders and which request the commit button sends.
 * submitArbitrate and cancelArbitrate update it on success before the page closes with RESULT_OK.
 */
package com.draravia.ydd.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.AppConfig
import app.dialog5.ArbitrationDialog
import app.json.JsonUtils
import app.network.ApiFactory
import callback.HttpCallback2
import callback.HttpClient
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.commlib.utils.DateUtils
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.widget.LoadingLayout
import com.draravia.ydd.R
import com.draravia.ydd.bean.BaseReseponseBean
import com.draravia.ydd.bean.goods.AfterSaleInfo

/**
 * 仲裁相关页面
 */
class ArbitrationApplyActivity : BaseActivity() {

    /**
     * The three page states. Each selects the icon, texts, sections and commit action; a missing
     * type extra falls back to TYPE_REFUSED.
     */
    companion object {
        //拒绝退款
        const val TYPE_REFUSED = 0
        //退款中
        const val TYPE_DEALING = 1
        //仲裁中
        const val TYPE_ARBITRATING = 2

        /**
         * Intent keys; the caller supplies the state under EXTRA_TYPE and the order id under
         * EXTRA_ORDER_ID.
         */
        const val EXTRA_TYPE = "type"
        const val EXTRA_ORDER_ID = "order_id"
    }

    /**
     * Read by init, by the load callback and by the commit click, so changing it after a
     * successful request changes both what is shown and what the button sends next.
     */
    private var type: Int = 0
    /**
     * Sent as unionOrderId by cancelPartAfterSale and as orderNumber by every other request.
     */
    private var orderId: String = ""
    private lateinit var loadingLayout: LoadingLayout
    /**
     * Set to true once an action request gets an HTTP response, whether or not its status is "ok".
     */
    private var requestDone = false
    /**
     * Created in init for every state after the state branches; the load callback replaces its
     * data with the order's goods.
     */
    private var goodsAdapter: BaseQuickAdapter<AfterSaleInfo.ResBean.GoodsInfoBean, BaseViewHolder>? = null
    /**
     * Created only for the refused and arbitrating states, so it stays null otherwise and the
     * safe-call setNewData does nothing.
     */
    private var pictureAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Both phone numbers stay null until a load succeeds with a non-null result.
     */
    private var shopPhone: String? = null
    private var servicePhone: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_arbitration_apply
    }

    override fun init() {
        initTitleBar("提交成功", true)
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_REFUSED)
        orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        loadingLayout = findView(R.id.loading_frame) as LoadingLayout
        // The spinner runs until the load callback stops it; a type outside the three states
        // starts no load.
        loadingLayout.startLoading()
        // Refused and arbitrating share the icon, the refusal section and the picture grid; only
        // the button label and the state text differ.
        if (type == TYPE_REFUSED || type == TYPE_ARBITRATING) {
            findViewById<ImageView>(R.id.arbitrationIvIcon).setImageResource(R.drawable.order_refuse_icon)
            if (type == TYPE_REFUSED) {
                findViewById<RadiusTextView>(R.id.arbitrationTvCommit).text = getString(R.string.arbitration_to_do)
                findViewById<TextView>(R.id.arbitrationTvState).text = getString(R.string.arbitration_refused_state)
            } else {
                findViewById<RadiusTextView>(R.id.arbitrationTvCommit).text = getString(R.string.arbitration_cancel_do)
                findViewById<TextView>(R.id.arbitrationTvState).text = getString(R.string.arbitration_deal_state)
            }
            findViewById<RelativeLayout>(R.id.arbitrationRlRefused).visibility = View.VISIBLE
            // Three-column grid for the refund pictures.
            val gridLayoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.arbitrationRecycleDesc).layoutManager = gridLayoutManager
            pictureAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_image) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    ImageLoader2.loadImage(helper?.getView(R.id.itemIvGoods), item, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 5)
                }
            }
            findViewById<RecyclerView>(R.id.arbitrationRecycleDesc).adapter = pictureAdapter
            loadAfterSaleInfo()
        }
        // The dealing state shows the info text instead of the refusal section and has no picture
        // adapter.
        if (type == TYPE_DEALING) {
            findViewById<ImageView>(R.id.arbitrationIvIcon).setImageResource(R.drawable.order_to_deal)
            findViewById<TextView>(R.id.arbitrationTvState).text = getString(R.string.arbitration_deal_state)
            findViewById<RadiusTextView>(R.id.arbitrationTvCommit).text = getString(R.string.arbitration_cancel_do)
            findViewById<TextView>(R.id.arbitrationTvInfo).visibility = View.VISIBLE
            loadAfterSaleInfo()
        }
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.arbitrationRecycleGoods).layoutManager = linearLayoutManager
        goodsAdapter = object : BaseQuickAdapter<AfterSaleInfo.ResBean.GoodsInfoBean, BaseViewHolder>(R.layout.item_arbitration_goods) {
            override fun convert(helper: BaseViewHolder?, item: AfterSaleInfo.ResBean.GoodsInfoBean?) {
                ImageLoader2.loadImage(helper?.getView(R.id.itemArbitrationIvGoods), item?.goodsImage, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 5)
                helper?.setText(R.id.itemArbitrationTvGoodsTitle, item?.goodsName)
                // A null price falls back to 0.0 before it is formatted to two decimals.
                val money = CommonUtils.formatFenToYuan(item?.realPrice?.toDouble() ?: 0.0, 2)
                helper?.setText(R.id.itemArbitrationTvGoodsMoney, CommonUtils.formatYuanSymbolSpan(money))
                val format = getString(R.string.arbitration_goods_count)
                // The goods count is put into the arbitration_goods_count format string.
                helper?.setText(R.id.itemArbitrationTvGoodsCount, String.format(format, item?.goodsNum))
            }
        }
        findViewById<RecyclerView>(R.id.arbitrationRecycleGoods).adapter = goodsAdapter
    }

    /**
     * 取消部分退款
     */
    fun cancelPartAfterSale() {
        // This request keys the order id as unionOrderId, unlike the other requests, which use
        // orderNumber.
        val body: MutableMap<String, String> = HashMap()
        body["unionOrderId"] = orderId
        val toJson: String = JsonUtils.toJson(body)
        showLoadingDialog("操作中...")
        HttpClient.execute(ApiFactory.getInstance().create(ApiService::class.java)
                .postToPeerUrl(AppConfig.apiHost + "order/cancelPartAfterSale", ApiFactory.getInstance().buildBody(toJson)), object : HttpCallback2 {
            // On failure only the dialog closes and the message is shown; type is unchanged, so
            // the user can tap again.
            override fun httpFail(json: String?, code: Int) {
                dismissDialog()
                toastShort(json)
            }

            override fun httpSuccess(data: String?, position: Int) {
                dismissDialog()
                val fromJson: BaseReseponseBean? = JsonUtils.fromJson(data, BaseReseponseBean::class.java)
                requestDone = true
                // Success needs status "ok"; an unparsable body gives null and falls to the else
                // branch with the fallback message.
                if (fromJson?.status == "ok") {
                    toastShort("撤销成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toastShort(fromJson?.msg ?: "未知错误")
                }
            }
        })
    }

    /**
     * 撤销仲裁
     */
    fun cancelArbitrate() {
        val body: MutableMap<String, String> = HashMap()
        body["orderNumber"] = orderId
        val toJson: String = JsonUtils.toJson(body)
        showLoadingDialog("操作中...")
        HttpClient.execute(ApiFactory.getInstance().create(ApiService::class.java)
                .postToPeerUrl(AppConfig.apiHost + "order/cancelArbitrate", ApiFactory.getInstance().buildBody(toJson)), object : HttpCallback2 {
            override fun httpFail(json: String?, code: Int) {
                dismissDialog()
                toastShort(json)
            }

            override fun httpSuccess(data: String?, position: Int) {
                dismissDialog()
                val fromJson: BaseReseponseBean? = JsonUtils.fromJson(data, BaseReseponseBean::class.java)
                requestDone = true
                if (fromJson?.status == "ok") {
                    toastShort("撤销成功")
                    // Resets the button and type to the refused state before the page finishes
                    // with RESULT_OK.
                    findViewById<RadiusTextView>(R.id.arbitrationTvCommit).text = getString(R.string.arbitration_to_do)
                    type = TYPE_REFUSED
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toastShort(fromJson?.msg ?: "未知错误")
                }
            }
        })
    }

    /**
     * 提交仲裁
     */
    fun submitArbitrate() {
        val body: MutableMap<String, String> = HashMap()
        body["orderNumber"] = orderId
        val toJson: String = JsonUtils.toJson(body)
        showLoadingDialog("操作中...")
        HttpClient.execute(ApiFactory.getInstance().create(ApiService::class.java)
                .postToPeerUrl(AppConfig.apiHost + "order/arbitrate", ApiFactory.getInstance().buildBody(toJson)), object : HttpCallback2 {
            override fun httpFail(json: String?, code: Int) {
                dismissDialog()
                toastShort(json)
            }

            override fun httpSuccess(data: String?, position: Int) {
                dismissDialog()
                val fromJson: BaseReseponseBean? = JsonUtils.fromJson(data, BaseReseponseBean::class.java)
                requestDone = true
                if (fromJson?.status == "ok") {
                    // Switches to the arbitrating state first. The page finishes only when the
                    // dialog reports onClose, so until then the button would send cancelArbitrate.
                    findViewById<RadiusTextView>(R.id.arbitrationTvCommit).text = getString(R.string.arbitration_cancel_do)
                    type = TYPE_ARBITRATING
                    ArbitrationDialog(this@ArbitrationApplyActivity).apply {
                        setOnCloseListener(object : ArbitrationDialog.CloseListener {
                            override fun onClose() {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
                    }.show()
                } else {
                    toastShort(fromJson?.msg ?: "未知错误")
                }
            }
        })
    }

    /**
     * 加载仲裁信息
     */
    @SuppressLint("SetTextI18n")
    fun loadAfterSaleInfo() {
        val body: MutableMap<String, String> = HashMap()
        body["orderNumber"] = orderId
        val toJson: String = JsonUtils.toJson(body)
        // No loading dialog is shown here; the LoadingLayout started in init covers the first
        // load.
        HttpClient.execute(ApiFactory.getInstance().create(ApiService::class.java)
                .postToPeerUrl(AppConfig.apiHost + "order/afterSale/info", ApiFactory.getInstance().buildBody(toJson)), object : HttpCallback2 {
            override fun httpFail(json: String?, code: Int) {
                loadingLayout.stopLoading()
                // The failure view offers a retry that calls this method again.
                showLoadingFailed(R.drawable.not_data_icon, loadingLayout, View.OnClickListener {
                    loadAfterSaleInfo()
                }, "加载数据失败")
            }

            override fun httpSuccess(data: String?, position: Int) {
                loadingLayout.stopLoading()
                val fromJson: AfterSaleInfo? = JsonUtils.fromJson(data, AfterSaleInfo::class.java)
                // If the status is "ok" but res is null, nothing is rendered and no message is
                // shown.
                if (fromJson?.status == "ok") {
                    val bean: AfterSaleInfo.ResBean? = fromJson.res
                    if (bean != null) {
                        shopPhone = bean.shopPhone
                        servicePhone = bean.servicePhone
                        // type is read when the response arrives, not when the request was sent.
                        if (type == TYPE_REFUSED || type == TYPE_ARBITRATING) {
                            // An empty picture list hides the picture header and leaves the grid's
                            // existing data as it was.
                            if (!EmptyUtils.isEmpty(bean.refundPictures)) {
                                findViewById<TextView>(R.id.arbitrationTvPic).visibility = View.VISIBLE
                                pictureAdapter?.setNewData(bean.refundPictures)
                            } else {
                                findViewById<TextView>(R.id.arbitrationTvPic).visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.arbitrationTvReason).text = getString(R.string.arbitration_reason) + bean.refundReason
                            findViewById<TextView>(R.id.arbitrationTvRefuse).text = getString(R.string.arbitration_refuse) + bean.rejectReason
                            // No countdown is shown in these two states.
                            findViewById<TextView>(R.id.arbitrationTvRemainTime).text = ""
                        } else {
                            // The gap between expiry and server time is treated as milliseconds by
                            // the /1000. For example, 93,784,000 gives 93,784 s, then 1,563 min
                            // and 26 h, which shows as 1天2小时3分.
                            val timeLong: Long = bean.expireTime - fromJson.tm
                            var remainSecond: Long = timeLong / 1000
                            // An already expired order shows 0天0小时0分 instead of negative values.
                            if (remainSecond < 0) {
                                remainSecond = 0
                            }
                            val remainMinute: Long = remainSecond / 60
                            val remainHour: Long = remainMinute / 60
                            val day: Long = remainHour / 24
                            val hour: Long = remainHour % 24
                            val minute: Long = remainMinute % 60
                            findViewById<TextView>(R.id.arbitrationTvRemainTime).text = "还剩" + day + "天" + hour + "小时" + minute + "分"
                        }
                        // The fields from here on are filled for every state, while the page
                        // layout decides which of them are visible.
                        goodsAdapter?.setNewData(bean.goodsInfo)
                        findViewById<TextView>(R.id.arbitrationTvInfoReason).text = getString(R.string.arbitration_reason) + bean.refundReason
                        // refundMoney goes through the same two-decimal formatFenToYuan as the
                        // goods prices.
                        findViewById<TextView>(R.id.arbitrationTvInfoMoney).text = getString(R.string.arbitration_money) + CommonUtils.formatFenToYuan(bean.refundMoney, 2)
                        findViewById<TextView>(R.id.arbitrationTvApplyNum).text = getString(R.string.arbitration_apply_num) + bean.refundOrderCount.toString()
                        // The apply time is formatted with the pattern yyyy-MM-dd HH:mm.
                        findViewById<TextView>(R.id.arbitrationTvApplyTime).text = getString(R.string.arbitration_apply_time) + DateUtils.formatTimestampAuto(bean.refundApplyTime, "yyyy-MM-dd HH:mm")
                        findViewById<TextView>(R.id.arbitrationTvRefusedId).text = getString(R.string.arbitration_refused_id) + bean.unionOrderId
                    }
                } else {
                    toastShort(fromJson?.msg ?: "未知错误")
                }
            }
        })
    }

    override fun setListeners() {
        findViewById<RadiusTextView>(R.id.arbitrationTvCommit)
                .setOnClickListener {
                    // The button sends the request that matches the current type; any other value
                    // does nothing.
                    when (type) {
                        TYPE_REFUSED -> {
                            submitArbitrate()
                        }
                        TYPE_DEALING -> {
                            cancelPartAfterSale()
                        }
                        TYPE_ARBITRATING -> {
                            cancelArbitrate()
                        }
                    }
                }
        findViewById<TextView>(R.id.arbitrationTvContactShop)
                .setOnClickListener {
                    // ACTION_DIAL opens the dialer with the shop number filled in and does not
                    // place the call itself.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:${shopPhone}")
                    intent.data = data
                    startActivity(intent)
                }
        findViewById<TextView>(R.id.arbitrationTvContactService)
                .setOnClickListener {
                    // Same dial flow as above, using the service number stored by the load
                    // callback.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:${servicePhone}")
                    intent.data = data
                    startActivity(intent)
                }
    }
}
