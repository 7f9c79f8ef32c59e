/*
 * Shows a paged grid of gifts, the user's balance and a recharge button, and loads the gift list
 * from the server when the fragment starts. init binds the views, starts the loading spinner,
 * shows the balance from the session, wires the recharge button and then calls getGiftData.
 * getGiftData sends a JSON request on an IO thread and then, on the main thread, builds the pager
 * adapter, one dot per page of eight gifts, and a page listener that moves the highlighted dot.
 * Gift taps and recharge taps are passed on to listeners the host sets through the two setters; if
 * a listener is null, its event is dropped.
 */
package com.draravia.fruit.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.GiftAnimLoader
import app.dialog2.RechargeDialog
import app.json.JsonUtils
import app.network.CacheConfig
import app.network.ApiService
import app.ui.AppSession
import api.AppApiService
import api.AppConfig
import com.draravia.commlib.base.BaseFragment
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.SizeUtils
import com.draravia.commlib.widget.LoadingLayout
import com.draravia.fruit.adapter.AdapterGiftPager
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import toast.ToastUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.parseResponse
import log.LogUtils

class GiftFragment: BaseFragment() {
    /**
     * Sent as gift_type in the request; nothing in this class changes it from 1.
     */
    private var giftType = 1
    private var giftSelectListener: GiftSelectListener? = null
    private lateinit var viewPager: ViewPager

    private lateinit var moneyCountView: TextView
    private lateinit var rechargeView: TextView
    private lateinit var indicatorLayout: LinearLayout
    private var rechargeListener: RechargeListener? = null
    private lateinit var loadingLayout: LoadingLayout
    private var unLock = false

    companion object {
        /**
         * Puts the flag in the fragment arguments, which Android keeps when it recreates the
         * fragment; init reads it back under the same "unLock" key.
         */
        fun newInstance(unLock: Boolean) = GiftFragment().apply {
            arguments = Bundle().apply {
                putBoolean("unLock",unLock)

            }
        }
    }

    fun setRechargeListener(listener: RechargeListener) {
        this.rechargeListener = listener
    }

    fun setGiftSelectListener(listener: GiftSelectListener) {
        this.giftSelectListener = listener
    }

    override fun init() {
        // With no arguments bundle, such as when the fragment is created without newInstance, the
        // flag falls back to false.
        unLock = arguments?.getBoolean("unLock") ?: false
        viewPager = findView(com.fruitgarden.qiqiwan.R.id.viewPagerGift)
        moneyCountView = findView(com.fruitgarden.qiqiwan.R.id.giftTvMoneyCount)
        rechargeView = findView(com.fruitgarden.qiqiwan.R.id.giftTvRecharge)
        indicatorLayout = findView(com.fruitgarden.qiqiwan.R.id.llIndicator)

        loadingLayout = findView(R.id.loading_frame)
        loadingLayout.startLoading()

        // The balance is read from the session once, here, and is not refreshed after a recharge.
        moneyCountView.text = AppSession.getUserInfo().common.meng_blance.toString()
        rechargeView.setOnClickListener {
            // requireActivity throws when the fragment is detached, so the click does nothing in
            // that state.
            if (activity != null) {
                RechargeDialog.showWithType(requireActivity(), 3)
                rechargeListener?.onRechargeClick()
            }
        }

        getGiftData()
    }


