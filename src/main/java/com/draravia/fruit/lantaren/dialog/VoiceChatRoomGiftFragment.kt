/*
 * Shows a paged gift picker for a voice chat room, with the user's balance and a recharge link
 * above it. init reads the unlock flag, binds the views, shows the session balance and wires the
 * recharge link, then calls loadGiftData. loadGiftData fetches the gift list off the main thread
 * and fills the ViewPager. It also builds one indicator dot per page of eight gifts and keeps the
 * dots in step with page swipes. Gift taps and recharge taps are passed to listeners that the host
 * sets through the two setters.
 */
package com.draravia.fruit.lantaren.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import api.AppConfig
import app.account.GiftAnimLoader
import app.dialog2.RechargeDialog
import app.json.JsonUtils
import log.LogUtils
import app.network.ApiFactory
import app.network.CacheConfig
import toast.ToastUtils2
import app.ui.AppSession
import com.fruitgarden.qiqiwan.R
import com.draravia.commlib.base.BaseFragment
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.SizeUtils
import com.draravia.commlib.widget.LoadingLayout
import com.draravia.fruit.adapter.AdapterGiftPager
import com.draravia.ydd.bean.mine.UserInfoBean
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.parseResponse

class VoiceChatRoomGiftFragment: BaseFragment() {
    private lateinit var viewPagerGift: ViewPager
    private lateinit var moneyCountText: TextView
    private lateinit var rechargeText: TextView
    private lateinit var indicatorLayout: LinearLayout
    /**
     * Sent as gift_type in every gift-list request; nothing here changes it from 1.
     */
    private var giftType: Int = 1
    /**
     * Null until the host calls setOnGiftSelectListener; while null, gift taps are dropped.
     */
    private var giftSelectListener: GiftSelectListener? = null
    private var rechargeListener: RechargeClickListener? = null

    private lateinit var loadingLayout: LoadingLayout

    /**
     * Filled from the "unLock" argument in init, defaulting to false when no arguments were set.
     */
    private var unlocked: Boolean = false

    companion object {
        /**
         * Puts the flag in the arguments Bundle so init can read it back under the same "unLock"
         * key.
         */
        fun newInstance(unLock: Boolean): VoiceChatRoomGiftFragment {
            val dialog = VoiceChatRoomGiftFragment()
            val bundle = Bundle()
            bundle.putBoolean("unLock", unLock)
            dialog.arguments = bundle
            return dialog
        }
    }

    // 设置充值点击监听器
    fun setOnRechargeClickListener(listener: RechargeClickListener) {
        this.rechargeListener = listener
    }
    // 设置礼物选择监听器
    fun setOnGiftSelectListener(listener: GiftSelectListener) {
        this.giftSelectListener = listener
    }
    override fun getLayoutId(): Int {
        return com.draravia.ydd.R.layout.fragmeng_chatroom_gift
    }

    /**
     * Views are bound before startLoading and loadGiftData, because the coroutine in loadGiftData
     * writes to them.
     */
    override fun init() {
        unlocked = arguments?.getBoolean("unLock") ?: false

        viewPagerGift = findView(R.id.viewPagerGift) as ViewPager
        moneyCountText = findView(R.id.giftTvMoneyCount) as TextView
        rechargeText = findView(R.id.giftTvRecharge) as TextView
        indicatorLayout = findView(R.id.llIndicator) as LinearLayout
        loadingLayout = findView(com.draravia.ydd.R.id.loading_frame) as LoadingLayout

        loadingLayout.startLoading()

        // The balance is read from the session once, when the fragment initialises.
        val userInfo: UserInfoBean.ResBean = AppSession.getUserInfo()
        val common: UserInfoBean.ResBean.CommonBean = userInfo.common
        moneyCountText.text = common.meng_blance.toString()

        rechargeText.setOnClickListener {
            // Checks that the fragment is attached before calling requireActivity, which throws
            // when there is no activity.
            if (activity != null) {
                RechargeDialog.showWithType(requireActivity(), 3)
                rechargeListener?.onRechargeClick()
            }
        }

        loadGiftData()
    }

