/*
 * Shows a bottom-sheet dialog with a two-row, horizontally scrolling grid of gifts, the user's
 * balance and a recharge button, and sends the chosen gift as a chat message. onCreateView binds
 * the views and the balance, then setUiBeforShow runs init, which builds the adapter and starts
 * loadGiftList to fill it from the network. Tapping a card marks it as the only selected gift, and
 * tapping its send button dismisses the dialog and calls httpService.sendGiftMsg. The shared
 * canSendGift flag keeps a second send from starting until the first one has called back, and the
 * result goes to the OnGiftSendListener.
 */
package com.draravia.fruit.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiService
import api.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.draravia.ydd.bean.mine.UserInfoBean
import com.draravia.ydd.evenbus.UpUserEvenBus
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import com.tencent.qcloud.tim.uikit.bean.GiftListBean.ResBean.GiftBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.service.HttpCallback
import com.tencent.qcloud.tim.uikit.service.HttpService
import com.flyco.dialog.widget.base.BottomBaseDialog
import app.network.ApiFactory
import app.network.CacheConfig
import org.greenrobot.eventbus.EventBus
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.parseResponse
import app.dialog2.RechargeDialog
import toast.ToastUtils2
import app.ui.AppSession

/**
 * giftType is only used as the gift_type request parameter in loadGiftList, and listener gets the
 * send result.
 */