    /**
     * 加载礼物数据
     */
    private fun getGiftData() {
        val map = HashMap<String, Any>()

        map["gift_type"] = giftType

        map["second_id"] = 1
        val data = JsonUtils.toJson(map)

        // The request is built on the main thread, so the results below can touch views directly
        // once withContext returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {

                // The network call runs on the IO dispatcher, and the coroutine resumes on Main
                // with its result.
                val result = withContext(Dispatchers.IO) {
                    CacheConfig.apiClient.createCustomService(AppApiService::class.java, AppConfig.URL)
                        .getGiftList(ApiService.toRequestBody(data))
                }
                // The spinner stops as soon as a response arrives, before parsing; if parsing
                // throws, the catch block replaces it with the failure view.
                loadingLayout.stopLoading()
                val resultBean: GiftListBean =
                    parseResponse(GiftListBean::class.java, result)
                // A gift list is shown only when the status is "ok" and res is present; otherwise
                // the server's msg is shown as a toast.
                if (resultBean.status == "ok" && resultBean.res != null) {
                    val list = resultBean.res.gift_list
                    // A null or empty gift list shows the not-found toast, and the pager and
                    // indicator are left unset.
                    if (!EmptyUtils.isEmpty(list)) {
                        // Hands the whole list to the animation loader before the pager is built.
                        GiftAnimLoader.getInstance().downloadGifts(list)
                        val adapterGiftPager = AdapterGiftPager(
                            list,
                            object : AdapterGiftPager.GiftSelectListener {
                                override fun onGiftSelected(giftBean: GiftListBean.ResBean.GiftBean) {
                                    giftSelectListener?.onGiftSelected(giftBean)
                                }
                            })
                        // Ceiling division by eight gifts per page: 17 gifts gives (17 + 7) / 8 =
                        // 3 pages, 16 gives 2, and a non-empty list always gives at least 1.
                        val pageCount = (list.size + 7) / 8
                        // A single page needs no dots, so the indicator row is hidden.
                        if (pageCount == 1) {
                            indicatorLayout.visibility = View.GONE
                        } else {
                            indicatorLayout.visibility = View.VISIBLE
                            for (i in 0 until pageCount) {
                                // Each dot is an 8dp square with an 8dp left margin.
                                val indicator = View(context)
                                val params = LinearLayout.LayoutParams(
                                    SizeUtils.dpToPxByDensity(context, 8f),
                                    SizeUtils.dpToPxByDensity(context, 8f)
                                )
                                params.leftMargin =
                                    SizeUtils.dpToPxByDensity(context, 8f)
                                indicator.layoutParams = params
                                // The pager opens on page 0, so the first dot starts out selected.
                                if (i == 0) {
                                    indicator.setBackgroundResource(R.drawable.indicator_select)
                                } else {
                                    indicator.setBackgroundResource(R.drawable.indicator_unselect)
                                }
                                indicatorLayout.addView(indicator)
                            }
                        }
                        viewPager.adapter = adapterGiftPager
                        viewPager.addOnPageChangeListener(object :
                            ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            // Repaints every dot so that only the one at the new page index is
                            // selected; the other two callbacks do nothing.
                            override fun onPageSelected(position: Int) {
                                for (i in 0 until pageCount) {
                                    val indicator = indicatorLayout.getChildAt(i)
                                    if (i == position) {
                                        indicator.setBackgroundResource(R.drawable.indicator_select)
                                    } else {
                                        indicator.setBackgroundResource(R.drawable.indicator_unselect)
                                    }
                                }
                            }

                            override fun onPageScrollStateChanged(state: Int) {

                            }
                        })
                    } else {
                        ToastUtils2.show("未找到礼物数据")
                    }
                } else {
                    ToastUtils2.show(resultBean.msg)
                }
            } catch (e: Throwable) {
                // Network or parsing failures both land here, and tapping the failure view calls
                // getGiftData again to retry.
                loadingLayout.failedLoading(
                    R.drawable.not_data_icon, object : LoadingLayout.onClickListener {
                    override fun onClick() {
                        getGiftData()
                    }
                },
                    "数据加载失败"
                )
                LogUtils.log("GiftSelectDialog",e.message)
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragmeng_gift
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets the host react after the recharge dialog has been opened.
     */
    interface RechargeListener {
        fun onRechargeClick()
    }

    /**
     * Receives the gift the user taps in the pager.
     */
    interface GiftSelectListener {
        fun onGiftSelected(gift: GiftListBean.ResBean.GiftBean)
    }
}
