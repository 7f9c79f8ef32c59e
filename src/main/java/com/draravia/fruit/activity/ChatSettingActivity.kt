/*
 * Shows and edits the per-peer settings of a one-to-one chat: it reads a ChatInfo from the intent,
 * loads the peer's profile from the IM SDK, loads remark, block and detail data from the app
 * backend, and fills the views. init sets chatInfo, which every later method reads, so it has to
 * run before setListeners; setListeners wires the taps and then starts the block-status and detail
 * loads. Pinning goes through ConversationManagerKit alone, while blocking and unblocking post to
 * the backend and move the switch only after an "ok" reply. Remarks are edited in RemarkActivity,
 * and an EventBus event reloads the remark values.
 */
package com.draravia.fruit.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import callback.HttpCallback2
import callback.HttpClient
import com.alibaba.android.arouter.launcher.ARouter
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.corelib.bean.ApiResponse
import com.draravia.cute.info.bean.UserMarkBean
import com.draravia.fruit.bean.IsBlackBean
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.eventbus.ReMarkNameEventBus
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus
import com.draravia.fruit.http.UikitHttp
import com.draravia.ydd.R
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import app.dialog2.CommonEnsureDialog

import app.network.ApiFactory
import app.network.ApiService
import app.network.CacheConfig
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtils
import network.parseResponse
import network.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils2
import app.ui.RouteHelper
import app.ui.AppSession

class ChatSettingActivity :BaseActivity() {
    /**
     * Last remark record returned by loadMarkInfo; it stays null until a request succeeds, and
     * then the remark editors open without a prefilled "content" extra.
     */
    private var markBean: UserMarkBean? = null
    /**
     * Resolved through ARouter by path on first access only; onRemarkName is its only user here.
     */
    private val uikitHttpLazy = lazy { ARouter.getInstance().build("/http/UikitHttp").navigation() as UikitHttp }
    /**
     * Created once, on first use by loadMarkInfo; the block calls build a fresh custom service on
     * each request instead.
     */
    private val apiServiceLazy = lazy { CacheConfig.serviceCreator.createService(AppApiService::class.java, AppConfig.URL) }
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var chatInfo:ChatInfo

    override fun getLayoutId():Int {
        return R.layout.act_chat_setting
    }

    override fun init(){
        hideTitleBarView()
        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when it is not yet registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // A missing or non-ChatInfo extra makes this cast throw, so the screen needs the "content"
        // extra.
        chatInfo = intent.getSerializableExtra("content") as ChatInfo
        val checkBoxTop = findViewById<CheckBox>(R.id.checkboxTop)
        val conversationManager = ConversationManagerKit.getInstance()
        val isTop = conversationManager.isTopConversation(chatInfo.id)
        // The change listener is attached later in setListeners, so setting the state here does
        // not call setConversationTop as long as init runs first.
        checkBoxTop.isChecked = isTop

        // -----加载用户信息-----
        val userIDs = java.util.ArrayList<String>()
        userIDs.add(chatInfo.id)
        TIMFriendshipManager.getInstance().getUsersProfile(userIDs, true, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                TUIKitLog.e("ChatSettingActivity", "loadUserProfile err code = $code, desc = $desc")
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess(v: List<TIMUserProfile>?) {
                // Only a result with exactly one profile is used; an empty or multi-item list
                // leaves the name and avatar as they are.
                if (v != null && v.size == 1) {
                    val timUserProfile = v[0]
                    findViewById<TextView>(R.id.tvName).text = (timUserProfile.nickName)
                    ImageLoader2.loadImage(findViewById<ImageView>(R.id.ivAvatar), timUserProfile.faceUrl, R.drawable.head_portrait, R.drawable.head_portrait,-1)
                }

            }
        })

        loadMarkInfo()

