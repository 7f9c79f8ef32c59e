/*
 * Lets a user choose between two accounts tied to one phone number and completes login with the
 * chosen one. onCreateView wires the two rows to set choiceNum and swap their highlight, and
 * setUiBeforShow fills both rows from the list. The confirm button runs submit, which posts the
 * chosen uid with the phone and code, passes the token to the listener on success, and closes the
 * dialog on every outcome.
 */
package com.draravia.ydd.activity.login

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.google.gson.Gson
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.draravia.ydd.activity.login.bean.UserSelectBean
import api.AppApiService
import api.AppConfig
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ApiService
import app.network.CacheConfig
import toast.ToastUtils2
import app.ui.AppSession

class AccountSelectDialog(
    context: Context?,
    val userSelect: List<UserSelectBean>,
    val mobile: String,
    val codeText: String
) :
    BaseDialog<AccountSelectDialog>(context) {
    /**
     * Row index into userSelect. It starts at 0, so confirming without a tap picks the first
     * account, and the row clicks only ever set it to 0 or 1.
     */
    var choiceNum = 0
    /**
     * If this is left null, a successful login just closes the dialog.
     */
    var listener: LoginSuccessListener? = null

    /**
     * Created on first use, so the Retrofit service is only built once submit runs.
     */
    private val api: AppApiService by lazy { CacheConfig.retrofitClient.createService(AppApiService::class.java, AppConfig.URL) }

    fun setLoginSuccessListener(listener: LoginSuccessListener) {
        this.listener = listener
    }

    /**
     * softid and soft_id are both sent with the same value alongside the constructor's phone and
     * code.
     */
    private fun submit() {
        val userSelectBean: UserSelectBean = userSelect[choiceNum]
        val paramMap: MutableMap<String, Any> = HashMap()
        paramMap["uid"] = userSelectBean.uid
        paramMap["softid"] = 300
        paramMap["soft_id"] = 300
        paramMap["phone"] = mobile
        paramMap["code"] = codeText
        paramMap["check_key"] = AppSession.getCachedKeyOrEmpty()

        // The code after the suspending call, including the listener and the toasts, resumes on
        // the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = api.loginSelect(ApiService.createBody(JsonUtils.toJson(paramMap)))
                if (result.isSuccess) {
                    // res must be a map holding a String token. Otherwise a cast throws, and the
                    // catch block shows the failure toast instead of calling the listener.
                    val mapData = (result.res as Map<*, *>)
                    val token = mapData["token"] as String
                    // The first argument is the whole response re-serialized with Gson, whatever
                    // the parameter is named.
                    listener?.onLoginSuccess(
                        Gson().toJson(result),
                        userSelectBean.uid,
                        token
                    )
                } else {
                    ToastUtils2.show("网络请求失败")
                }
                // Runs after both success and a failed reply, and the catch block dismisses too,
                // so every outcome closes the dialog.
                dismiss()
            } catch (e: Throwable) {
                ToastUtils2.show("网络请求失败")
                dismiss()
            }
        }
    }

    override fun onCreateView(): View {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_registered, null)
        // Back and outside taps are disabled, so the user must confirm a choice.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        (inflate.findViewById<ConstraintLayout>(R.id.dialog_registered_one) as ConstraintLayout).setOnClickListener {
            // Shows this row's background and check mark and hides the other row's, so only one
            // row stays highlighted.
            choiceNum = 0
            (inflate.findViewById<ImageView>(R.id.dialog_registered_one_bg) as ImageView).setVisibility(
                View.VISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_one_state) as ImageView).setVisibility(
                View.VISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_two_bg) as ImageView).setVisibility(
                View.INVISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_two_state) as ImageView).setVisibility(
                View.INVISIBLE
            )
        }
        (inflate.findViewById<ConstraintLayout>(R.id.dialog_registered_two) as ConstraintLayout).setOnClickListener {
            // Mirror of the first row with index 1.
            choiceNum = 1
            (inflate.findViewById<ImageView>(R.id.dialog_registered_two_bg) as ImageView).setVisibility(
                View.VISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_two_state) as ImageView).setVisibility(
                View.VISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_one_bg) as ImageView).setVisibility(
                View.INVISIBLE
            )
            (inflate.findViewById<ImageView>(R.id.dialog_registered_one_state) as ImageView).setVisibility(
                View.INVISIBLE
            )
        }
        (inflate.findViewById<RadiusTextView>(R.id.dialog_registered_selectbinding) as RadiusTextView).setOnClickListener {
            submit()
        }
        // Sizes the dialog to 85% of the screen width.
        widthScale(0.85f)
        return inflate
    }

    /**
     * Reads indices 0 and 1, so userSelect must hold at least two entries.
     */
    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        (findViewById<TextView>(R.id.dialog_registered_one_nickname) as TextView).setText(
            userSelect[0].nickname
        )
        (findViewById<TextView>(R.id.dialog_registered_one_id) as TextView).setText(
            "ID:" + userSelect[0].uid
        )
        ImageLoader2.load(
            findViewById<ImageView>(R.id.dialog_registered_one_avater),
            userSelect[0].avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )
        (findViewById<TextView>(R.id.dialog_registered_two_nickname) as TextView).setText(
            userSelect[1].nickname
        )
        (findViewById<TextView>(R.id.dialog_registered_two_id) as TextView).setText(
            "ID:" + userSelect[1].uid
        )
        ImageLoader2.load(
            findViewById<ImageView>(R.id.dialog_registered_two_avater),
            userSelect[1].avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )
    }

    /**
     * Called after a successful submit with the serialized response, the chosen uid and the token
     * read from res.
     */
    interface LoginSuccessListener {
        fun onLoginSuccess(userName: String, uid: Long, token: String)
    }
}
