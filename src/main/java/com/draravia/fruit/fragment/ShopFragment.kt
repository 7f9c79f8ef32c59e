/*
 * Lists three fixed entry rows in a RecyclerView, and each row click opens its own activity. It
 * also listens for GoodsEventBus events and turns them into network requests or a detail screen.
 * init registers with EventBus and creates the list and adapter. loadData fills that list, so the
 * lateinit fields set in init must exist before loadData runs. onEvent routes by platformType: 1
 * and 3 go to requestPromotionUrl, 2 goes to requestGoodsShare, and 4 opens
 * FruitStoreDetailActivity. Both request methods show a loading dialog and post a JSON body
 * through HttpClient. They dismiss the dialog in both the success and failure callbacks.
 */
package com.draravia.fruit.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.base.LazyLoadFragment
import com.draravia.fruit.activity.FruitStoreDetailActivity
import com.draravia.fruit.activity.GoodsActivity
import com.draravia.fruit.activity.ShopActivity
import com.draravia.fruit.activity.VideoActivity
import com.draravia.fruit.bean.GoodsTaoBaoShareBean
import com.draravia.fruit.bean.PromotionUrlBean
import com.draravia.fruit.bean.ShopBean
import com.draravia.fruit.eventbus.GoodsEventBus
import com.draravia.ydd.R
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import app.dialog2.TaobaoShareDialog
import app.activity.ActivityStackManager
import app.json.JsonUtils
import app.network.ApiFactory
import app.ui.AppSession
import api.ApiService
import callback.HttpCallback2
import callback.HttpClient
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class ShopFragment : LazyLoadFragment() {
    /**
     * Created in init; reading it before init runs throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseQuickAdapter<ShopBean, BaseViewHolder>
    /**
     * Backing list that the adapter shows. It starts empty in init and loadData appends to it.
     */
    lateinit var mDataList: MutableList<ShopBean>
    lateinit var recyclerView: RecyclerView
    /**
     * Posts goods_id and shareId to shareTbGoods. A visible result appears only when the reply
     * parses, its status is "ok" and res.status is 2: that opens a TaobaoShareDialog with
     * get_code_url. On failure the error text is toasted.
     */
    fun requestGoodsShare(goods_id: String, platformType: Int) {
        showLoadingDialog("请求中...")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("goods_id", goods_id)
            jsonObject.put("shareId", AppSession.getUidOrZero())
            HttpClient.request(
                ApiFactory.getInstance().create(
                    ApiService::class.java
                ).shareTbGoods(ApiFactory.getInstance().createBody(jsonObject.toString())), object :
                    HttpCallback2 {
                    override fun httpSuccess(str: String?, retcode: Int) {
                        // Dismissed before parsing, so the dialog closes whatever the reply
                        // contains.
                        dismissDialog()
                        val goodsTaoBaoShareBean: GoodsTaoBaoShareBean? =
                            JsonUtils.fromJson(str, GoodsTaoBaoShareBean::class.java)
                        if (goodsTaoBaoShareBean != null && "ok" == goodsTaoBaoShareBean.status) {
                            // res.status 1 does nothing, 2 shows the dialog, and any other value
                            // is also ignored.
                            if (goodsTaoBaoShareBean.res.status != 1) {
                                if (goodsTaoBaoShareBean.res.status == 2) {
                                    // The dialog attaches to the activity on top of the stack
                                    // rather than this fragment's host. If the stack has no top
                                    // activity, nothing is shown.
                                    val currentTopActivity =
                                        ActivityStackManager.getInstance().topActivity
                                    if (currentTopActivity != null) {
                                        TaobaoShareDialog(
                                            currentTopActivity,
                                            goodsTaoBaoShareBean.res.get_code_url
                                        ).show()
                                    }
                                }
                            }
                        }
                    }

                    override fun httpFail(errorcode: String?, retcode: Int) {
                        dismissDialog()
                        // errorcode is shown as the toast text as received.
                        showToast(errorcode)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun init() {
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice, which could happen if init runs again on this instance.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        recyclerView = findView<RecyclerView>(R.id.recyclerView) as RecyclerView
        mDataList = ArrayList<ShopBean>()
        mAdapter = object : BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.item_shop) {

            // A null item gives image resource 0 and null texts. A null helper skips the binding
            // entirely.
            override fun convert(helper: BaseViewHolder?, item: ShopBean?) {
                helper?.setImageResource(R.id.ivIcon, item?.res ?: 0)
                helper?.setText(R.id.tvTitle, item?.title)
                helper?.setText(R.id.tvDesc, item?.desc)
                helper?.setText(R.id.tvBtn, item?.btn)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // Positions follow the order that loadData adds rows: 0 opens ShopActivity, 1 opens
        // VideoActivity, 2 opens GoodsActivity. Reordering loadData changes which screen a row
        // opens, and any other position does nothing.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            when (position) {
                0 -> {
                    startActivity(
                        Intent(
                            activity,
                            ShopActivity::class.java
                        )
                    )
                }
                1 -> {
                    startActivity(
                        Intent(
                            activity,
                            VideoActivity::class.java
                        )
                    )
                }
                2 -> {
                    startActivity(
                        Intent(
                            activity,
                            GoodsActivity::class.java
                        )
                    )
                }
                else -> {
                }
            }
        }
    }

    override fun loadData() {
        // The three rows are added in the order the click listener in init relies on.
        val shopBean = ShopBean(R.drawable.icon_shop, "购物领红包", "支持淘宝、京东、拼多多", "找券")
        mDataList.add(shopBean)
        val videoBean = ShopBean(R.drawable.icon_video, "看视频购物", "边看视频边赚红包", "进入")
        mDataList.add(videoBean)
        val goodsBean = ShopBean(R.drawable.icon_goods, "七七玩优选", "性价比超高的商品等你购买", "进入")
        mDataList.add(goodsBean)
        // mDataList is not cleared first, so every call appends three more rows to the same list
        // before handing it to the adapter.
        mAdapter.setNewData(mDataList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop
    }

    override fun onDestroy() {
        // Pairs with the registration in init so the bus stops delivering events to a destroyed
        // fragment.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Example: platformType 4 with goodId "x" opens FruitStoreDetailActivity with "x" under
     * extras.goodsId. platformType 0 or 5 only shows the fixed toast.
     */
    @Subscribe
    fun onEvent(bus: GoodsEventBus) {
        if (bus.platformType == 1 || bus.platformType == 3) {
            requestPromotionUrl(bus.goodId, bus.platformType)
        } else if (bus.platformType == 2) {
            requestGoodsShare(bus.goodId, bus.platformType)
        } else if (bus.platformType == 4) {
            val intent = Bundle()
            intent.putString("extras.goodsId", bus.goodId)
            startActivityWithBundle(FruitStoreDetailActivity::class.java, intent)
        } else {
            showToast("未知错误")
        }
    }

    /**
     * Opens the returned link for platformType 1 and 3. A missing or empty res counts as failure
     * and gets the failure toast.
     */
    fun requestPromotionUrl(goodId: String, platformType: Int) {
        showLoadingDialog("正在获取分享信息")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("goods_id", goodId)
            // This request sends userId from getUidString, while requestGoodsShare sends shareId
            // from getUidOrZero.
            jsonObject.put("userId", AppSession.getUidString())
            log.LogUtils.i("getPromotionUrl  %s", jsonObject.toString())
            HttpClient.request(
                ApiFactory.getInstance().create(
                    ApiService::class.java
                ).getShareShortUrl(ApiFactory.getInstance().createBody(jsonObject.toString())), object :
                    HttpCallback2 {
                    override fun httpSuccess(str: String?, retcode: Int) {
                        dismissDialog()
                        log.LogUtils.d("link  ", str)
                        val entity: PromotionUrlBean? =
                            JsonUtils.fromJson(str, PromotionUrlBean::class.java)
                        // Success needs all three: a parsed entity, status "ok", and a non-empty
                        // res link. Anything else falls to the failure toast.
                        if (entity != null && "ok" == entity.status && !TextUtils.isEmpty(
                                entity.res
                            )
                        ) {
                            // This repeats the routing in onEvent. A platformType other than 1 or
                            // 3 that reaches this point opens nothing and shows no toast.
                            if (platformType == 1 || platformType == 3) {
                                val extras = Bundle()
                                extras.putString("extras.url", entity.res)
                                // The web page is opened with an empty title.
                                extras.putString("extras.title", "")
                                startActivityWithBundle(
                                    ThirdPlatformWebViewActivity::class.java,
                                    extras
                                )
                            }
                        } else {
                            showToast("领券失败")
                        }
                    }

                    override fun httpFail(errorcode: String?, retcode: Int) {
                        dismissDialog()
                        showToast(errorcode)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
