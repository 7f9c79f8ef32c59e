/*
 * Invite-code entry screen. A confirm tap sends the entered code to the server in a main-thread
 * coroutine while a loading dialog shows. A successful response with a non-empty ekey is saved to
 * global shared preferences and the flavor config service, and then LoginTypeActivity opens and
 * this screen closes. Any other outcome shows a toast and leaves the user here.
 */
package com.draravia.fruit.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.network.ApiService
import app.network.NetworkClient
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.corelib.bean.BaseResponse
import com.draravia.cute.registerlogin.LoginTypeActivity
import com.draravia.fruit.utils.RadiusUtils
import com.draravia.ydd.R
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.setOnClickDelay
import toast.ToastUtils2

class InviteCodeActivity : BaseActivity() {

    private val btn_ok: View get() = findViewById(R.id.btn_ok)
    private val input_hint: TextView get() = findViewById(R.id.input_hint)
    private val et_code: EditText get() = findViewById(R.id.et_code)

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_code
    }

    override fun init() {
        // Keeps the back icon's top, right and bottom padding but sets its left padding to 0.
        mBackImageView?.setPadding(0, mBackImageView?.paddingTop ?: 0, mBackImageView?.paddingRight ?: 0, mBackImageView?.paddingBottom ?: 0)
        // Gives the confirm button a background built from the two colors, with a dp_25 corner
        // radius, through RadiusUtils.
        RadiusUtils.init(this).setColors(*arrayOf("#FD7952", "#FD5452")).setRadius(R.dimen.dp_25).setView(btn_ok)
        // Stroking as well as filling the hint's glyphs with a 0.7 px stroke makes the text look
        // bolder.
        input_hint.paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.7f
        }
    }


    override fun setListeners() {
        mBackImageView?.setOnClickListener {
            finish()
        }
        btn_ok.setOnClickDelay(block = ConfirmClickHandler())
    }


    /**
     * Inner class, so the handler can read et_code and call the activity's dialog and navigation
     * helpers.
     */
    inner class ConfirmClickHandler : (View) -> Unit {
        override fun invoke(it: View) {
            // Blank input, meaning empty or whitespace only, shows a toast and sends no request.
            if (et_code.text.isBlank()) {
                ToastUtils2.show("请输入邀请码")
                return
            }
            CoroutineScope(Dispatchers.Main).launch {
                showLoadingDialog("加载中")
                // The request body carries only the entered code, untrimmed, under the key "code".
                val params = HashMap<String, Any>().apply {
                    put("code", et_code.text.toString())
                }
                val requestBody = ApiService.createRequestBody(params)
                // If the request throws, the loading dialog closes and the coroutine ends with no
                // toast.
                val response: BaseResponse<Map<String, Any>> = try {
                    NetworkClient.apiService.getShareKeyWithInvitationCode(requestBody)
                } catch (e: Exception) {
                    dismissDialog()
                    return@launch
                }
                // The dialog closes before the result is checked, so every branch below runs
                // without it.
                dismissDialog()
                // A failed response and an empty ekey both show the same toast.
                if (response.isSuccess) {
                    val ekey = (response.res as Map<*, *>)["ekey"] as String
                    if (ekey.isNotEmpty()) {
                        SharedPrefUtils.putGlobalSpValue(this@InviteCodeActivity, "sp_global_invite_ekey", ekey)
                        mFlavorConfigService.serverUrl = ekey
                        mFlavorConfigService.channel = ekey
                        val bundle = Bundle()
                        // This flag goes to LoginTypeActivity in the bundle, and finish then
                        // removes this screen from the back stack.
                        bundle.putBoolean("bundle_key_start_main_act", true)
                        jumpActivity(LoginTypeActivity::class.java, bundle)
                        finish()
                    } else {
                        ToastUtils2.show("邀请码无效")
                    }
                } else {
                    ToastUtils2.show("邀请码无效")
                }
            }
        }
    }


}
