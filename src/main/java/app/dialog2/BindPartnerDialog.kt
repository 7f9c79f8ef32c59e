/*
 * Shows one user's profile in a data-bound dialog and lets the viewer follow or unfollow that
 * user, or bind to them and jump into a chat. When the dialog is about to show, loadDetail fetches
 * the user detail by userId. It fills the layout and seeds the shared followed flag. The right
 * button reads that flag to choose between follow and unfollow, and each of those flips the flag
 * only after a successful response. Every request posts a JSON body built from a small string map
 * through the lazily created apiService.
 */
package app.dialog2

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import api.AppApiService
import api.AppConfig
import app.account.ChatLauncher
import app.json.JsonUtils
import app.network.ApiService
import app.network.CacheConfig
import toast.ToastUtils2
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogBindPartnerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindPartnerDialog(context: Context, val userId: String) : BaseDialog<BindPartnerDialog>(context) {
    /**
     * Built on first use, which is the loadDetail call in setUiBeforShow.
     */
    private val apiService: AppApiService by lazy {
        CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL)
    }
    /**
     * Inflated with no parent and attachToRoot false; onCreateView hands its root to the base
     * dialog.
     */
    private val binding: DialogBindPartnerBinding by lazy {
        DataBindingUtil.inflate<DialogBindPartnerBinding>(layoutInflater, R.layout.dialog_bind_partner, null, false)
    }
    /**
     * The same instance is given to the layout as binding.checked, so later set calls from follow
     * and unfollow update the view without rebinding. It also decides which request the right
     * button sends.
     */
    private val followed: ObservableBoolean by lazy { ObservableBoolean(false) }

    override fun onCreateView(): View {
        return binding.root
    }

    override fun setUiBeforShow() {
        widthScale(0.9f)
        loadDetail()
        // Until loadDetail succeeds the flag is still false, so a tap before the detail arrives
        // sends follow.
        binding.rightButton.setOnClickListener {
            if (followed.get()) {
                unfollow()
            }else{
                follow()
            }
        }
        binding.leftButton.setOnClickListener {
            // The bindOwner call runs on an IO coroutine, and any exception turns into null. Its
            // response is not read, so what follows does not depend on it.
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                val params = hashMapOf<String, String>(
                    "o_uid" to userId
                )
                val response = try { apiService.bindOwner(ApiService.toBody(JsonUtils.toJson(params))) } catch (e: Throwable) { null }
            }
            // This runs on the click thread right after launch returns, without waiting for
            // bindOwner. The chat opens and the dialog closes whatever the request's outcome.
            ChatLauncher.openChat(userId, "")
            dismiss()
        }
    }
    private fun loadDetail(){
        val map = HashMap<String, String>()
        map.put("uid", userId)
        // The Main dispatcher keeps the binding writes below on the UI thread while the suspend
        // call waits.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            try {
                val response = apiService.getUserDetail(ApiService.toBody(JsonUtils.toJson(map)))
                if (response.isSuccess) {
                    binding.item = response.res
                    binding.checked = followed
                    // Only if_follow equal to 1 counts as followed; 0 or any other value leaves
                    // the flag false.
                    followed.set(if (response.res.if_follow == 1) true else false)
                } else {
                    ToastUtils2.show("资料获取失败")
                }
            } catch (e: Throwable) {
                ToastUtils2.show("网络请求失败")
            }
        }
    }
    private fun follow() {
        val params = hashMapOf<String, String>(
            "t_uid" to userId
        )
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // On an exception it shows the failure toast and return@launch ends only this
            // coroutine, leaving followed unchanged.
            val response = try { apiService.addFollow(ApiService.toBody(JsonUtils.toJson(params))) } catch (e: Throwable) { ToastUtils2.show("关注失败"); return@launch }
            if (response.isSuccess) {
                followed.set(true)
                ToastUtils2.show("关注成功")
            } else {
                ToastUtils2.show("关注失败")
            }
        }
    }
    private fun unfollow() {
        val params = hashMapOf<String, String>(
            "t_uid" to userId
        )
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // Mirrors follow: a thrown call or a non-success response keeps followed true, so the
            // next tap tries unfollow again.
            val response = try { apiService.removeFollow(ApiService.toBody(JsonUtils.toJson(params))) } catch (e: Throwable) { ToastUtils2.show("取消关注失败"); return@launch }
            if (response.isSuccess) {
                followed.set(false)
                ToastUtils2.show("取消关注成功")
            } else {
                ToastUtils2.show("取消关注失败")
            }
        }
    }
}