class GiftSelectRecycleDialog(
    private val httpService: HttpService,
    private var activity: Activity,
    private var listener: OnGiftSendListener,
    private val giftType: Int,
) :
    BottomBaseDialog<GiftSelectRecycleDialog>(activity) {
    lateinit var recyclerViewGift: RecyclerView
    lateinit var tvMoneyCount: TextView
    lateinit var tvRecharge: TextView
    lateinit var mAdapter: BaseQuickAdapter<GiftBean, BaseViewHolder>
    /**
     * Replaces the listener used by any send callbacks that arrive after this call.
     */
    fun setListener(listener: OnGiftSendListener) {
        this.listener = listener
    }
    /**
     * Uses the lateinit views bound in onCreateView, so it must run after them, which is why
     * setUiBeforShow calls it.
     */
    private fun init() {
        tvRecharge.setOnClickListener {
            RechargeDialog.showWithType(activity, 3)
            dismiss()
        }
        mAdapter = object :
            BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_gift_select) {
            // Each card shows the name, the price with a unit suffix in two places, and the
            // picture, with goods_item_bg as placeholder and error image; only giftTvSend is
            // registered for child clicks.
            override fun convert(holder: BaseViewHolder?, bean: GiftBean?) {
                holder?.setText(R.id.giftTvName,bean?.gift_name)
                holder?.setText(R.id.giftTvPriceSelect,bean?.gift_price.toString()+"萌币")
                holder?.setText(R.id.giftTvPrice,bean?.gift_price.toString()+"萌币")
                ImageLoader2.load(
                    holder?.getView<ImageView>(R.id.giftIv),
                    bean?.gift_picture,
                    R.drawable.goods_item_bg,
                    R.drawable.goods_item_bg,
                    0
                )
                holder?.addOnClickListener(R.id.giftTvSend)
                // Selected and unselected cards set each of the three layouts to opposite
                // visibility, so only one look shows at a time.
                if (bean?.isSelect == true) {
                    holder?.setGone(R.id.giftRlSelect,true)
                    holder?.setGone(R.id.giftRlUnSelectBottom,false)
                    holder?.setGone(R.id.giftRlSelectBottom,true)
                } else {
                    holder?.setGone(R.id.giftRlSelect,false)
                    holder?.setGone(R.id.giftRlUnSelectBottom,true)
                    holder?.setGone(R.id.giftRlSelectBottom,false)
                }
            }
        }
        // A child click only comes from the send button, so this is the send path; the gift is
        // read from the adapter at the clicked position.
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if(canSendGift){
                dismiss()
                // Cleared before the request and set back in both callbacks, so taps on this or
                // any other dialog instance are ignored while a send is pending.
                canSendGift=false
                val info: MessageInfo =
                    MessageInfoUtil.buildGiftMessage(mAdapter.data[position] as GiftBean)
                httpService.sendGiftMsg(
                    info,
                    object : HttpCallback {
                        override fun httpFail(data: String, code: Int) {
                            canSendGift=true
                            listener.onSendFailListener(data,code)
                        }
                        override fun httpSuccess(data: String, code: Int) {
                            // Posts UpUserEvenBus on success so subscribers can refresh user data,
                            // since the balance changes after a gift is sent.
                            EventBus.getDefault().post(UpUserEvenBus())
                            canSendGift=true
                            listener.onSendSucListener(mAdapter.data[position] as GiftBean, data, code)
                        }
                    })
            }

        }
        // Sets isSelect to true for the tapped index and false for every other, so exactly one
        // gift is selected, then redraws the whole list.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            for(i in mAdapter.data.indices){
                (mAdapter.data[i] as GiftBean).setSelect(position==i)
            }
            mAdapter.notifyDataSetChanged()
        }
        // With two spans and horizontal orientation the grid has two rows and fills column by
        // column, so five gifts take three columns, with positions 0 and 1 in the first.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.orientation= LinearLayoutManager.HORIZONTAL
        recyclerViewGift.layoutManager = layoutManager
        recyclerViewGift.adapter = mAdapter
        loadGiftList()
    }
    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_select, null)
        recyclerViewGift=view.findViewById(R.id.recyclerViewGift)
        tvMoneyCount=view.findViewById(R.id.giftTvMoneyCount)
        tvRecharge=view.findViewById(R.id.giftTvRecharge)
        // The balance is read from the session once, when the view is created, and is not
        // refreshed while the dialog stays open.
        val resBean: UserInfoBean.ResBean = AppSession.getUserInfo()
        val common: UserInfoBean.ResBean.CommonBean = resBean.common
        tvMoneyCount.setText(common.getMeng_blance().toString())
        return view
    }
    override fun setUiBeforShow() {
        init()
    }
    interface OnGiftSendListener{
        fun onSendSucListener(gift: GiftBean, data: String, code: Int)
        fun onSendFailListener(data: String, code: Int)
    }
    /**
     * canSendGift lives in the companion, so one flag is shared by every dialog instance in the
     * process.
     */
    companion object {
        // Blocks further sends until the pending gift request has finished
        var canSendGift=true
        fun show3(
            httpService: HttpService,
            activity: Activity,
            listener: OnGiftSendListener,
            giftType: Int
        ) {
            GiftSelectRecycleDialog(httpService, activity, listener, giftType).show()
        }
    }
    fun loadGiftList() {
        // Sends gift_type from the constructor and a fixed second_id of 1 as a JSON body.
        val map = HashMap<String, Any>()
        map["gift_type"] = giftType
        map["second_id"] = 1
        val jsonParams = JsonUtils.toJson(map)
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The request runs on the IO dispatcher, and parsing and adapter updates run back
                // on Main.
                val result = withContext(Dispatchers.IO) {
                    CacheConfig.serviceFactory.createCustomService(AppApiService::class.java, AppConfig.URL).getGiftList(
                        ApiFactory.getInstance().createJsonBody(jsonParams)
                    )
                }
                val bean: GiftListBean = parseResponse(
                    GiftListBean::class.java,
                    result
                )
                val res: GiftListBean.ResBean? = bean.res
                // The list is shown only when status is "ok" and res is present; otherwise the
                // server's msg is shown as a toast.
                if (bean.status == "ok"&&res!=null) {
                    val gift_list = res.gift_list
                    if(!EmptyUtils.isEmpty(gift_list)){
                        // Preselects the first gift so a fresh list always has one selected card;
                        // an empty list is shown with none.
                        gift_list[0].setSelect(true)
                    }
                    mAdapter.setNewData(gift_list)
                } else {
                    ToastUtils2.show(BaseApplication.getContext(), bean.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show(BaseApplication.getContext(), "网络请求失败")
            }
        }
    }

}
