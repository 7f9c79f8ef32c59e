/*
 * Builds and sends a refund request for one order, chosen from the order's line items. The flow
 * starts when init reads the order id and loadData fetches the order detail. On success, every
 * item is selected and a preview request is sent. Later preview requests follow from count changes
 * and select-all clicks are handled locally, until btnSure sends the final apply. Both request
 * types go through submitRefund and return to httpSuccess with the same request code. The shared
 * applyPreview flag tells the two apart: a preview response updates the shown amount, while an
 * apply response closes the screen.
 */
package com.draravia.ydd.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiService
import api.AppConfig
import callback.HttpCallback2
import callback.HttpClient
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.commlib.utils.StatusBarUtils
import com.draravia.commlib.utils.StringUtils
import com.draravia.commlib.widget.LoadingLayout
import com.draravia.fruit.bean.RefundBean
import com.draravia.fruit.eventbus.OrderDetailEventBus
import com.draravia.ydd.R
import com.draravia.ydd.adapter.order.ApplyRefunAdapter
import com.draravia.ydd.bean.YddOrderDetailsBean
import org.greenrobot.eventbus.EventBus
import app.json.JsonUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draravia.ydd.widget.ImageUploadView
import app.network.ApiFactory
import toast.ToastUtils2
import app.ui.AppSession

/**
 * 申请售后
 */
class ApplyRefundActivity : BaseActivity(), HttpCallback2 {
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
    private val cbSelectAll: CheckBox get() = findViewById(R.id.cbSelectAll)
    private val tvRefundAmount: TextView get() = findViewById(R.id.tvRefundAmount)
    private val btnSure: View get() = findViewById(R.id.btnSure)
    private val etReason: EditText get() = findViewById(R.id.etReason)
    private val uploadView: ImageUploadView get() = findViewById(R.id.uploadView)

    private var loadingLayout: LoadingLayout? = null

    private var adapter: ApplyRefunAdapter? = null

    /**
     * Holds adapter positions of the selected items, not ids; buildSubOrders and the submit check
     * read it.
     */
    private var selectList: MutableList<Int> = ArrayList()

    /**
     * Tracks the select-all toggle only; the initial auto-selection in httpSuccess does not set
     * it.
     */
    private var selectAll = false

    private var orderId = ""

    private var orderDetails: YddOrderDetailsBean? = null

    /**
     * This is set just before each submitRefund call and read in httpSuccess, so it must match the
     * most recent request.
     */
    private var applyPreview = false//是否为申请预览

    override fun init() {
        initTitleBar("申请退款", true)

        // The activity requires this extra; a missing bundle or id throws here.
        orderId = intent.extras!!.getString(EXTRAS_ORDER_ID)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        StatusBarUtils.getStatusBarStyleWithDefault(this)
        adapter = ApplyRefunAdapter()

        recyclerView.adapter = adapter
        loadingLayout = findView(R.id.loading_frame)
        loadingLayout!!.startLoading()
        loadData()
    }


