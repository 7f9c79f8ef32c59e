/*
 * A ViewPager adapter that builds one page view per GiftPageItem. Pages whose title exactly
 * matches either of two fixed strings inflate the gift layout and load the gift list from the
 * network; every other page inflates the knapsack layout. For a gift page, bindGiftView finds the
 * inner pager and indicator row, then loadGiftData fetches the list on the main dispatcher,
 * preselects the first gift, installs an AdapterVoiceChatRoomGiftPager and draws one dot per page
 * of eight gifts. Selection changes from that inner adapter are forwarded to the
 * OnGiftSelectListener passed to the constructor.
 */
package com.draravia.fruit.lantaren.dialog

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.SizeUtils
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftNewList
import api.AppApiService
import api.AppConfig
import toast.ToastUtils2
import app.network.ApiService
import app.network.CacheConfig
import app.account.GiftAnimLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pager.GiftPageItem
import log.LogUtils

class FragmentGiftPagerAdapter(
    activity: Activity?,
    private val isShowTips: Boolean,
    var pagerItems: List<GiftPageItem?>?,
    listener: OnGiftSelectListener
) : PagerAdapter() {

    /**
     * Receives gift selection changes, both the automatic preselection of the first loaded gift
     * and events forwarded from the inner gift pager.
     */
    interface OnGiftSelectListener {
        fun onGiftSelected(giftBean: GiftNewList.Gift)
        fun onGiftDeselected(giftBean: GiftNewList.Gift)
    }

    /**
     * A null activity throws NullPointerException here, at construction.
     */
    private var activity: Activity = activity!!
    private var listener: OnGiftSelectListener = listener

    /**
     * Created on the first loadGiftData call and reused for later requests from this adapter.
     */
    private val apiService by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }

    /**
     * Assigned by bindGiftView from the most recently inflated gift page and read by loadGiftData
     * once the response arrives.
     */
    private lateinit var viewPagerGift: ViewPager
    private lateinit var llgiftIndicator: LinearLayout

    private lateinit var llGiftTitleClose: LinearLayout
    private lateinit var giftTitleTxt: TextView

    /**
     * A null list counts as zero pages; otherwise there is one page per entry, null entries
     * included.
     */
    override fun getCount() = pagerItems?.let {
        it.size
    }?:0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (pagerItems!![position] == null) return super.instantiateItem(container, position)
        // Uses exact string equality on the title, so a null title falls through to the knapsack
        // layout.
        val inflate =
            if (pagerItems!![position]!!.getTitle().equals("礼物") ||
                pagerItems!![position]!!.getTitle().equals("小姐姐累了")
            ) {
                // Each gift page that is instantiated runs bindGiftView, which starts its own gift
                // list request.
                LayoutInflater.from(container.context)
                    .inflate(R.layout.fragmeng_gift_common, null).also { bindGiftView(it) }
        }else {
                LayoutInflater.from(container.context)
                    .inflate(R.layout.fragmeng_knapsack_common, null)
            }
        // The inflated view itself is returned as the page key, which isViewFromObject matches by
        // identity.
        container.addView(inflate)
        return inflate
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Not called by PagerAdapter. Each call builds a new fragment from the item; it returns null
     * only for a null list and throws for a null entry.
     */
    fun getItem(position: Int): Fragment? {
        return pagerItems?.let { it[position]!!.createFragment() }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pagerItems!![position]!!.getTitle()
    }

    /**
     * 加载礼物列表数据
     */
    private fun loadGiftData() {
        // Both request fields are sent as 1 after ApiService.toRequestBody serializes the map.
        val map = hashMapOf<String, Int>(
            "gift_type" to 1,
            "second_id" to 1
        )
        // Runs on the main dispatcher, so the views can be updated directly after the suspend call
        // returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = apiService.getNewGiftList(
                    ApiService.toRequestBody(
                        map
                    )
                )

                // There are three outcomes: a failed response shows its message, a null or empty
                // list shows a not-found toast, and anything else is displayed.
                if (response.isSuccess) {
                    if (!EmptyUtils.isNull(response.res) && !EmptyUtils.isEmpty(response.res.gift_list)) {
                        GiftAnimLoader.getInstance().downloadNewGifts(response.res.gift_list)
                        // The first gift is reported as selected before the user taps anything.
                        listener?.onGiftSelected(response.res.gift_list[0])
                        val adapterVoiceChatRoomGiftPager =
                            AdapterVoiceChatRoomGiftPager(response.res.gift_list,
                                object :
                                    AdapterVoiceChatRoomGiftPager.GiftClickListener {
                                    override fun onGiftSelected(giftBean: GiftNewList.Gift) {
                                        listener?.onGiftSelected(giftBean)
                                    }
                                    override fun onGiftDeselected(giftBean: GiftNewList.Gift) {
                                        listener?.onGiftDeselected(giftBean)
                                    }
                                })
                        // Only set when isShowTips is true; otherwise filterType keeps the inner
                        // adapter's default.
                        if (isShowTips) {
                            adapterVoiceChatRoomGiftPager.filterType = 5
                        }

                        //礼物分页
                        val pageSize = 8
                        val totalCount = response.res.gift_list.size
                        // Ceiling division: 17 gifts give (17+7)/8 = 3 pages, 16 give 2, and 8
                        // give 1. Zero cannot occur because an empty list was rejected above.
                        val pageCount = (totalCount + pageSize - 1) / pageSize
                        if (pageCount == 1) {
                            llgiftIndicator.visibility = View.GONE
                        } else {
                            llgiftIndicator.visibility = View.VISIBLE
                            //init indicator
                            for (i in 0 until pageCount) {
                                // Each page gets an 8dp square dot with 4dp margins on both sides.
                                // Only the first dot starts in the selected style.
                                val view = View(activity)
                                val layoutParams = LinearLayout.LayoutParams(
                                    SizeUtils.dpToPxByDensity(activity, 8f),
                                    SizeUtils.dpToPxByDensity(activity, 8f)
                                )
                                layoutParams.leftMargin =
                                    SizeUtils.dpToPxByDensity(activity, 4f)
                                layoutParams.rightMargin =
                                    SizeUtils.dpToPxByDensity(activity, 4f)
                                view.layoutParams = layoutParams
                                if (i == 0) {
                                    view.setBackgroundResource(R.drawable.indicator_select)
                                } else {
                                    view.setBackgroundResource(R.drawable.indicator_unselect)
                                }
                                llgiftIndicator.addView(view)
                            }
                        }

                        // The dots are added before paging begins, so onPageSelected finds a child
                        // for every page index.
                        viewPagerGift.setAdapter(adapterVoiceChatRoomGiftPager)
                        viewPagerGift.addOnPageChangeListener(object :
                            ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            // Repaints every dot and marks only the one at the new position. This
                            // relies on the first pageCount children of the row being the dots in
                            // page order.
                            override fun onPageSelected(position: Int) {
                                for (i in 0 until pageCount) {
                                    val view =
                                        llgiftIndicator.getChildAt(i)
                                    if (i == position) {
                                        view.setBackgroundResource(R.drawable.indicator_select)
                                    } else {
                                        view.setBackgroundResource(R.drawable.indicator_unselect)
                                    }
                                }
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        })
                    } else ToastUtils2.showToast("未找到礼物数据")
                } else ToastUtils2.showMessage(response.msg)
            } catch (e: Throwable) {
                // Any throwable, including network and parsing errors, is logged under this tag
                // and shown to the user as a generic failure toast.
                LogUtils.error("GiftSelectDialog", e.message)
                ToastUtils2.showToast("网络请求失败")
            }
        }
    }

    /**
     * The pager and indicator fields are assigned before loadGiftData is called. Its coroutine is
     * dispatched, so it only runs after this method has returned.
     */
    private fun bindGiftView(view: View) {
        viewPagerGift = view.findViewById(R.id.giftViewpager)
        llgiftIndicator = view.findViewById(R.id.llgiftIndicator)
        loadGiftData()
        llGiftTitleClose =view.findViewById(R.id.llGiftTitleClose)
        giftTitleTxt = view.findViewById(R.id.giftTitleTxt)
        llGiftTitleClose.visibility = View.GONE
        // The text is parsed as HTML so the font tag colors part of the message.
        giftTitleTxt.text = Html.fromHtml(
            "非本家族达人需送<font color=#FF2400>任意1个礼物</font>才可解锁文字和连麦"
        )
    }
}
