/*
 * Builds a gift-sending dialog that shows the user's two balances, one gift page in a ViewPager,
 * the recipient's nickname and avatar fetched by uid, and a popup for picking a count of 1, 9, 18
 * or 99. The pager adapter reports the picked gift into tmpGiftBean, and the send button or the
 * adapter's deselect callback then passes that gift and giftNum to the caller's GiftSelectListener
 * and closes the dialog. onCreateView must run before setUiBeforShow, because the latter uses
 * rechargeView, which the former assigns. With the code-tips flag on, a mask that swallows every
 * touch covers the dialog and the count popup never opens.
 */
package app.dialog7

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import api.AppConfig
import app.dialog2.RechargeDialog
import app.json.JsonUtils
import app.network.ApiService
import app.network.CacheConfig
import app.pager.GiftPageItem
import app.ui.AppSession
import toast.ToastUtils2
import com.zyyoona7.popup.EasyPopup
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.utils.SizeUtils
import com.draravia.corelib.smarttablayout.SmartTabLayout
import com.draravia.fruit.lantaren.dialog.FragmentGiftPagerAdapter
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftNewList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class GiftDialog : BaseDialog<GiftDialog> {

    interface GiftSelectListener {
        fun onGiftSelected(gift: GiftNewList.Gift, count: Int)
    }

    companion object Launcher {
        /**
         * Opens the dialog with both the tips and code-tips flags off.
         */
        fun show19(activity: Activity, uid: String, listener: GiftSelectListener) {
            GiftDialog(activity, uid, false, false, listener).show()
        }

        /**
         * Passes isShowBubbly on as the tips flag and isOpenGreet as the code-tips flag, in that
         * order.
         */
        fun show2(
            activity: Activity,
            uid: String,
            isShowBubbly: Boolean,
            isOpenGreet: Boolean,
            listener: GiftSelectListener
        ) {
            GiftDialog(activity, uid, isShowBubbly, isOpenGreet, listener).show()
        }
    }

    private var listener: GiftSelectListener?
    private val uid: String
    /**
     * Set only by the pager adapter's onGiftSelected, so it stays uninitialised until a gift is
     * picked.
     */
    private lateinit var tmpGiftBean: GiftNewList.Gift
    /**
     * Starts at 1 and changes only through the count popup.
     */
    private var giftNum = 1
    private var activity: Activity
    private val showTips: Boolean
    private val showCodeTips: Boolean

    private val apiService by lazy {
        CacheConfig.retrofitClient.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }

    // 充值
    lateinit var rechargeView: LinearLayout

    /**
     * Built on first use and then reused, so its option views are the same each time the count
     * button is tapped.
     */
    private val giftNumPopup by lazy {
        EasyPopup(context)
            .setContentView(R.layout.dialog_voicechatroom_gift_num)
            .setFocusAndOutsideEnable(true)
            .setWidth(context.resources.getDimension(R.dimen.dp_48).toInt())
            .setHeight(context.resources.getDimension(R.dimen.dp_120).toInt())
            .setBackgroundDimEnable(true)
            .apply()
    }

    constructor(
        activity: Activity,
        uid: String,
        isShowTips: Boolean = false,
        isShowCodeTips: Boolean = false,
        listener: GiftSelectListener
    ) : super(activity) {
        this.activity = activity
        this.uid = uid
        this.listener = listener
        this.showTips = isShowTips
        this.showCodeTips = isShowCodeTips
    }

    /**
     * One decimal place with at least one integer digit, so 1.2345 becomes "1.2".
     */
    private fun formatCount(count: Float): String {
        val df = DecimalFormat("##0.0")
        return df.format(count)
    }

    override fun onCreateView(): View {
        // 横屏适配
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Scales the dialog width to 0.5 in landscape, and the width is left unchanged in
            // portrait.
            widthScale(0.5f)
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_voicechatroom_gift, null)

        view.findViewById<SmartTabLayout>(R.id.chatroom_smarttablayout).setCustomTabView(
            R.layout.dialog_voicechatroom_gift_title_view,
            R.id.tv_left_tab
        )

        rechargeView = view.findViewById(R.id.giftTvRecharge)

        // 提示文案
        val tvDesc = view.findViewById<TextView>(R.id.giftTvDescInfo)
        // A fixed three-part prompt whose middle word is shown in red between two black parts.
        tvDesc.text = Html.fromHtml("<font color=\"#000000\">给她送一杯</font>" +
                "<font color=\"#FF2400\">咖啡</font>" +
                "<font color=\"#000000\">解乏才可继续聊天！</font>")

        if (showCodeTips) {
            val mask = view.findViewById<RelativeLayout>(R.id.giftTvMaskInfo)
            mask.visibility = View.VISIBLE
            // With the mask shown, the window gets no background colour and no dimming, so only
            // the mask's own look covers what is behind the dialog.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0f)
            // TouchBlocker consumes every event, so taps on the mask never reach the views beneath
            // it.
            view.findViewById<RelativeLayout>(R.id.giftTvMaskInfo).setOnTouchListener(TouchBlocker())
        }

        // 余额显示
        val info = AppSession.getUserInfo()
        val moneyCount: String
        // The check is on the printed length, so any balance of 1000 or more is shown in units of
        // 10000; 12345 becomes 1.2345, then "1.2W", while 999 stays "999".
        if (info.common.meng_blance.toString().length >= 4) {
            val wCount = info.common.meng_blance.toFloat() / 10000f
            moneyCount = formatCount(wCount) + "W"
        } else {
            moneyCount = info.common.meng_blance.toString()
        }
        view.findViewById<TextView>(R.id.giftTvMoneyCount).text = moneyCount

        val info1 = AppSession.getUserInfo()
        val goldCount: String
        if (info1.common.pea_blance.toString().length >= 4) {
            val wGold = info1.common.pea_blance.toFloat() / 10000f
            goldCount = formatCount(wGold) + "W"
        } else {
            goldCount = info1.common.pea_blance.toString()
        }
        view.findViewById<TextView>(R.id.giftTvGold).text = goldCount

        // 赠送按钮
        view.findViewById<LinearLayout>(R.id.voice_chatroom_give_button).setOnClickListener {
            // Sends the gift last reported through the pager's onGiftSelected, with the count
            // chosen in the popup, or 1 if none was chosen.
            if (!::tmpGiftBean.isInitialized) return@setOnClickListener
            listener?.onGiftSelected(tmpGiftBean, giftNum)
            dismiss()
        }

        view.findViewById<ImageView>(R.id.gift_title_see).setOnClickListener {
            app.dialog7.GiftRuleDialog(context).show()
        }

        // The pager holds a single page with a null second argument.
        val fragments = ArrayList<GiftPageItem>()
        fragments.add(GiftPageItem("礼物", null))

        view.findViewById<ViewPager>(R.id.viewPagerInfo).adapter = FragmentGiftPagerAdapter(
            activity, showCodeTips, fragments,
            object : FragmentGiftPagerAdapter.OnGiftSelectListener {
                override fun onGiftSelected(giftBean: GiftNewList.Gift) {
                    tmpGiftBean = giftBean
                }

                // Sends the current tmpGiftBean, not the giftBean argument, along with giftNum,
                // and closes the dialog.
                override fun onGiftDeselected(giftBean: GiftNewList.Gift) {
                    listener?.onGiftSelected(tmpGiftBean, giftNum)
                    dismiss()
                }
            })

        // Attached only after the adapter is set, so the tab layout can read the pages from it.
        view.findViewById<SmartTabLayout>(R.id.chatroom_smarttablayout)
            .setViewPager(view.findViewById(R.id.viewPagerInfo))

        loadSenderInfo()
        return view
    }

    fun loadSenderInfo() {
        // With no uid, no request is made and the name and avatar views keep their layout
        // defaults.
        if (TextUtils.isEmpty(uid)) return
        val params = HashMap<String, String>()
        params["uid"] = uid
        // Runs on the main thread so the result can be written to views directly; the suspend call
        // to getUserDetail does the waiting.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val requestBody = ApiService.toRequestBody(JsonUtils.toJson(params))
                val response = apiService.getUserDetail(requestBody)
                // On a failed response the server's message is shown as a toast and the views are
                // left as they are.
                if (response.isSuccess) {
                    findViewById<TextView>(R.id.chatroom_gift_name).text = response.res.nickname
                    ImageLoader2.loadImage(
                        findViewById<ImageView>(R.id.chatroom_gift_title_avater),
                        response.res.avatar, R.drawable.head_portrait, R.drawable.head_portrait, -1
                    )
                } else {
                    ToastUtils2.show(response.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // 充值入口
        rechargeView.setOnClickListener {
            // Opens the recharge dialog with the fixed code 3 and this uid, then closes this
            // dialog.
            RechargeDialog.showWithPayFor(activity, 3, uid)
            dismiss()
        }

        // 选择数量
        findViewById<LinearLayout>(R.id.dialog_gift_num).setOnClickListener {
            // Reading the lazy property creates the popup here, if it does not exist yet, before
            // its content view is used below.
            giftNumPopup
            // 99
            giftNumPopup.getContentView().findViewById<TextView>(R.id.dialog_gift_num_one).setOnClickListener {
                // Each option sets giftNum, writes the matching "X" label on the count button and
                // closes the popup; the listeners are set again on every tap, which replaces the
                // earlier ones.
                giftNum = 99; findViewById<TextView>(R.id.dialog_gift_num_item).text = "X99"; giftNumPopup.dismiss()
            }
            // 18
            giftNumPopup.getContentView().findViewById<TextView>(R.id.dialog_gift_num_two).setOnClickListener {
                giftNum = 18; findViewById<TextView>(R.id.dialog_gift_num_item).text = "X18"; giftNumPopup.dismiss()
            }
            // 9
            giftNumPopup.getContentView().findViewById<TextView>(R.id.dialog_gift_num_three).setOnClickListener {
                giftNum = 9; findViewById<TextView>(R.id.dialog_gift_num_item).text = "X9"; giftNumPopup.dismiss()
            }
            // 1
            giftNumPopup.getContentView().findViewById<TextView>(R.id.dialog_gift_num_four).setOnClickListener {
                giftNum = 1; findViewById<TextView>(R.id.dialog_gift_num_item).text = "X1"; giftNumPopup.dismiss()
            }
            // With the mask shown, tapping the count button still sets the listeners but never
            // opens the popup.
            if (!showCodeTips) {
                // Anchored below the count button, shifted 30 px to the right and 170 dp upward,
                // so the popup appears above the button.
                giftNumPopup.showAsDropDown(findViewById<LinearLayout>(R.id.dialog_gift_num), 30, SizeUtils.dp2px(context, -170f))
            }
        }
    }

    /**
     * Returns true for every touch, so the view it is attached to consumes all events.
     */
    private class TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
    }
}
