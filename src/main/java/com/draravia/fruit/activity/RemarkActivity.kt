/*
 * Edits one remark about a user, and the type extra picks the kind: a name note, a game ID note or
 * a WeChat note. init reads uid, type and optional existing content, then sets the title, hint and
 * length limit for that type. Saving trims the input and checks both it and uid. It then posts the
 * value under a type-specific key to setUserMark. On success it broadcasts an update event over
 * EventBus and closes the page.
 */
package com.draravia.fruit.activity

import android.annotation.SuppressLint
import android.text.InputFilter
import android.widget.LinearLayout
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.widget.ClearEditText
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus
import com.draravia.ydd.R
import app.network.CacheConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.toRequestBody
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils2

class RemarkActivity : BaseActivity() {
    private var uid = ""
    /**
     * Any value other than 2 or 3 is handled as a name note, both in init and in submitRemark.
     */
    private var type = 1 // 1: 名字备注  2：游戏备注  3：微信备注

    /**
     * Created on first use, which is the first save that passes validation.
     */
    private val apiService: AppApiService by lazy { CacheConfig.apiClient.createService(
        AppApiService::class.java, AppConfig.URL) }

    @SuppressLint("SetTextI18n")
    override fun init() {
        hideTitleBarView()
        // A missing uid becomes empty, and submitRemark later rejects it.
        uid = intent.getStringExtra("uid") ?: ""
        type = intent.getIntExtra("type", 1)
        // Optional; without it the field starts empty.
        val content = intent.getStringExtra("content")
        if (content != null) {
            findViewById<ClearEditText>(R.id.clearEt).setText(content)
        }

        when(type) {
            2 -> { // 游戏备注
                findViewById<TextView>(R.id.tv_remark_title).text = "游戏ID备注"
                findViewById<ClearEditText>(R.id.clearEt).hint = "请输入备注游戏ID"
                // Game and WeChat notes allow 20 characters, while name notes allow only 8.
                findViewById<ClearEditText>(R.id.clearEt).filters = arrayOf(InputFilter.LengthFilter(20))
            }
            3 -> { // 微信备注
                findViewById<TextView>(R.id.tv_remark_title).text = "微信备注"
                findViewById<ClearEditText>(R.id.clearEt).hint = "请输入备注微信"
                findViewById<ClearEditText>(R.id.clearEt).filters = arrayOf(InputFilter.LengthFilter(20))
            }
            else -> { // 名字备注
                findViewById<TextView>(R.id.tv_remark_title).text = "备注"
                findViewById<ClearEditText>(R.id.clearEt).hint = "请输入备注昵称"
                findViewById<ClearEditText>(R.id.clearEt).filters = arrayOf(InputFilter.LengthFilter(8))
            }
        }
    }


    override fun setListeners() {
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            submitRemark()
        }
    }

    override fun getLayoutId() = R.layout.act_remark

    /**
     * 提交备注
     */
    private fun submitRemark() {
        // Trimmed first, so whitespace-only input counts as empty.
        val content = findViewById<ClearEditText>(R.id.clearEt).text.toString().trim()
        if (EmptyUtils.isEmpty(content)) {
            ToastUtils2.show("请输入要修改的备注")
            return
        }

        if (EmptyUtils.isEmpty(uid)) {
            ToastUtils2.show("页面出错，请重新修改")
            // An empty uid leaves no target user, so the page closes instead of sending a request.
            finishActivity()
            return
        }
        // Each tap launches a coroutine in a new scope on the main thread. That scope is not tied
        // to the activity's lifecycle, so a request can complete after the page has closed.
        CoroutineScope(Dispatchers.Main).launch{
            try {
                val params: MutableMap<String, String> = HashMap()
                params["uid"] = uid
                // Exactly one field is sent besides uid, keyed by type; for example, type 3 with
                // input "abc" sends uid plus wx=abc.
                when(type) {
                    2 -> { // 游戏备注
                        params["game_acc"] = content
                    }
                    3 -> { // 微信备注
                        params["wx"] = content
                    }
                    else -> { // 名字备注
                        params["name"] = content
                    }
                }
                val response = apiService.setUserMark(params.toRequestBody())

                // On failure the server's msg is shown and the page stays open, so the user can
                // edit and save again.
                if (response.isSuccess) {
                    ToastUtils2.show("修改成功")
                    // 发送更新通知
                    EventBus.getDefault().post(CommonObjectEvenBus(CommonEvenBusEnum.Common_Info_Update_Remark))
                    finishActivity()
                } else {
                    ToastUtils2.show(response.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show("请求失败")
            }
        }
    }
}
