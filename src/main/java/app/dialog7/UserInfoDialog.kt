/*
 * Shows another user's profile for a given uid, filling the gender icon, nickname, age and avatar.
 * It also offers a confirm button that launches a game with that uid, and a cancel button.
 * setUiBeforShow starts loadUserInfo, which posts the uid as a JSON body from a main-thread
 * coroutine. The response is written straight into views found on the dialog, and the API service
 * is created lazily on first request.
 */
package app.dialog7

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.json.JsonUtils
import app.network.ApiService
import app.network.CacheConfig
import app.ui.AppSession
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.ydd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.setOnClickDelay
import toast.ToastUtils2

class UserInfoDialog(activity: Activity, private var uid: String): BaseDialog<GiftDialog>(activity) {
    private object ApiHolder {
        val instance: () -> AppApiService = {
            CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL)
        }
    }
    /**
     * Each dialog instance gets its own lazy service, built from the shared holder factory.
     */
    private val api by lazy(UserInfoDialog.ApiHolder.instance)

    fun loadUserInfo() {
        // An empty uid sends no request, so the views keep their layout defaults.
        if(TextUtils.isEmpty(uid)) {
            return
        }
        val params = hashMapOf("uid" to uid)
        try {
            CoroutineScope(Dispatchers.Main).launch {
                // If the request throws, a toast is shown and the coroutine returns before any
                // view is touched.
                val response = try {
                    api.getUserDetail(ApiService.createBody(JsonUtils.toJson(params)))
                } catch (e: Throwable) {
                    ToastUtils2.showToast("网络请求失败")
                    return@launch
                }
                // Each field read casts res to OtherDetailBean.ResBean. A gender of 2 picks the
                // female head icon, and any other value, for example 1, picks the male one.
                if(response.isSuccess) {
                    findViewById<ImageView>(R.id.iv_avatar_gender).setImageResource(
                        if ((response.res as OtherDetailBean.ResBean).gender == 2) R.mipmap.icon_user_head_female
                        else R.mipmap.icon_user_head_male
                    )
                    findViewById<TextView>(R.id.tv_nickname).text = (response.res as OtherDetailBean.ResBean).nickname
                    findViewById<TextView>(R.id.tv_age).text = (response.res as OtherDetailBean.ResBean).age.toString()
                    // tv_area is only made visible, and its text is not set in this method.
                    findViewById<TextView>(R.id.tv_area).visibility = View.VISIBLE
                    // The same drawable is passed as both placeholder and error image.
                    ImageLoader2.load(
                        findViewById<ImageView>(R.id.iv_avatar),
                        (response.res as OtherDetailBean.ResBean).avatar,
                        R.drawable.head_portrait,
                        R.drawable.head_portrait,
                        -1
                    )
                }else{
                    // A non-success response shows the server message and leaves the views
                    // unchanged.
                    ToastUtils2.showToast(response.msg)
                }
            }
        }catch (e: Throwable) {
            ToastUtils2.showToast("网络请求失败")
        }
    }

    override fun onCreateView(): View {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScale(0.5f)
        }
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_ingame_chat_notice, null)
        mDialogView.findViewById<RadiusTextView>(R.id.tv_confirm).setOnClickDelay {

            // uid must parse as an Int, because toInt() on a value such as "abc" throws before
            // dismiss runs.
            AppSession.launchGame(
                null,
                1,
                true,
                false,
                uid.toInt(),
                ""
            )
            dismiss()
        }
        mDialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickDelay {
            dismiss()
        }

        return mDialogView
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // The profile request is started from this hook and is not made in onCreateView.
        loadUserInfo()
    }
}
