/*
 * A screen that loads the "channel_apk" dictionary config and uses it to set the background image,
 * the button text and the button colour. Tapping the button copies a WeChat id to the clipboard,
 * opens a chat with the EXTRAS_UID user and finishes. When EXTRAS_TYPE is 1, a channel entry
 * matching the app's channel overrides the default values. On failure, a toast and fallback button
 * text appear, and wechat keeps its last value.
 */
package com.draravia.fruit.activity

import android.widget.Button
import android.widget.ImageView
import app.account.ChatLauncher
import app.network.NetworkClient
import app.network.ApiService
import app.ui.AppSession
import toast.ToastUtils2
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.draravia.commlib.base.BaseActivity
import com.draravia.corelib.bean.BaseResponse
import com.draravia.fruit.bean.BlockConfigBean
import com.draravia.fruit.utils.RadiusUtils
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.getGson

class BlockGameActivity  : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_block_game;
    }

    private var wechat = ""
    override fun init() {
        hideTitleBarView();
        RadiusUtils.init(this)
                .setColors(*arrayOf("#ffd100"))
                .setRadius(R.dimen.dp_25)
                .setView(findViewById<Button>(R.id.btn_apply))
        loadConfig()
    }

    private fun loadConfig(){
        showLoadingDialog("加载中");
        val params = mapOf("label" to "channel_apk")
        // The coroutine runs on Main, so the view updates after the suspending getDict call need
        // no thread switch.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val blockConfig = NetworkClient.apiService.getDict(ApiService.toRequestBody(params))
                // The TypeToken keeps the generic BaseResponse<BlockConfigBean> type, so Gson can
                // parse the raw dictionary result.
                val tToken=object : TypeToken<BaseResponse<BlockConfigBean>>(){}.type
                val response=getGson().fromJson<BaseResponse<BlockConfigBean>>(blockConfig,tToken)
                dismissDialog();
                if (response.isSuccess){
                    var bg=response.res.bgImg;
                    var btn_txt=response.res.btnText;
                    var btn_bg=response.res.btnColor;
                    wechat=response.res.wechat;
                    // The loop visits every entry, so when several keys match the app's channel,
                    // the last one wins. For example, channel 7 takes the values stored under key
                    // 7.
                    if (intent.getIntExtra(EXTRAS_TYPE,0)==1){
                        for(channel in response.res.channel){
                            if (YddApp.channel.toInt()==channel.key){
                                bg=channel.value.bgImg;
                                btn_txt=channel.value.btnText;
                                btn_bg=channel.value.btnColor;
                                wechat=channel.value.wechat;
                            }
                        }
                    }
                    Glide.with(this@BlockGameActivity)
                            .load(bg)
                            .into(findViewById<ImageView>(R.id.iv_bg))
                    findViewById<Button>(R.id.btn_apply).text=btn_txt;
                    RadiusUtils.init(this@BlockGameActivity)
                            .setColors(*arrayOf(btn_bg))
                            .setRadius(R.dimen.dp_25)
                            .setView(findViewById<Button>(R.id.btn_apply))
                }else{
                    showConfigLoadError();
                }
            } catch (e: Exception) {
                dismissDialog();
            showConfigLoadError();
            }
        }
    }

    private fun showConfigLoadError(){
        ToastUtils2.show(this,"配置信息获取失败");
        findViewById<Button>(R.id.btn_apply).text="点击咨询加盟客服"
    }

    override fun setListeners() {
        findViewById<Button>(R.id.btn_apply).setOnClickListener {
            // wechat is still an empty string if the button is tapped before the config succeeds.
            AppSession.copyToClipboard(wechat)
            // The uid comes from the launching intent and is null if the extra was not supplied.
            ChatLauncher.openChat(intent.getStringExtra(BlockGameActivity.EXTRAS_UID),"")
            finish()
        }
    }

    companion object {
        const val EXTRAS_UID = "extras.uid"
        const val EXTRAS_TYPE = "extras.type"
    }
}
