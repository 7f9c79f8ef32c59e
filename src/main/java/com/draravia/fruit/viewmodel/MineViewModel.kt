/*
 * ViewModel for a profile screen that refreshes the user's info, builds the menu list from the
 * session, and loads customer-service contact details. debounceClick fetches user info through the
 * repository on the provider's dispatcher and parses it. On success it caches the raw JSON, clears
 * the session cache, publishes userInfo and rebuilds menus; otherwise it posts the message to
 * toastMessage. fetchCustomer fills wechatId and tel, which stay null until a successful response.
 */
package com.draravia.fruit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.corelib.BaseViewModel
import com.draravia.fruit.bean.CustomerBean
import com.draravia.fruit.bean.MineBean
import com.draravia.ydd.R
import com.draravia.ydd.bean.mine.UserInfoBean
import dispatch.DataProvider
import kotlinx.coroutines.withContext
import network.parseResponse
import repository.UserRepository
import app.ui.AppSession

class MineViewModel(private val repository: UserRepository, private val provider : DataProvider) : BaseViewModel(){
    /**
     * Starts at 0, so the first call always passes the 800 ms check because the elapsed time is
     * the whole current epoch time.
     */
    private var lastClickTime: Long = 0

    var menus = MutableLiveData<List<MineBean>>()
    var userInfo = MutableLiveData<UserInfoBean.ResBean>()
    var wechatId: String? = null
    var tel: String? = null

    fun debounceClick() {
        val currentTime = System.currentTimeMillis()
        val time = currentTime - lastClickTime
        // Updated before the check, so ignored calls also restart the window: taps at 0, 500 and
        // 1000 ms only fetch once, since each gap is 500 ms.
        lastClickTime = currentTime
        // Ignore calls that come within 800 ms of the previous one
        if (time < 800) {
            return
        }
        launchTryDefault {
            viewState.value = LoadingViewConfig(1)

                withContext(provider.dispatcher()){
                    repository.fetchUserInfo()
                }.also { json ->
                    parseResponse(UserInfoBean::class.java, json).also {
                        if(it.status == "ok"){
                            // Cache the raw response before refreshing the shared user state
                            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info", json)
                            AppSession.clearUserInfoCache()
                            viewState.value = LoadingViewConfig(2)
                            userInfo.value = it.res
                            // Runs after the session cache is cleared because loadMenuItems reads
                            // AppSession.getIsTeacher().
                            loadMenuItems()
                        }else{
                            viewState.value = LoadingViewConfig(3)
                            toastMessage.value = it.msg
                        }
                    }
                }
        }

    }

    fun loadMenuItems() {
        val images = mutableListOf(
                R.drawable.mine_withdraw,
                R.drawable.mine_wallet,
                R.drawable.mine_order
        )
        val titles = mutableListOf("金币提现", "我的钱包", "我的订单")

        // Teachers get four items and everyone else three. Images and titles must grow in pairs
        // because titles is read by each image's index.
        if (AppSession.getIsTeacher() == 1) {
            images.add(R.drawable.mine_performance)
            titles.add("我的业绩")
        }
        val list = mutableListOf<MineBean>()
        for ((index, image) in images.withIndex()) {
            list.add(MineBean().apply {
                res = image
                desc = titles[index]
            })
        }
        menus.value = list
    }

    fun fetchCustomer() {
        launchTryDefault {
            val map = hashMapOf<String, String>()
            map["label"] = "customer_question"

            withContext(provider.dispatcher()){
                repository.fetchCustomerInfo(mapToRequestBody(map))
            }.also { json ->
                parseResponse(CustomerBean::class.java, json).also {
                    if (it.status == "ok") {
                        // The safe calls leave either field null when res or wechat is missing
                        // from an "ok" response.
                        wechatId = it.res?.wechat?.id
                        tel = it.res?.tel
                    } else {
                        toastMessage.value = it.msg
                    }
                }
            }
        }
    }
}
