/*
 * Shows two tabs, a shopping web page and a video player, and turns GoodsEventBus events into
 * goods actions. init reads the URL and tab extras, registers with EventBus, builds both fragments
 * into a ViewPager linked to the tab bar and can open on the video tab. onEvent routes each event
 * by platformType to a promotion-URL request, a share-link request or the goods detail screen.
 * Both requests show a loading dialog, call the API through HttpClient and dismiss the dialog in
 * their success and fail callbacks. The EventBus registration made in init is removed in
 * onDestroy.
 */
package com.draravia.fruit.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import api.ApiService
import com.flyco.tablayout.SlidingTabLayout
import com.draravia.commlib.base.BaseActivity
import com.draravia.fruit.bean.GoodsTaoBaoShareBean
import com.draravia.fruit.bean.PromotionUrlBean
import com.draravia.fruit.eventbus.GoodsEventBus
import com.draravia.fruit.fragment.StoreWebFragment
import com.draravia.fruit.fragment.VideoPlayerFragment
import com.draravia.ydd.R
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import com.draravia.ydd.adapter.main.MainTabAdapter
import app.ui.AppSession
import log.LogUtils
import app.dialog2.TaobaoShareDialog
import org.greenrobot.eventbus.EventBus
import callback.HttpCallback2
import callback.HttpClient
import app.json.JsonUtils
import app.network.ApiFactory
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import app.activity.ActivityStackManager

class StoreWebActivity : BaseActivity() {
    override fun init() {
      hideTitleBarView()
      // url may be null when the extra is missing, and tab falls back to 0.
      url=intent.getStringExtra(extraUrlKey)
      tab=intent.getIntExtra( extraTabKey, 0)
      // The isRegistered check is needed because EventBus throws if the same subscriber registers
      // twice.
      if(!EventBus.getDefault().isRegistered(this))
      {
          EventBus.getDefault().register(this)
      }
        var list = mutableListOf<Fragment>()
        var webFragment =StoreWebFragment.newInstance(url)
        list.add(webFragment)
        // The second argument is true only when the screen was opened with tab 1.
        var videoPlayerFragment = VideoPlayerFragment.newInstance("",tab==1)
        list.add(videoPlayerFragment)
        // The titles map to the fragments by position, so their order must match the list.
        var titleList= listOf("购物领红包","视频领红包")
        var adapter= MainTabAdapter(supportFragmentManager,list,titleList)
        // A limit of 2 keeps both pages alive, so switching tabs never destroys either fragment.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(2)
        findViewById<ViewPager>(R.id.viewpager).adapter=adapter
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        // Only tab 1 selects the video page; any other value leaves the shopping page shown.
        if(tab==1)
        {
            findViewById<SlidingTabLayout>(R.id.tabLayout).setCurrentTab(1)
        }
    }


    var url:String?=null
    var tab:Int?=null
    override fun getLayoutId(): Int {
        return R.layout.act_fruit_web
    }

    override fun setListeners() {
       findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
           finish()
       }
    }

    override  fun  onDestroy()
    {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Routing example: platformType 2 goes to fetchShareLink, 1 or 3 to fetchPromotionUrl, and 4
     * opens FruitStoreDetailActivity with the goods id. Any other value shows an unknown-error
     * toast.
     */
    @Subscribe
    fun onEvent(bus: GoodsEventBus)
    {
        if (bus.platformType == 2) {
            fetchShareLink(bus.goodId, bus.platformType)
        } else if (bus.platformType == 1 || bus.platformType == 3 ) {
            fetchPromotionUrl(bus.goodId, bus.platformType)
        } else if (bus.platformType == 4) {
            val bundle = Bundle()
            bundle.putString("extras.goodsId", bus.goodId)
            jumpActivity(FruitStoreDetailActivity::class.java, bundle)
        } else {
            toastShort("未知错误")
        }
    }
    /**
     * Posts goods_id and userId to getShareShortUrl and opens the returned short URL in
     * ThirdPlatformWebViewActivity with an empty title.
     */
    fun  fetchPromotionUrl(goodId:String,tabType:Int)
    {
        showLoadingDialog("正在获取分享信息")
        val json = JSONObject()
        try {
            json.put("goods_id", goodId)
            json.put("userId", AppSession.getUidString())
            LogUtils.info("getPromotionUrl  %s", json.toString())
            val call = ApiFactory.getInstance().create(ApiService::class.java)
                .getShareShortUrl(ApiFactory.getInstance().createRequestBody(json.toString()))
            HttpClient.request(call, object : HttpCallback2 {
                override fun httpSuccess(responseBody: String?, code: Int) {
                    dismissDialog()
                    LogUtils.log("link  ", responseBody)
                    var promotionUrl= JsonUtils.fromJson(responseBody, PromotionUrlBean::class.java)
                    // A null bean, a status other than "ok" or an empty res all end in the
                    // coupon-failed toast.
                    if (promotionUrl != null && "ok" == promotionUrl.getStatus() && !TextUtils.isEmpty(promotionUrl.getRes())) {
                        // The promotion URL is opened when tabType is 1 or 3.
                        if(tabType==1 || tabType==3)
                        {
                            val bundle = Bundle()
                            bundle.putString("extras.url", promotionUrl.getRes())
                            bundle.putString("extras.title", "")
                            jumpActivity(ThirdPlatformWebViewActivity::class.java, bundle)
                        }
                    } else {
                       toastShort("领券失败")
                    }
                }

                // On failure the dialog is closed and the message from HttpClient is shown.
                override fun httpFail(message: String?, code: Int) {
                    dismissDialog()
                    toastShort(message)
                }
            })
        } catch ( e: JSONException) {
            e.printStackTrace()

        }
    }

    /**
     * Posts goods_id and shareId, which is the user id or zero when none is available, to
     * shareTbGoods; tabType is not read.
     */
    fun  fetchShareLink(goodId:String,tabType:Int){
        showLoadingDialog("请求中...")
        val paramObj = JSONObject()
        try {
            paramObj.put("goods_id", goodId)
            paramObj.put("shareId", AppSession.getUidOrZero())
            val call = ApiFactory.getInstance().create(ApiService::class.java)
                .shareTbGoods(ApiFactory.getInstance().createRequestBody(paramObj.toString()))
            HttpClient.request(call, object : HttpCallback2 {
                override fun httpSuccess(responseBody: String?, code: Int) {
                    dismissDialog()
                    var shareRes = JsonUtils.fromJson( responseBody, GoodsTaoBaoShareBean::class.java)
                    if(shareRes!=null&&"ok"==shareRes.status)
                    {
                        // res.status 1 and any value other than 2 do nothing. Status 2 opens
                        // TaobaoShareDialog with get_code_url, and a response whose status is not
                        // "ok" is also ignored silently.
                        if (shareRes.res.status != 1) {
                            if (shareRes.res.status == 2) {
                                val stackManager = ActivityStackManager.getInstance()
                                // The dialog is attached to the top activity of the stack rather
                                // than to this one, and it is skipped when that activity is null.
                                val activity = stackManager.getTopActivity()
                                if (activity != null) {
                                    val codeDialog = TaobaoShareDialog(activity, shareRes.res.getGet_code_url())
                                    codeDialog?.show()
                                }
                            }
                        }
                    }
                }

                override fun httpFail(message: String?, code: Int) {
                    dismissDialog()
                    toastShort(message)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    companion object
    {
        // Callers put the page URL and the starting tab under these keys.
        const val extraUrlKey="extra_url"
        const val extraTabKey="extra_tab"
    }
}