        // The game id row and the other extra remark row are shown only when the session user has
        // isDaren set; a null user info hides both.
        if (AppSession.getUserInfo() != null && AppSession.getUserInfo().isDaren){
            findViewById<LinearLayout>(R.id.rlMarkGameId).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rlMarkWx).visibility = View.VISIBLE
        }
        else{
            findViewById<LinearLayout>(R.id.rlMarkGameId).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rlMarkWx).visibility = View.GONE
        }
    }

    override fun setListeners(){
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlUser).setOnClickListener {
            RouteHelper.openUserDetailPage(this, chatInfo.id)
        }

        findViewById<CheckBox>(R.id.checkboxTop).setOnCheckedChangeListener { _, isChecked ->
            var conversationManager = ConversationManagerKit.getInstance()
            // Pinning is applied locally through the conversation manager at once, with no backend
            // call.
            conversationManager.setConversationTop(chatInfo.id,isChecked)
        }

        findViewById<Switch>(R.id.switchBlack).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed){
                if (isChecked){
                    showForbidDialog()
                } else {
                    unblockUser()
                }
            }
        }
        // A row tap decides from the switch's current state: on means unblock, off means ask for
        // confirmation; the switch itself only moves once the server answers.
        findViewById<RelativeLayout>(R.id.rlBlack).setOnClickListener {
            val cTemp = findViewById<Switch>(R.id.switchBlack)
            if (cTemp.isChecked){
                unblockUser()
            } else {
                showForbidDialog()
            }
        }

        findViewById<RelativeLayout>(R.id.rlComplain).setOnClickListener {
            RouteHelper.openToUserPage(this, chatInfo.id)
        }
        // The three remark rows differ only in the type code and prefill: 1 with name, 2 with
        // game_acc, 3 with wx.
        findViewById<LinearLayout>(R.id.rlMarkName).setOnClickListener {
            val intent = Intent(this,RemarkActivity::class.java)
            intent.putExtra("uid",chatInfo.id)
            markBean?.let{
                intent.putExtra("content",it.name)
            }

            intent.putExtra("type",1)
            startActivityForResult(intent, -1)
        }

        findViewById<LinearLayout>(R.id.rlMarkGameId).setOnClickListener {
            val intent = Intent(this,RemarkActivity::class.java)
            intent.putExtra("uid",chatInfo.id)
            markBean?.let{
                intent.putExtra("content",it.game_acc)
            }

            intent.putExtra("type",2)
            startActivityForResult(intent, -1)
        }
        findViewById<LinearLayout>(R.id.rlMarkWx).setOnClickListener {
            val intent = Intent(this,RemarkActivity::class.java)
            intent.putExtra("uid",chatInfo.id)
            markBean?.let{
                intent.putExtra("content",it.wx)
            }

            intent.putExtra("type",3)
            startActivityForResult(intent, -1)
        }

        // Both loads start once the listeners are wired; the switch update from loadBlackStatus is
        // not pressed, so it does not trigger a block or unblock.
        loadBlackStatus()
        loadOtherDetail()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // Any child screen returning RESULT_OK also closes this settings screen.
        if (resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    /**
     * Blocking always goes through a confirmation dialog; the actual request is sent from
     * BlockConfirmListener.onConfirm.
     */
    private fun showForbidDialog(){
        val content = resources.getString(R.string.forbidden_user)
        val dialog = CommonEnsureDialog(this,content)
        dialog.setListener(BlockConfirmListener())
        dialog.show()
    }

    /**
     * Declared inner so the callbacks can reach chatInfo, the views and the loading dialog helpers
     * of the activity.
     */
    inner class BlockConfirmListener:CommonEnsureDialog.ConfirmListener{
        override fun onConfirm() {
            val map = HashMap<String,String>()
            map["to_uid"] = chatInfo.id
            val data = JsonUtils.toJson(map)

            // Launched on the main dispatcher so views can be updated after the request, which
            // itself runs on the IO dispatcher below.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    showLoadingDialog("操作中...")
                    val jsonStr = withContext(Dispatchers.IO) {
                        CacheConfig.serviceCreator.createCustomService(AppApiService::class.java, AppConfig.URL)
                            .doBlack(ApiFactory.getInstance().toBody(data))
                    }
                    dismissDialog()
                    val result = parseResponse(ApiResponse::class.java, jsonStr)
                    // The switch is set on only when the status is "ok"; any other status shows
                    // the server's message and leaves the switch untouched.
                    if ("ok" == result.status){
                        val cTemp = findViewById<Switch>(R.id.switchBlack)
                        cTemp.isChecked = true
                        ToastUtils2.show("操作成功")
                    } else {
                        ToastUtils2.show(result.msg)
                    }
                } catch (e: Throwable) {
                    dismissDialog()
                    LogUtils.print("forbiddenUser", e.message)
                    ToastUtils2.show("网络请求失败")
                }
            }
        }

        override fun onCancel() {
            // Cancelling turns the switch back off, undoing the toggle that opened the dialog; the
            // isPressed guard keeps this from looping back into the listener.
            val cTemp = findViewById<Switch>(R.id.switchBlack)
            cTemp.isChecked = false
        }
    }

    private fun loadBlackStatus(){
        showLoadingDialog("加载中...")
        val map = HashMap<String,String>()
        map["to_uid"] = chatInfo.id
        val data = JsonUtils.toJson(map)

        CoroutineScope(Dispatchers.Main).launch {
            try {
                showLoadingDialog("操作中...")
                val jsonStr = withContext(Dispatchers.IO) {
                    CacheConfig.serviceCreator.createCustomService(AppApiService::class.java, AppConfig.URL)
                        .isBlacklist(ApiFactory.getInstance().toBody(data))
                }
                dismissDialog()
                val result = parseResponse(IsBlackBean::class.java, jsonStr)
                if ("ok" == result.status){
                    val cTemp = findViewById<Switch>(R.id.switchBlack)
                    // The switch shows the inverse of is_send: for example, is_send true gives an
                    // off switch and is_send false gives an on switch.
                    cTemp.isChecked = !result.res.isIs_send
                } else {
                    ToastUtils2.show(result.msg)
                }
            } catch (e: Throwable) {
                dismissDialog()
                LogUtils.print("forbiddenUser", e.message)
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    /**
     * Mirrors the block request but with no confirmation step, and sets the switch off on an "ok"
     * reply.
     */
    private fun unblockUser(){
        val map = HashMap<String,String>()
        map["to_uid"] = chatInfo.id
        val data = JsonUtils.toJson(map)

        CoroutineScope(Dispatchers.Main).launch {
            try {
                showLoadingDialog("操作中...")
                val jsonStr = withContext(Dispatchers.IO) {
                    CacheConfig.serviceCreator.createCustomService(AppApiService::class.java, AppConfig.URL)
                        .undoBlack(ApiFactory.getInstance().toBody(data))
                }
                dismissDialog()
                val result = parseResponse(ApiResponse::class.java, jsonStr)
                if ("ok" == result.status){
                    val cTemp = findViewById<Switch>(R.id.switchBlack)
                    cTemp.isChecked = false
                    ToastUtils2.show("操作成功")
                } else {
                    ToastUtils2.show(result.msg)
                }
            } catch (e: Throwable) {
                dismissDialog()
                LogUtils.print("forbiddenUser", e.message)
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    private fun loadOtherDetail(){
        val map = HashMap<String, String>()
        map["uid"] = chatInfo.id
        val data = JsonUtils.toJson(map)
        // Uses the callback-based HttpClient rather than coroutines; the detail reply only fills
        // age and gender.
        val call = ApiService.getInstance().queryUserDetail(ApiService.createBody(data))
        HttpClient.request(call, object : HttpCallback2 {
            override fun httpSuccess(data: String, code: Int) {
                val otherDetailBean = JsonUtils.fromJson(data, OtherDetailBean::class.java)
                if (otherDetailBean != null && "ok" == otherDetailBean.status) {
                    // A null res ends httpSuccess early without any message, unlike a non-"ok"
                    // status, which shows a load-failed toast.
                    otherDetailBean.res ?: return
                    val ageDesc = otherDetailBean.res.about_age
                    val tvTemp = findViewById<TextView>(R.id.tvAge)
                    tvTemp.text = otherDetailBean.res.age.toString()
                    // Gender 1 picks icon_man and 2 picks icon_woman; any other value leaves the
                    // image unchanged.
                    if (otherDetailBean.res.gender == 1){
                        findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.icon_man)
                    } else if (otherDetailBean.res.gender == 2){
                        findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.icon_woman)
                    }
                } else {
                    ToastUtils2.showMessage("加载失败！")
                }
            }

            // Left empty, so a failed request keeps the age and gender views as they were.
            override fun httpFail(data: String, code: Int) {

            }

        }, 0)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, from where loadMarkInfo launches its
     * coroutine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evenBus: CommonObjectEvenBus){
        // Only the remark-update enum value triggers a reload; every other CommonObjectEvenBus
        // event is ignored.
        if (evenBus.evenBusEnum == CommonEvenBusEnum.Common_Info_Update_Remark){
            loadMarkInfo()
        }
    }

    override fun onDestroy(){
        // Unregistered here to match the registration in init, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 修改备注事件
     */
    @Subscribe
    fun onRemarkName(bus: ReMarkNameEventBus){
        val uikitHttp = getUikitHttp()
        val localNickname = uikitHttp.getRemarkName(chatInfo.id)
        // The locally stored remark replaces the name only when it is non-empty; otherwise the
        // profile nickname set in init stays.
        if(!EmptyUtils.isEmpty(localNickname)){
            findViewById<TextView>(R.id.tvName).text = (localNickname)
        }
    }

    /**
     * getUserMark is called straight inside the coroutine; on success the record is cached in
     * markBean for the remark editors and its three values are shown.
     */
    private fun loadMarkInfo(){
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String,String>()
                map["uid"] = chatInfo.id
                val response = getApiService().getUserMark(map.toRequestBody())
                if (response.isSuccess) {
                    markBean = response.res
                    findViewById<TextView>(R.id.rlMarkGameId_value).text = response.res.game_acc
                    findViewById<TextView>(R.id.rlMarkName_value).text = response.res.name
                    findViewById<TextView>(R.id.rlMarkWx_value).text = response.res.wx
                }
                else{
                    ToastUtils2.toast(response.msg)
                }
            } catch (e: Throwable) {
                // On any exception the toast is shown and markBean keeps its previous value.
                ToastUtils2.toast("请求失败")
            }
        }
    }

    /**
     * Reading value forces the lazy ARouter lookup the first time; later calls reuse the same
     * instance.
     */
    private fun getUikitHttp(): UikitHttp {
        return uikitHttpLazy.value
    }

    /**
     * The same lazy pattern for the coroutine API service used by loadMarkInfo.
     */
    private fun getApiService() : AppApiService {
        return apiServiceLazy.value
    }
}
