/*
 * A fragment whose content is the gift layout, handed to BaseFragment through getLayoutId. Its
 * init hook does no setup, and newInstance creates it with an empty argument Bundle.
 */
package com.draravia.fruit.lantaren.dialog

import android.os.Bundle
import com.draravia.commlib.base.BaseFragment
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig

/**
 * 礼物主页
 */
class GiftCommonFragment : BaseFragment() {
    private val apiService by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }

    /**
     * Takes a GiftListBean gift, a different type from the GiftNewList.Gift used by the pager
     * adapter's listener.
     */
    interface OnGiftClickListener {
        fun onGiftClick(giftBean: GiftListBean.ResBean.GiftBean)
    }

    interface OnActionListener{
        fun onAction()
    }

    override fun getLayoutId() = R.layout.fragmeng_gift_common


    override fun init() {
    }

    companion object {
        fun newInstance() = GiftCommonFragment().apply {
            arguments = Bundle()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
