/*
 * A bottom sheet that lists top-up packages for "meng" in a three-column grid and passes the
 * chosen package to a payment-type dialog. onCreateView inflates the layout, binds the views and
 * shows the balance cached in AppSession. setUiBeforShow then builds the adapter and calls
 * fetchMengGoods. That call loads the packages off the main thread and then updates the balance
 * and the list on it. The views and the adapter are lateinit, so fetchMengGoods can only run after
 * both setup methods have run.
 */
package com.draravia.fruit.dialog

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.CommonUtils
import com.draravia.fruit.bean.MengGoodsBean
import com.draravia.ydd.R
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import com.draravia.ydd.bean.mine.UserInfoBean

import app.dialog2.PayTypeSelectDialog
import api.AppApiService
import api.AppConfig
import com.flyco.dialog.widget.base.BottomBaseDialog
import toast.ToastUtils2
import app.network.ApiFactory
import app.network.CacheConfig
import app.json.JsonUtils
import app.ui.AppSession
import network.parseResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated(message = "弃用，使用v2版本" , replaceWith = ReplaceWith("RechargeMengDialogV2"))
class RechargeMengDialog(private var activity: Activity) : BottomBaseDialog<RechargeMengDialog>(activity) {

    companion object {
        /**
         * The Int parameter is ignored; each call builds a new dialog and shows it.
         */
        fun show4(activity: Activity, i: Int) {
            RechargeMengDialog(activity).show()
        }

    }

    private lateinit var llRule: LinearLayout

    private lateinit var tvMengNum: TextView

    private lateinit var recyclerViewCharge: RecyclerView

    private lateinit var tvChargeRule: TextView

    private lateinit var mAdapter: BaseQuickAdapter<MengGoodsBean.ResBean.ListBean, BaseViewHolder>

     /**
      * Sends a JSON body with gift_type and second_id both set to 1. On success it replaces the
      * cached balance shown by onCreateView with the server's meng_blance.
      */
     fun fetchMengGoods() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("gift_type", 1)
        hashMap.put("second_id", 1)
        val data = JsonUtils.toJson(hashMap)

        // The request runs on Dispatchers.IO and the view updates resume on the main thread, where
        // touching tvMengNum and mAdapter is allowed.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val strR = withContext(Dispatchers.IO) {
                    CacheConfig.apiClient.createCustomService(
                        AppApiService::class.java,
                        AppConfig.URL
                    ).getMengGoodsList(ApiFactory.getInstance().createJsonBody(data))
                }
                // The raw result is cast to String before parsing. A non-String result throws
                // ClassCastException, which falls into the catch below.
                val resultBean = parseResponse(MengGoodsBean::class.java, strR as String)
                val res = resultBean.res
                // Both a status of "ok" and a non-null res are required. Otherwise the server's
                // msg is toasted and the list keeps whatever data it had.
                if (resultBean.status == "ok" && res != null) {
                    tvMengNum.text =  res.meng_blance.toString()
                    mAdapter.setNewData(res.list)
                } else {
                    ToastUtils2.show(BaseApplication.getAppContext(), resultBean.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show(BaseApplication.getAppContext(), "网络请求失败")
            }
        }
    }

    override fun onCreateView(): View {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_charge_meng_select, null)
        llRule = dialogView.findViewById<LinearLayout>(R.id.llRule)
        tvMengNum = dialogView.findViewById<TextView>(R.id.tvMengNum)
        recyclerViewCharge = dialogView.findViewById<RecyclerView>(R.id.recyclerViewCharge)
        tvChargeRule = dialogView.findViewById<TextView>(R.id.tvChargeRule)
        // This value stays on screen until fetchMengGoods succeeds and overwrites it.
        val userInfo: UserInfoBean.ResBean =  AppSession.getUserInfo()
        val common: UserInfoBean.ResBean.CommonBean = userInfo.common
        tvMengNum.text =  common.meng_blance.toString()
        return dialogView
    }

    override fun setUiBeforShow() {
        tvChargeRule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtras(AppSession.getChargeBundle())
                intent.setClass(activity, ThirdPlatformWebViewActivity::class.java)
                activity.startActivity(intent)
            }
        })

        mAdapter = object : BaseQuickAdapter<MengGoodsBean.ResBean.ListBean, BaseViewHolder>(R.layout.item_charge_meng_select){
            // Only views in item_charge_meng_select are touched. A null item shows null for meng
            // and is priced as 0.0.
            override fun convert(baseViewHolder: BaseViewHolder?, ListBean: MengGoodsBean.ResBean.ListBean?) {
                baseViewHolder?.setText(R.id.chargeTvMeng, ListBean?.meng?.toString())
                // money is treated as fen and converted to yuan with two decimals before the
                // currency symbol is added, so 600 displays as 6.00.
                baseViewHolder?.setText(R.id.chargeTvMoney, CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(ListBean?.money?:0.0, 2)))
            }
        }
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // The package is read from the adapter's current data by the tapped position, and
                // this sheet closes once the payment dialog is requested.
                PayTypeSelectDialog.showPayDialog(activity, mAdapter.data[i])
                dismiss()
            }
        })


        // Set LayoutManager for RecyclerView
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerViewCharge.layoutManager = gridLayoutManager
        // Set the adapter to RecyclerView
        recyclerViewCharge.adapter = mAdapter

        // Called last because its callback writes to mAdapter, which is only assigned above.
        fetchMengGoods()

    }
}
