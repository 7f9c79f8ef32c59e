/*
 * Fetches the gift list on the IO dispatcher, using data.element as the request payload. Back on
 * the caller's context, it stores a non-empty list on the activity and starts downloading the gift
 * animations. An empty list, a non-ok status or any thrown error each ends in an error toast
 * instead. run must be called from a coroutine.
 */
package com.draravia.fruit.activity

import api.AppApiService
import api.AppConfig
import app.account.GiftAnimLoader
import app.network.ApiFactory
import app.network.CacheConfig
import com.draravia.commlib.utils.EmptyUtils
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import toast.ToastUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.parseResponse
import log.LogUtils
import kotlin.jvm.internal.Ref

class LoadGiftListTask(private val activity: LantaRenActivity, private val data: Ref.ObjectRef<String>) {
    suspend fun run() {
        try {
            val result = withContext(Dispatchers.IO) {
                val service = CacheConfig.serviceFactory.createCustomService(
                    AppApiService::class.java,
                    AppConfig.URL
                )
                service.getGiftList(ApiFactory.instance().createRequestBody(data.element))
            }
            // The cast assumes parseResponse returns a GiftListBean for this class argument.
            val response = parseResponse(GiftListBean::class.java, result) as GiftListBean
            val giftInfo = response.res
            // Both checks must pass. A response with an ok status but a null res goes to the else
            // branch and toasts response.msg.
            if (response.status == "ok" && giftInfo != null) {
                if (!EmptyUtils.isEmpty(giftInfo.gift_list)) {
                    LantaRenActivity.setGiftList(activity, giftInfo.gift_list)
                    // The download takes the list as read back from the activity, not the local
                    // gift_list reference.
                    GiftAnimLoader.getInstance().downloadGifts(LantaRenActivity.peekGiftList(activity))
                }
                else {
                    ToastUtils2.showError("未找到礼物数据")
                }
            } else {
                ToastUtils2.showError(response.msg)
            }
        } catch (error: Throwable) {
            LogUtils.logError("GiftSelectDialog", error.message)
            ToastUtils2.showError("网络请求失败")
        }
    }
}
