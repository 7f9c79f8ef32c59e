/*
 * Shows a dialog that fetches a gift list over the network, lays it out as swipeable pages with an
 * indicator bar, and sends the tapped gift as a chat gift message. showDialog builds and shows the
 * dialog. onCreateView binds the views and shows the balance. setUiBeforShow then sets the
 * landscape width, wires the recharge button and calls getGiftData. getGiftData fills the pager
 * and indicator on the main thread. A selected gift is sent through httpService, and the outcome
 * goes to GiftSendListener; the companion flag canSend is shared by every instance and reset to
 * true whichever way the send ends.
 */
package com.draravia.fruit.dialog

import android.app.Activity
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import api.AppConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.SizeUtils
import com.draravia.fruit.adapter.AdapterGiftPager
import com.draravia.fruit.http.UikitHttp
import com.draravia.ydd.R
import com.draravia.ydd.evenbus.UpUserEvenBus
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import com.tencent.qcloud.tim.uikit.bean.GiftListBean.ResBean.GiftBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.service.HttpCallback
import com.tencent.qcloud.tim.uikit.service.HttpService
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtils
import network.parseResponse
import org.greenrobot.eventbus.EventBus
import app.dialog2.RechargeDialog
import app.network.ApiFactory
import app.network.CacheConfig
import toast.ToastUtils2
import app.ui.AppSession

/**
 * giftType is used twice: as the gift_type request field and again when building the outgoing gift
 * message.
 */