    /**
     * Builds a JSON body, runs the request on the IO dispatcher and handles the reply back on
     * Main. On success it sets up the pager and dots; on any throwable it shows a failed state
     * whose retry calls this method again.
     */
    private fun loadGiftData() {
        val params: MutableMap<String, Any> = HashMap()
        params["gift_type"] = this.giftType
        params["second_id"] = 1
        val requestBody: String = JsonUtils.toJson(params)
        // Launched on Main, so every view update after withContext runs on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val jsonData: String = withContext(Dispatchers.IO) {
                    val apiService = CacheConfig.serviceFactory.createCustomService(AppApiService::class.java, AppConfig.URL)
                    apiService.getGiftList(ApiFactory.getBodyBuilder().toRequestBody(requestBody))
                }
                // Stops the spinner as soon as a reply arrives, before parsing, so a non-ok status
                // or an empty list also hides it.
                loadingLayout.stopLoading()
                val resultBean: GiftListBean = parseResponse(GiftListBean::class.java, jsonData)
                // Needs both status "ok" and a non-null res; otherwise the server's msg is
                // toasted.
                if (resultBean.status == "ok" && resultBean.res != null) {
                    val resBean: GiftListBean.ResBean = resultBean.res

                    val giftList = resBean.gift_list
                    if (!EmptyUtils.isEmpty(giftList)) {
                        // Starts fetching animation assets for the listed gifts before the pager
                        // is shown.
                        GiftAnimLoader.getInstance().downloadGifts(giftList)
                        // 初始化滚动礼物列表
                        val adapterGiftPager = AdapterGiftPager(
                            giftList,
                            object : AdapterGiftPager.GiftSelectListener {
                                // Forwards the tapped gift to the host listener, if one is set.
                                override fun onGiftSelected(giftBean: GiftListBean.ResBean.GiftBean) {
                                    if (giftSelectListener != null) {
                                        giftSelectListener!!.onGiftSelected(giftBean)
                                    }
                                }
                            })

                        // Ceiling division at eight gifts per page: 17 gifts give (17+7)/8 = 3
                        // pages, 8 gifts give 1 page and 1 gift gives 1 page.
                        val pageCount: Int = (giftList.size + 8 - 1) / 8

                        // With one page the dot row is hidden and no dots are added.
                        if (pageCount == 1) {
                            indicatorLayout.visibility = View.GONE
                        } else {
                            indicatorLayout.visibility = View.VISIBLE
                            //滚动列表指示器
                            for (i in 0 until pageCount) {
                                // Each dot is 8dp square with an 8dp left margin; dot 0 starts
                                // selected to match the pager's first page.
                                val indicator = View(context)
                                val params = LinearLayout.LayoutParams(
                                    SizeUtils.dpToPxByDensity(
                                        context,
                                        8F
                                    ), SizeUtils.dpToPxByDensity(context, 8F)
                                )
                                params.leftMargin =
                                    SizeUtils.dpToPxByDensity(context, 8F)
                                indicator.layoutParams = params
                                if (i == 0) {
                                    indicator.setBackgroundResource(com.draravia.ydd.R.drawable.indicator_select)
                                } else {
                                    indicator.setBackgroundResource(com.draravia.ydd.R.drawable.indicator_unselect)
                                }
                                indicatorLayout.addView(indicator)
                            }
                        }

                        viewPagerGift.adapter = adapterGiftPager

                        // Only onPageSelected does work; the other two callbacks are empty.
                        viewPagerGift.addOnPageChangeListener(object :
                            ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {

                            }

                            override fun onPageSelected(position: Int) {
                                // Repaints every dot so only the current page's dot is selected,
                                // using child i of indicatorLayout as dot i.
                                for (i in 0 until pageCount) {
                                    val indicator: View =
                                        indicatorLayout.getChildAt(i)
                                    if (i == position) {
                                        indicator.setBackgroundResource(com.draravia.ydd.R.drawable.indicator_select)
                                    } else {
                                        indicator.setBackgroundResource(com.draravia.ydd.R.drawable.indicator_unselect)
                                    }
                                }//end for
                            }

                            override fun onPageScrollStateChanged(state: Int) {

                            }
                        })
                    } else {
                        // Reached when the reply is ok but the gift list is empty.
                        ToastUtils2.show("未找到礼物数据")
                    }
                } else {
                    ToastUtils2.show(resultBean.msg)
                }
            } catch (tr: Throwable) {
                // Any throwable from the request, the parsing or the view setup lands here. It
                // replaces the content with a failed state whose click reloads the data.
                loadingLayout.failedLoading(com.draravia.ydd.R.drawable.not_data_icon, object : LoadingLayout.onClickListener {
                    override fun onClick() {
                        loadGiftData()
                    }
                },"数据加载失败")
                LogUtils.e("GiftSelectDialog", tr.message)
                ToastUtils2.show("网络请求失败")
            }
        }

    }

    private val giftApi: AppApiService by lazy {
        CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL)
    }

    /**
     * Implemented by the host to receive the gift picked in the pager.
     */
    interface GiftSelectListener {
        fun onGiftSelected(giftBean: GiftListBean.ResBean.GiftBean)
    }

    /**
     * Implemented by the host; called after the recharge dialog is shown.
     */
    interface RechargeClickListener {
        fun onRechargeClick()
    }
}