    /**
     * The response arrives in httpSuccess or httpFail with REQUEST_DETAIL.
     */
    private fun loadData() {
        val params = JsonUtils.toJson(hashMapOf<String, Any>("orderId" to orderId))
        HttpClient.request(
            ApiFactory.getInstance().create(ApiService::class.java)
                .postToUrl(AppConfig.baseUrl + "order/xhbOrderDetail", ApiFactory.getInstance().createRequestBody(params)),
            this,
            REQUEST_DETAIL
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_apply_refund


    @SuppressLint("SetTextI18n")
    override fun setListeners() {
        mBackImageView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Any item count change asks the server for a fresh refund total, using a placeholder
        // reason.
        adapter?.setListener(object : ApplyRefunAdapter.OnRefundCountChangeListener {
            override fun onCountChanged() {
                applyPreview = true
                submitRefund("预览退款信息")
            }
        })



        // Toggles every adapter item and rebuilds selectList from scratch, so no index is ever
        // listed twice.
        cbSelectAll.setOnClickListener {
            //全选和取消全选操作
            if (selectAll) {//取消全选
                selectList.clear()
                selectAll = false

                for (index in adapter!!.data.indices) {
                    var select = adapter!!.data[index]
                    select.isSelect = false
                }
                // Deselecting clears the amount locally without a server call.
                tvRefundAmount.text = "¥0"
            } else {//全选
                selectAll = true
                selectList.clear()

                for (index in adapter!!.data.indices) {
                    var select = adapter!!.data[index]
                    select.isSelect = true
                    selectList.add(index)
                }
                // Selecting all shows the order's realPayPrice directly instead of requesting a
                // preview, so orderDetails must already be loaded.
                tvRefundAmount.text =
                    "¥${CommonUtils.formatFenToYuan(orderDetails!!.res!!.realPayPrice, 2)}"
            }
            adapter!!.notifyDataSetChanged()
        }

        btnSure.setOnClickListener {
            val inputContent = etReason.text.toString()
            val reason = inputContent.trim()

            // The checks run in order: at least one item selected, then a non-blank trimmed
            // reason, then at most 120 characters.
            if (selectList.size < 1) {
                ToastUtils2.show(this@ApplyRefundActivity, "请选择退款的商品")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(reason)) {
                ToastUtils2.show(this@ApplyRefundActivity, "请输入退款原因")
                return@setOnClickListener
            }
            if (reason.length > 120) {
                ToastUtils2.show(this@ApplyRefundActivity, "退款原因只能输入120字")
                return@setOnClickListener
            }
            // Marking this as a real application makes the response finish the screen.
            applyPreview = false
            submitRefund(reason)
        }


    }

    /**
     * Each call shows a loading dialog, which is dismissed in httpSuccess or httpFail for
     * REQUEST_APPLY.
     */
    private fun submitRefund(reason: String) {
        showLoadingDialog("正在处理...")

        val thumbList = ArrayList<Any>()
        val imagePath = uploadView.getUploadPath()
        if (imagePath.size > 0) {
            for (i in imagePath.indices) {
                thumbList.add(imagePath[i])
            }
        }


        // applyPreview goes out as 1 for a preview and 2 for a real application; the other flags
        // are fixed.
        val map = hashMapOf<String, Any>(
            "applyPreview" to if (applyPreview) 1 else 2,
            "refundType" to 1,
            "orderId" to orderId,
            "subOrders" to buildSubOrders(),
            "reason" to reason,
            "userId" to AppSession.getUserId(),
            "autoRefund" to 1
        )

        // imageUrl is sent only when at least one upload path exists.
        if (thumbList.size > 0) {
            map["imageUrl"] = thumbList
        }


        val params = JsonUtils.toJson(map)

        // The literal 1 equals REQUEST_APPLY, which is how httpSuccess and httpFail route this
        // response.
        HttpClient.request(
            ApiFactory.getInstance().create(ApiService::class.java)
                .postToSecondaryUrl(AppConfig.guoyuanHost + "refund/v2/apply", ApiFactory.getInstance().createRequestBody(params)),
            this,
            1
        )

    }


    /**
     * Only results with REQUEST_APPLY and RESULT_OK are passed to uploadView, and data is assumed
     * non-null there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_APPLY == requestCode && Activity.RESULT_OK == resultCode) {
            uploadView.uploadImage(data!!)
        }
    }

    /**
     * The dialog is dismissed for every response, including the detail load, which showed no
     * dialog.
     */
    override fun httpSuccess(response: String?, requestCode: Int) {
        dismissDialog()

        if (REQUEST_APPLY == requestCode) {
            val result = JsonUtils.fromJson(response, RefundBean::class.java)
            if (result != null && "ok" == result.status) {
                // For a preview, the label shows the server's refundTotal rather than a locally
                // computed sum.
                if (applyPreview) {
                    val data = result.res
                    val refundFee = data.refundTotal

                    tvRefundAmount.text = "¥${CommonUtils.formatFenToYuan(refundFee, 2)}"
                } else {
                    // The event is posted before finishing, so other order screens can refresh.
                    EventBus.getDefault().post(OrderDetailEventBus())
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                ToastUtils2.show(
                    this, result?.msg
                )
            }
        } else if (REQUEST_DETAIL == requestCode) {
            // Parsed result is kept in orderDetails because select-all later reads realPayPrice
            // from it.
            loadingLayout!!.stopLoading()
            orderDetails = JsonUtils.fromJson(response, YddOrderDetailsBean::class.java)
            if (orderDetails != null && "ok" == orderDetails!!.status) {
                adapter!!.setNewData(orderDetails?.res?.goodsInfo)

                // All items start selected, so the first preview covers the whole order.
                for (index in 0 until adapter!!.data.size) {
                    adapter!!.data[index].isSelect = true
                    selectList.add(index)
                }
                applyPreview = true
                submitRefund("预览退款信息")
            } else {
                showLoadingFailed(
                    R.drawable.not_data_icon,
                    loadingLayout,
                    View.OnClickListener { loadData() },
                    orderDetails?.msg
                )
            }
        }
    }

    /**
     * Each selected position becomes one map of refundNum and subOrderId; for example, selectList
     * [0, 2] yields two entries read from adapter items 0 and 2.
     */
    private fun buildSubOrders(): List<Map<String, Any>> {
        val list = arrayListOf<Map<String, Any>>()

        var mapSub: Map<String, Any>
        for (i in selectList.indices) {
            mapSub = hashMapOf(
                "refundNum" to adapter!!.data[selectList[i]].goodsSelectNum,
                "subOrderId" to adapter!!.data[selectList[i]].unionOrderId
            )
            list.add(mapSub)
        }
        return list
    }

    /**
     * An apply failure only shows a toast and keeps the form; a detail failure shows the error
     * view, which retries loadData.
     */
    override fun httpFail(message: String?, i: Int) {
        if (i == REQUEST_APPLY) {
            dismissDialog()

            ToastUtils2.show(
                this, message
            )
        } else if (i == REQUEST_DETAIL) {
            showLoadingFailed(
                R.drawable.not_data_icon,
                loadingLayout,
                View.OnClickListener { loadData() },
                message
            )
        }
    }

    /**
     * Sums rawPrice over the selected positions and formats the total with formatFenToYuan to 2
     * decimals, prefixed with ¥; an empty selection gives a total of 0.0.
     */
    private fun getSelectedTotal(): String {
        var total = 0.0
        if (selectList.size > 0) {
            for (i in selectList.indices) {
                total += adapter!!.data[selectList[i]].rawPrice
            }
        }
        return "¥${CommonUtils.formatFenToYuan(total, 2)}"
    }

    companion object {
        const val EXTRAS_ORDER_ID = "extras.orderId"//订单ID
        /**
         * This code is shared by the refund request and by the result routed to uploadView in
         * onActivityResult.
         */
        const val REQUEST_APPLY = 1
        const val REQUEST_DETAIL: Int = 2
    }

    /**
     * The back key returns RESULT_OK like the title-bar back button and consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