class GiftSelectDialog(
    private var httpService: HttpService,
    private var activity: Activity,
    listener: GiftSendListener,
    private var giftType: Int
) : BaseDialog<GiftSelectDialog>(activity) {
    private lateinit var viewPagerGift: ViewPager
    private lateinit var giftTvMoneyCount: TextView
    private lateinit var giftTvRecharge: TextView
    private lateinit var llIndicator: LinearLayout
    /**
     * Held as a nullable copy of the constructor argument so the send callbacks call it with a
     * safe call.
     */
    private var listener: GiftSendListener? = listener

    companion object {
        /**
         * Lives in the companion, so one value is shared by all dialogs; this class only ever sets
         * it back to true, on both send success and failure.
         */
        var canSend: Boolean = true
        fun showDialog(
            httpService: HttpService,
            activity: Activity,
            listener: GiftSendListener,
            giftType: Int
        ) {
            val dialog = GiftSelectDialog(httpService, activity, listener, giftType)
            dialog.show()
        }
    }

    /**
     * setUiBeforShow and getGiftData read these lateinit views, so they must run after this method
     * or Kotlin throws on access. The balance text is read once here and is not refreshed while
     * the dialog stays open.
     */
    override fun onCreateView(): View {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_select, null)
        viewPagerGift = view.findViewById(R.id.viewPagerGift)
        giftTvMoneyCount = view.findViewById(R.id.giftTvMoneyCount)
        giftTvRecharge = view.findViewById(R.id.giftTvRecharge)
        llIndicator = view.findViewById(R.id.llIndicator)
        giftTvMoneyCount.text = AppSession.getUserInfo().common.meng_blance.toString()
        return view
    }

    fun getGiftData() {
        val map = HashMap<String, Any>()
        map["gift_type"] = giftType
        // second_id is sent as a fixed 1 on every request.
        map["second_id"] = 1
        val json = JsonUtils.toJson(map)

        // The coroutine starts on Main so all view changes below run on the UI thread, while the
        // request itself is moved to IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result =
                    withContext(Dispatchers.IO) {
                        val service = CacheConfig.client
                            .createCustomService(
                                AppApiService::class.java,
                                AppConfig.URL
                            )
                        val bodyJson = ApiFactory.getInstance().createRequestBody(json)
                        service.getGiftList(bodyJson)
                    }
                val response =
                    network.parseResponse(GiftListBean::class.java, result) as GiftListBean
                val json = response.res
                // Both an "ok" status and a non-null res are required; anything else shows the
                // server's msg.
                if (response.status == "ok" && json != null) {
                    val giftList = json.gift_list
                    if (!EmptyUtils.isEmpty(giftList)) {
                        val giftPager = AdapterGiftPager(giftList, object : AdapterGiftPager.GiftSelectListener {
                            override fun onGiftSelected(selectedGift: GiftBean) {
                                val giftMessage = MessageInfoUtil.buildGiftMessage(selectedGift,giftType)
                                httpService.sendGiftMsg(giftMessage,object : HttpCallback{
                                    override fun httpFail(data: String, code: Int) {
                                        canSend=true
                                        listener?.onSendFailListener(data,code)
                                    }

                                    override fun httpSuccess(data: String, code: Int) {
                                        // On success the user-refresh event is posted before
                                        // canSend is reset and the listener is told.
                                        EventBus.getDefault().post(UpUserEvenBus())
                                        canSend=true
                                        listener?.onSendSucListener(selectedGift,data,code)
                                    }
                                })
                                // The dialog closes right after the send is started, so the result
                                // reaches the caller only through listener.
                                dismiss()
                            }

                        })
                        // eight gifts per page, rounded up
                        var pagerCount = (giftList.size + 7) / 8
                        // Worked example: 8 gifts give (8+7)/8 = 1 page and the indicator is
                        // hidden; 17 gifts give 24/8 = 3 pages, so three 47dp by 2dp bars are
                        // added with the first marked selected. An empty list never reaches here.
                        if (pagerCount==1){
                            llIndicator.visibility= View.GONE
                        }else{
                            llIndicator.visibility= View.VISIBLE
                            for (i in 0 until pagerCount) {
                                val view=View(context)
                                view.layoutParams= LinearLayout.LayoutParams(
                                    SizeUtils.dpToPxByDensity(context,47f),
                                    SizeUtils.dpToPxByDensity(context,2f))
                                if (i==0){
                                    view.setBackgroundResource(R.drawable.indicator_select)
                                }else{
                                    view.setBackgroundResource(R.drawable.indicator_unselect)
                                }
                                llIndicator.addView(view)
                            }
                        }
                        viewPagerGift.adapter = giftPager
                        viewPagerGift.addOnPageChangeListener(object :
                            ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(p0: Int) {}

                            override fun onPageScrolled(
                                p0: Int,
                                p1: Float,
                                p2: Int
                            ) {
                            }

                            // p0 is the zero-based page index; every bar is restyled so only the
                            // one at p0 shows as selected. For example, landing on the third of
                            // three pages selects bar 2.
                            override fun onPageSelected(p0: Int) {
                                for (i2 in 0 until  pagerCount){
                                    var view=llIndicator.getChildAt(i2)
                                    if (i2==p0){
                                        view.setBackgroundResource(R.drawable.indicator_select)
                                    }else{
                                        view.setBackgroundResource(R.drawable.indicator_unselect)
                                    }
                                }
                            }

                        })
                    } else {
                        ToastUtils2.show("未找到礼物数据")
                    }
                } else {
                    ToastUtils2.show(response.msg)
                }
            } catch (e: Throwable) {
                LogUtils.log("GiftSelectDialog", e.message)
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    override fun setUiBeforShow() {
        val resources = context.resources
        val configuration = resources.configuration
        // In landscape the dialog is limited to half the screen width.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScale(0.5f)
        }
        giftTvRecharge.setOnClickListener {
            // Opens the recharge dialog for UikitHttp.toUid and closes this one.
            RechargeDialog.showWithPayFor(activity, 3,UikitHttp.toUid)
            dismiss()
        }

        // The gift list is requested each time this runs, after the views and listeners are ready.
        getGiftData()
    }

    /**
     * Receives the send outcome along with the raw response data and code.
     */
    interface GiftSendListener {
        fun onSendSucListener(gift: GiftBean, data: String, code: Int)
        fun onSendFailListener(data: String, code: Int)
    }
}
