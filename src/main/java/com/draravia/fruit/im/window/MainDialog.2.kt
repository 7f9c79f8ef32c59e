package com.draravia.fruit.im.window

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.AppApiService
import callback.HttpCallback2
import callback.HttpClient
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.google.gson.Gson
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.InviteInfo
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import dialog.BaseDialog
import app.json.JsonUtils
import app.network.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainDialog(activity: Activity) : BaseDialog(activity) {

    val topView: View

    val baseView: View

    val bottomView: View

    private val roomId: String

    var chatPageType = 0

    var mode = 1
    var mode2 = 1

    var followPage: Int

    private val requestApi: AppApiService by lazy { ApiService.createService(AppApiService::class.java) }

    val userList: MutableList<User>

    val messages: MutableList<MessageInfo>

    lateinit var commonTeamAdapter: TextImTeamAdapter
    lateinit var chatAdapter: TextImTeamAdapter
    lateinit var liveTeamAdapter: TextImTeamAdapter
    lateinit var textAdapter: TextImAdapter
    lateinit var currentId: String
    lateinit var imageAdapter: ImageImAdapter2
    val teamWheatAdapter: ImageImTeamWheatAdapter
    val familyWheatAdapter: ImageImFamilyWheatAdapter
    val liveWheatAdapter: ImageImLiveWheatAdapter
    val teamAdapter: ImageImTeamAdapter
    val familyTeamAdapter: ImageImFamilyTeamAdapter
    lateinit var cpAdapter: WindowCPAdapter

    lateinit var cpDiscovery: CpDiscovery.ResBean


    interface InputListener {

        fun onInputAreaClick()

        fun onRecordStatusChanged(status: Int)

        companion object {
            const val STATUS_START = 1
            const val STATE_RECORD_END = 2
            const val STATE_RECORD_CANCEL = 3
            const val STATE_RECORD_WAIT = 4
            const val STATE_RECORD_LOCKED = 5
        }
    }

    private var animating = false

    interface ActionCallback {
        fun onConfirm()
    }

    private val recordState = -1

    /**
     * Sends mini_win = 1 along with the target uid. On success, a missing res falls back to the
     * top-level msg, and nothing is shown when that is also null. A result of -1 shows the
     * server's own message.
     */
    fun inviteUser(tUid: String) {
        val param = HashMap<String, Any>()
        param["t_uid"] = tUid
        param["mini_win"] = 1
        val postBody = JsonUtils.toJson(param)
        val call = ApiService.getService().sendInvite(ApiService.toRequestBody(postBody))
        HttpClient.enqueue(call, object : HttpCallback2() {
            override fun httpFail(data: String, errCode: Int) {
                Log.d(
                    "zhujian", "httpFail : " + data
                )
                showToast(data)
            }

            override fun httpSuccess(data: String, errCode: Int) {
                Log.d("zhujian", "httpSuccess : $data")
                val bean = Gson().fromJson(data, InviteInfo::class.java)
                if (bean != null) {
                    if (bean.res == null) {
                        if (bean.msg == null) {
                            return
                        }
                        showToast(bean.msg)
                        return
                    }
                    if (bean.res!!.result == -1) {
                        showToast(bean.res!!.msg)
                    } else {
                        showToast("发送成功")
                    }
                }
            }

        })
    }

    var inviteSendTv: TextView? = null

    var followTv: TextView? = null

    fun followUser(uid: String?) {
        val param = HashMap<String, String?>()
        param["t_uid"] = uid

        // Runs on the main dispatcher so the label and colour updates happen on the UI thread. The
        // label and colour follow the outcome of this single request.
        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.addFollow(ApiService.toRequestBody(JsonUtils.toJson(param)))
            if (res.isSuccess){
                followText!!.text = "取关"
                mBrFollowTv!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
            }else{
                followText!!.text = "关注"
                mBrFollowTv!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
            }

            if (res.isSuccess()){
                showToast("你已关注对方，可在关注里查看")
            }else{
                showToast("关注失败")
            }
        }

    }

    var titleTv: TextView? = null

    /**
     * Errors are ignored and leave the text unchanged. Only the first profile is used. An empty or
     * null nickname falls back to the identifier.
     */
    private class ProfileCallback(var textView: TextView?) : TIMValueCallBack<List<TIMUserProfile?>?> {
        override fun onError(code: Int, desc: String?) {

        }

        override fun onSuccess(profiles: List<TIMUserProfile?>?) {
            if (profiles.isNullOrEmpty() || profiles[0] == null) return
            val p = profiles[0]!!
            if (p.nickName.isNullOrEmpty()) {
                textView?.text = p.identifier
            } else {
                textView?.text = p.nickName
            }
        }

    }

    fun loadUserProfile(from_uid: String, textView: TextView) {
        val identifiers: ArrayList<String> = ArrayList<String>()
        identifiers.add(from_uid)
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, false, ProfileCallback(textView))
    }

    fun showReleaseToCancelHint() {
        // Posted to the main thread so the hint can be shown from a caller that is off the UI
        // thread.
        YddApp.postToMain {
            voiceImage!!.setImageResource(R.drawable.ic_volume_dialog_cancel)
            statusView!!.text = "松开手指 取消发送"
        }
    }

    var voiceIcon2: ImageView? = null

    fun hideLoadingIcon() {
        val reBarLoading = findViewById<View>(R.id.alert_tool_re_bar_loading) as RadiusRelativeLayout
        reBarLoading.visibility = View.GONE
        val voiceImg = findViewById<View>(R.id.alert_tool_img_icon) as ImageView
        // Clearing the animation stops the endless rotation started in showLoadingAnimation.
        // Hiding the container alone would not stop it.
        voiceImg.animation = null // 关闭循环动画
    }

    var loadingIcon: ImageView? = null

    /**
     * Shares alert_tool_bar with showExitOrMinimizeAlert and hides the team bar. Every call
     * replaces both click listeners, so only the latest callback fires. Cancel only hides the bar
     * and calls nothing.
     */
    fun showAlert(title: String, msg: CharSequence, listenr: ActionCallback) {
        val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
        reBar.visibility = View.VISIBLE
        val reBar2 = findViewById<View>(R.id.alert_tool_team_bar) as RadiusRelativeLayout
        reBar2.visibility = View.GONE
        val barTitle = findViewById<View>(R.id.alert_tool_bar_title) as TextView
        barTitle.text = title
        val barTitle2 = findViewById<View>(R.id.alert_tool_bar_msg) as TextView
        barTitle2.text = msg
        val barCancelTxt = findViewById<View>(R.id.alert_tool_re_bar_cancel_txt) as TextView
        barCancelTxt.text = "取消"
        val barConfirmTxt = findViewById<View>(R.id.alert_tool_re_bar_confirm_txt) as TextView
        barConfirmTxt.text = "确定"
        val barCancel = findViewById<View>(R.id.alert_tool_re_bar_cancel) as RelativeLayout
        // Cancel dismisses without notifying listenr.
        barCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
                reBar.visibility = View.GONE
            }

        })
        val barConfirm = findViewById<View>(R.id.alert_tool_re_bar_confirm) as RelativeLayout
        barConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
                reBar.visibility = View.GONE
                listenr.onConfirm()
            }

        })
    }

    /**
     * Paging here is cursor based. A null or empty after is treated as the first page and replaces
     * the list, while any other value appends to it. The latest successful response is kept in
     * cpDiscovery.
     */
    fun loadCpDiscovery(after: String?) {
        val param = java.util.HashMap<String, Any?>()
        param["after"] = after
        param["size"] = 10
        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.getCpDiscovery(ApiService.toRequestBody(JsonUtils.toJson(param)))
            Log.d("zhujian", "cpDiscovery"+res.status)
            // Both refresh states are finished before the success check, so the spinner stops even
            // when the request fails.
            topView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout).finishRefresh()
            topView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout).finishLoadMore()
            if (res.isSuccess){
                cpDiscovery = res.res
                if (TextUtils.isEmpty(after)){
                    cpAdapter.setNewData(res.res.list)
                }else{
                    cpAdapter.addData(res.res.list)
                }
                // no cursor for a next page: stop loading more
                if (TextUtils.isEmpty(res.res.new_after)){
                    topView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout).finishLoadMoreWithNoMoreData()
                }
            }else{
                showToast(res.msg)
            }
        }
    }

    var tipView: View? = null

    /**
     * Same bar as showAlert but with two outcomes. The left button, labelled exit, calls fail, and
     * the right button, labelled minimize, calls ok. Both hide the bar before calling back.
     */
    fun showExitOrMinimizeAlert(title: String, msg: CharSequence, fail: ActionCallback, ok: ActionCallback) {
        val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
        reBar.visibility = View.VISIBLE
        val reBar2 = findViewById<View>(R.id.alert_tool_team_bar) as RadiusRelativeLayout
        reBar2.visibility = View.GONE
        val barTitle = findViewById<View>(R.id.alert_tool_bar_title) as TextView
        barTitle.text = title
        val barTitle2 = findViewById<View>(R.id.alert_tool_bar_msg) as TextView
        barTitle2.text = msg
        val barCancelTxt = findViewById<View>(R.id.alert_tool_re_bar_cancel_txt) as TextView
        barCancelTxt.text = "退出"
        val barCancel = findViewById<View>(R.id.alert_tool_re_bar_cancel) as RelativeLayout
        barCancel.setOnClickListener {
            val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
            reBar.visibility = View.GONE
            fail.onConfirm()
        }
        val barConfirmTxt = findViewById<View>(R.id.alert_tool_re_bar_confirm_txt) as TextView
        barConfirmTxt.text = "最小化"
        val barConfirm = findViewById<View>(R.id.alert_tool_re_bar_confirm) as RelativeLayout
        barConfirm.setOnClickListener {
            val reBar = findViewById<View>(R.id.alert_tool_bar) as RadiusLinearLayout
            reBar.visibility = View.GONE
            ok.onConfirm()
        }
    }

    /**
     * Page number advances only after a successful response, so a failed request retries the same
     * page. Page 1 replaces the list and later pages append to it. With 25 items and a limit of
     * 10, pages 1 and 2 are full, and page 3 returns 5 items, which ends loading.
     */
    fun loadFollowDiscovery() {
        val param = HashMap<String, Any>()
        param["page"] = followPage
        param["limit"] = 10
        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.getFollowDiscovery(ApiService.toRequestBody(JsonUtils.toJson(param)))
            Log.d("zhujian", "followDiscovery" + res.status)
            bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishRefresh()
            bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishLoadMore()
            if (!res.isSuccess) {
                showToast(res.msg)
                return@launch
            }
            // followPage must be 1 for a fresh load, or the new results are appended to stale
            // data.
            if (followPage == 1) {
                followAdapter.setNewData(res.res.list)
            } else {
                followAdapter.addData(res.res.list)
            }
            followPage += 1
            // a short page means there is nothing more to load
            if (res.res.list.size < 10) {
                bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    var voiceImage: ImageView? = null

    fun showLoadingAnimation() {
        val reBarLoading = findViewById<View>(R.id.alert_tool_re_bar_loading) as RadiusRelativeLayout
        reBarLoading.visibility = View.VISIBLE
        // Two full turns about the view's centre every 1200 ms at a constant speed, which is 600
        // ms per turn, repeated until the animation is cleared.
        val animation: Animation = RotateAnimation(
            0f,
            720f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.fillAfter = true
        animation.interpolator = LinearInterpolator()
        animation.duration = 1200L
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        val voiceImg = findViewById<View>(R.id.alert_tool_img_icon) as ImageView
        voiceImg.animation = animation
    }

    private lateinit var animation: AnimationDrawable

    var cancelView : TextView? = null
     var chatTitleBar : TextView? = null

    var tagImage: ImageView? = null

    var radiusLayout: RadiusRelativeLayout? = null

    var nameText: TextView? = null

    var avatarImage: ImageView? = null

    var descText: TextView? = null

    var hintText: TextView? = null

    var fleetInfo: FleetFL? = null

    var otherDetail: OtherDetailBean.ResBean? = null

    var inputListener: InputListener? = null

    var userVoiceInfo: UserVoiceFL? = null

}
