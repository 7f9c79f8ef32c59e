/*
 * Shows a gift picker for the user named by the toUid argument, together with the current balance,
 * the recipient's name and avatar, a quantity popup and a give button. init binds the views and
 * shows the balance cached in AppSession. It then starts two coroutines on the Main dispatcher:
 * loadUserInfo fills the recipient header, and loadGiftData fills the ViewPager and its dot
 * indicators. A gift click sets tmpGiftBean and the popup sets giftNum, and the give button passes
 * both to OnGiftSendListener; the code here never sends a request for the gift itself. Opening the
 * rule dialog, the profile page or the recharge dialog also calls OnDismissListener, so the host
 * can close its container.
 */
package com.draravia.fruit.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import com.draravia.commlib.base.BaseFragment
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.utils.SizeUtils
import com.draravia.fruit.adapter.AdapterGiftNewPager
import com.draravia.fruit.http.UikitHttp
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftNewList
import app.dialog7.GiftRuleDialog
import app.network.ApiService
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.LogUtils
import com.zyyoona7.popup.EasyPopup
import app.dialog2.RechargeDialog
import toast.ToastUtils2
import app.ui.RouteHelper
import app.ui.AppSession

class GiftNewFragment : BaseFragment() {

    companion object {
        /**
         * toUid goes into the arguments bundle under "toUid", and init reads it back from there.
         */
        fun newInstance(toUid: String): GiftNewFragment {
            val fragment = GiftNewFragment()
            val args = Bundle()
            args.putString("toUid", toUid)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewPagerGift: ViewPager
    private lateinit var giftTvMoneyCount: TextView
    private lateinit var giftTvRecharge: LinearLayout
    private lateinit var llIndicator: LinearLayout
    /**
     * Quantity passed with the selected gift. It starts at 1, and the popup only ever sets it to
     * 99, 18, 9 or 1.
     */
    private var giftNum = 1
    /**
     * Set to the first gift once the list loads, then replaced on each adapter click. The give
     * button checks isInitialized, so taps before the load finishes are ignored.
     */
    private lateinit var tmpGiftBean: GiftNewList.Gift
    private var toUid = ""

    private var dismissListener: OnDismissListener? = null
    private var giftSendListener: OnGiftSendListener? = null

    /**
     * Built on first access by calling ApiServiceFactory.
     */
    private val apiService: AppApiService by lazy(ApiServiceFactory)


    /**
     * Built once on first tap of the quantity row. If activity is null at that moment, height is
     * null and the lazy value stays null for good, which turns every numDialog?. call into a
     * no-op.
     */
    private val numDialog: EasyPopup? by lazy {
        val height = activity?.resources?.getDimension(R.dimen.dp_120)?.toInt()

        height?.let {
            EasyPopup(activity)
                .setContentView(R.layout.dialog_voicechatroom_gift_num)
                .setOutsideTouchable(true)
                .setWidth(activity?.resources?.getDimension(R.dimen.dp_48)!!.toInt())
                .setHeight(it)
                .setFocusable(true)
                .apply()

        }
    }

    /**
     * Posts gift_type 1 and second_id 1, passing the map straight to toRequestBody. A toast
     * appears when the result fails, when res or gift_list is empty, or when anything throws.
     */
    private fun loadGiftData() {
        val param = HashMap<String, Int>()
        param["gift_type"] = 1
        param["second_id"] = 1

        // Because the launch uses Dispatchers.Main, the view changes after the request run on the
        // UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val giftListResult = apiService.getNewGiftList(ApiService.toRequestBody(param))
                if (giftListResult.isSuccess) {
                    if (!EmptyUtils.isEmpty(giftListResult.res)) {
                        if (!EmptyUtils.isEmpty(giftListResult.res.gift_list)) {
                            val datas = giftListResult.res.gift_list
                            // The first gift is preselected so that give works without any tap.
                            tmpGiftBean = datas[0]
                            val adapter = AdapterGiftNewPager(
                                datas,
                                object : AdapterGiftNewPager.OnGiftClickListener {
                                    override fun onGiftClick(giftBean: GiftNewList.Gift) {
                                        tmpGiftBean = giftBean
                                    }
                                })
                            // One dot per eight gifts, rounded up: 8 gifts give 1 dot, 9 give 2,
                            // 17 give 3. An empty list never reaches this line, so count is at
                            // least 1.
                            val count: Int = (datas.size + 7) / 8
                            if (count == 1) {
                                llIndicator.visibility = View.GONE
                            } else {
                                llIndicator.visibility = View.VISIBLE
                                // Each dot is an 8dp square with an 8dp left margin. Dot 0 starts
                                // selected to match page 0.
                                for (i in 0 until count) {
                                    val indicator = View(context)
                                    val layoutParams: LinearLayout.LayoutParams =
                                        LinearLayout.LayoutParams(
                                            SizeUtils.dpToPxByDensity(
                                                context,
                                                8f
                                            ), SizeUtils.dpToPxByDensity(
                                                context,
                                                8f
                                            )
                                        )
                                    layoutParams.leftMargin =
                                        SizeUtils.dpToPxByDensity(context, 8f)
                                    indicator.layoutParams = layoutParams
                                    if (i == 0) {
                                        indicator.setBackgroundResource(R.drawable.indicator_select)
                                    } else {
                                        indicator.setBackgroundResource(R.drawable.indicator_unselect)
                                    }
                                    llIndicator.addView(indicator)
                                }
                            }
                            viewPagerGift.adapter = adapter
                            viewPagerGift.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int
                                ) {

                                }

                                // Every dot is repainted so that only the dot at position shows
                                // the selected drawable. This relies on llIndicator holding count
                                // children built above.
                                override fun onPageSelected(position: Int) {
                                    for (i in 0 until count) {
                                        val indicator = llIndicator.getChildAt(i)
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
                            ToastUtils2.showShort("未找到礼物数据")
                        }
                    } else {
                        ToastUtils2.showShort("未找到礼物数据")
                    }
                } else {
                    ToastUtils2.showLong(giftListResult.msg)
                }
            } catch (e: Throwable) {
                LogUtils.e("GiftSelectDialog", e.message)
                ToastUtils2.showShort("网络请求失败")
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragmeng_new_gift
    }

    @SuppressLint("SetTextI18n")
    override fun init() {

        // A missing argument becomes an empty string, and loadUserInfo then returns without a
        // request.
        toUid = arguments?.getString("toUid") ?: ""
        viewPagerGift = findView(R.id.viewPagerGift)
        giftTvMoneyCount = findView(R.id.giftTvMoneyCount)
        giftTvRecharge = findView(R.id.giftTvRecharge)
        llIndicator = findView(R.id.llIndicator)

        // The balance comes from the session's cached user and is not refreshed by this fragment.
        var json = AppSession.getUserInfo()
        giftTvMoneyCount.text = "${json.getCommon().meng_blance}"

        loadUserInfo()

        // Nothing happens until a gift exists, or when no send listener is set. Otherwise the
        // current gift and giftNum are passed on.
        findView<LinearLayout>(R.id.fragment_gift_give_button).setOnClickListener {
            if (!::tmpGiftBean.isInitialized) return@setOnClickListener
            giftSendListener?.onGiftSelected(tmpGiftBean, giftNum)
        }
        findView<ImageView>(R.id.fragment_gift_title_see).setOnClickListener {
            // The rule dialog is shown first, and then the host is told to dismiss.
            GiftRuleDialog(context).show()
            if (dismissListener != null) {
                dismissListener!!.onDismiss()
            }
        }

        findView<TextView>(R.id.fragment_gift_info).setOnClickListener {
            // This opens the profile of the toUid from the arguments, then notifies the host.
            RouteHelper.openUserDetailPage(activity, toUid)
            if (dismissListener != null) {
                dismissListener!!.onDismiss()
            }
        }

        //金币不足
        giftTvRecharge.setOnClickListener {
            activity?.let {
                // The recharge dialog receives UikitHttp.toUid, not this fragment's toUid, with 3
                // passed unchanged.
                RechargeDialog.showWithPayFor(
                    it,
                    3,
                    UikitHttp.toUid
                )
            }
            if (dismissListener != null) {
                dismissListener!!.onDismiss()
            }
        }

        val flNum = findView<LinearLayout>(R.id.fragment_gift_num)
        val fragmentGiftNumItem = findView<TextView>(R.id.fragment_gift_num_item)

        //数字键盘
        flNum.setOnClickListener {
            // Each tap sets the four option listeners again, which replaces the earlier ones with
            // the same behavior. Each option sets giftNum and the "X" label before dismissing.
            numDialog?.findViewById<TextView>(R.id.dialog_gift_num_one)?.setOnClickListener {
                giftNum = 99
                fragmentGiftNumItem.text = "X99"
                numDialog?.dismiss()
            }
            numDialog?.findViewById<TextView>(R.id.dialog_gift_num_two)?.setOnClickListener {
                giftNum = 18
                fragmentGiftNumItem.text = "X18"
                numDialog?.dismiss()
            }

            numDialog?.findViewById<TextView>(R.id.dialog_gift_num_three)?.setOnClickListener {
                giftNum = 9
                fragmentGiftNumItem.text = "X9"
                numDialog?.dismiss()
            }
            numDialog?.findViewById<TextView>(R.id.dialog_gift_num_four)?.setOnClickListener {
                giftNum = 1
                fragmentGiftNumItem.text = "X1"
                numDialog?.dismiss()
            }
            // The popup is anchored to flNum, shifted 30px right and 170dp up, so it opens above
            // the row.
            numDialog?.showAsDropDown(
                flNum,
                30,
                SizeUtils.dpToPxByDensity(context, -170f)
            )
        }

        // The gift list loads last, after every click listener is in place.
        loadGiftData()
    }

    /**
     * Only one dismiss listener is held, and a later call replaces it.
     */
    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Only one send listener is held. Without one, the give button does nothing.
     */
    fun setOnGiftSendListener(listener: OnGiftSendListener) {
        giftSendListener = listener
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * count is the giftNum at tap time, so it is one of 1, 9, 18 or 99.
     */
    interface OnGiftSendListener {
        fun onGiftSelected(gift: GiftNewList.Gift, count: Int)
    }


    /**
     * Fetches the recipient's details and, on success, fills in the nickname and the avatar, using
     * head_portrait while loading and on error. A failed result or a thrown error shows a long
     * toast.
     */
    private fun loadUserInfo() {
        if (TextUtils.isEmpty(toUid)) return;

        val hashMap = HashMap<String, String>()
        hashMap["uid"] = toUid
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Unlike loadGiftData, the map is first turned into a JSON string with
                // JsonUtils.toJson, giving a body of {"uid": toUid}.
                var jsonObject = ApiService.toRequestBody(JsonUtils.toJson(hashMap))
                val response = apiService.getUserDetail(jsonObject)
                if (response.isSuccess) {
                    //礼物中心，礼物对象信息
                    val response = response.res
                    findView<TextView>(R.id.chatroom_gift_name).text = response.nickname

                    ImageLoader2.load(
                        findView<ImageView>(R.id.chatroom_gift_title_avater),
                        response.avatar,
                        R.drawable.head_portrait,
                        R.drawable.head_portrait,
                        -1
                    )
                } else {
                    ToastUtils2.showLong(response.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.showLong("网络请求失败")
            }
        }
    }

    /**
     * Only delegates to super, and no extra cleanup happens here.
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }
}
