package com.draravia.fruit.im.window

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import base.BaseDialog
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.fruit.bean.DestroyServerEventBus
import com.draravia.fruit.bean.FamilyUserOnline
import com.draravia.fruit.bean.FamilyLantaRenBean
import com.draravia.fruit.bean.Guide
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.User1
import com.draravia.fruit.http.UikitHttp
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.im.window.model.Users
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository
import callback.HttpCallback2
import callback.HttpClient
import app.json.JsonUtils
import app.network.ApiService
import utils.YddUtils
import app.popup.LantaRenManager

class MainDialog() : BaseDialog() {

    private var familyTitleText: TextView? = null
    private var rightIcon: ImageView? = null
    private var wheatLayout: RadiusRelativeLayout? = null
    private var cpTitleView: TextView? = null
    private lateinit var cpDiscovery: CpDiscovery.ResBean
    private var countView: TextView? = null
    private var followPageType = 0
    private var fleetTabLayout: RadiusRelativeLayout? = null
    private var bottomLayout: RadiusLinearLayout? = null
    private var avatarView: ImageView? = null
    private var audioButtonText: TextView? = null
    private var recordProgress: ProgressBar? = null
    private var emptyText: TextView? = null
    private var cancelButton: RadiusTextView? = null
    private var confirmButton: RadiusTextView? = null
    private var recordState: Int = 0
    private var inputListener: InputListener? = null
    private var isRecording: Boolean = false
    private var isListening: Boolean = false
    private var familyTitleBar: TextView? = null
    private var avatarView2: ImageView? = null
    private var connectText: TextView? = null
    private var fleetInfo: FleetFL? = null
    private var userVoiceInfo: UserVoiceFL? = null
    private var familyMode = 0
    /**
     * Created on first use and then reused for the dialog's lifetime.
     */
    private val requestApi: AppApiService by lazy {
        AppApiService()
    }
    private val topView: View
    private val chatBar: View
    private val roomId: String
    private val teamPageIndex: Int
    private val chatPageIndex: Int
    private val cpPageIndex: Int
    private var users: List<Users>
    private var connectingUsers: MutableList<String>
    private val userList: MutableList<User>
    private val guides: MutableList<Guide>
    private val user1List: List<User1>
    private var commonTeamAdapter: TextImTeamAdapter
    private var chatAdapter: TextImTeamAdapter
    private var liveTeamAdapter: TextImTeamAdapter
    private var targetUid: String
    private var imageAdapter: ImageImAdapter2
    private val liveWheatAdapter: ImageImLiveWheatAdapter
    private val teamAdapter: ImageImTeamAdapter
    private val familyTeamAdapter: ImageImFamilyTeamAdapter
    private var cpAdapter: WindowCPAdapter
    private var cpAdapter2: WindowCPAdapter
    private var handler: Handler


    interface InputListener {
        /**
         * 输入区点击回调
         */
        fun onInputAreaClick()

        fun onRecordStatusChanged(recordStatus: Int)

        /**
         * Status codes passed to onRecordStatusChanged.
         */
        companion object {
            const val STATUS_START = 1
            const val STATE_RECORD_END = 2
            const val STATE_RECORD_CANCEL = 3
            const val STATE_RECORD_WAIT = 4
            const val STATE_RECORD_LOCKED = 5
        }
    }

    interface ActionCallback {
        fun onConfirm()
    }

    fun setCpSecondAdapter(adapter: WindowCPAdapter) {
        this.cpAdapter2 = adapter
    }

    /**
     * 开始录音动画
     */
    fun startRecordingAnimation() {
        YddApp.postToMain(Runnable {
            AudioPlayer.getInstance().stopPlay()
            getTipView()!!.visibility = View.VISIBLE
            getVoiceImage()!!.setImageResource(R.drawable.recording_volume)
            animation = getVoiceImage()!!.drawable as AnimationDrawable
            animation!!.start()
            getTitleView()!!.setTextColor(Color.WHITE)
            getTitleView()!!.text = "手指上划 取消发送"
            getTitleView()!!.background = null
        })

    }

    fun getMicTeamAdapter(): TextImTeamAdapter {
        return chatAdapter
    }

    fun getAvatarView(): ImageView? {
        return avatarView2
    }

    fun setUiHandler(handler: Handler) {
        this.handler = handler
    }

    /**
     * Code 4 shows the too-short message and every other code shows a generic failure. animation
     * must already be set by startRecordingAnimation, or the !! throws.
     */
    fun showRecordError(c: Int) {
        YddApp.postToMain(Runnable {
            animation!!.stop()
            getVoiceImage()!!.setImageResource(R.drawable.ic_volume_dialog_length_short)
            getTitleView()!!.setTextColor(Color.WHITE)
            if (c == 4) {
                getTitleView()!!.text = "说话时间太短"
            } else {
                getTitleView()!!.text = "录音失败"
            }

        })
        // The tip hides 1000 ms later whatever the error was, which gives the message time to be
        // read.
        YddApp.postDelayed(Runnable {
            getTipView()!!.visibility = View.GONE
        }, 1000L)
    }

    fun getLiveTeamAdapter(): TextImTeamAdapter {
        return liveTeamAdapter
    }

    fun getCpNameView(): TextView? {
        return connectText
    }

    fun setImWheatAdapter(adapter: ImageImAdapter2) {
        this.imageAdapter = adapter
    }

    /**
     * Does nothing unless the recording bar is showing. Otherwise it stops both the AudioPlayer
     * recording and the LantaRenManager recording and resets recordState to 0.
     */
    fun stopVoiceRecord() {
        if (bottomLayout!!.visibility == View.VISIBLE) {
            AudioPlayer.getInstance().stopRecord()
            bottomLayout!!.visibility = View.GONE
            showToast("停止录制")
            LantaRenManager.getInstance().stopRecord()
            recordState = 0
        }
    }

    fun getCpTeamAdapter(): TextImTeamAdapter {
        return commonTeamAdapter
    }

    fun getChatPageIndex(): Int {
        return chatPageIndex
    }

    fun setRecording(recording: Boolean) {
        isRecording = recording
    }

    /**
     * The dialog is dismissed before any request, so request results can only surface as toasts.
     */
    fun showCloseAlert(fleetId: Int) {
        Log.d("dlgtrace", "关闭浮窗1")
        showConfirmDialog("确定关闭悬浮", "关闭后将退出所有车队及语音", object : ActionCallback {
            override fun onConfirm() {
                Log.d("dlgtrace", "关闭浮窗2")
                dismiss()
                // Fleet requests are sent only for a non-zero fleet_id with video_open == 0. The
                // owner disbands the fleet and any other member exits it. The body uses the
                // fleetId argument, not the id of getFleet2().
                if (getFleet2() != null) {
                    if (getFleet2()!!.fleet_id != 0) {
                        // 未开视频的车队：车主与普通成员分别请求不同接口
                        if (getFleet2()!!.video_open == 0) {
                            val owner = getFleet2()!!.owner
                            if (owner == YddUtils.getUserId().toInt()) {
                                val map = HashMap<String, Any>()
                                map["fleet_id"] = fleetId
                                val json: String = JsonUtils.toJson(map)
                                HttpClient.execute(
                                    ApiService.getInstance().disbandFleet(ApiService.toBody(json)),
                                    object : HttpCallback2 {
                                        override fun httpFail(data: String, i: Int) {
                                            Log.d("dlgtrace", "httpFail : " + data)
                                            showToast(data)
                                        }

                                        override fun httpSuccess(data: String, i: Int) {
                                            Log.d("dlgtrace", "httpSuccess : " + data)
                                            org.greenrobot.eventbus.EventBus.getDefault().post(MecallAudioWinEventBus(2, false))
                                            showToast("发送成功")
                                        }
                                    })
                            } else {
                                val map = HashMap<String, Any>()
                                map["fleet_id"] = fleetId
                                val json: String = JsonUtils.toJson(map)
                                HttpClient.execute(
                                    ApiService.getInstance().exitFleet(ApiService.toBody(json)),
                                    object : HttpCallback2 {
                                        override fun httpFail(data: String, i: Int) {
                                            Log.d("dlgtrace", "httpFail : " + data)
                                            showToast(data)
                                        }

                                        override fun httpSuccess(data: String, i: Int) {
                                            Log.d("dlgtrace", "httpSuccess : " + data)
                                            org.greenrobot.eventbus.EventBus.getDefault().post(MecallAudioWinEventBus(2, false))
                                            showToast("发送成功")
                                        }
                                    })
                            }
                        }
                    }
                }
                // This runs whether or not a fleet request was sent, and without waiting for its
                // reply.
                Log.d("dlgtrace", "关闭浮窗3")
                org.greenrobot.eventbus.EventBus.getDefault().post(DestroyServerEventBus(0))
            }
        }, object : ActionCallback {
            // The second callback only closes the dialog and leaves fleets and voice untouched.
            override fun onConfirm() {
                dismiss()
            }
        })
    }

    fun getFamilyMode(): Int {
        return familyMode
    }

    fun getCpTitleView(): TextView? {
        return cpTitleView
    }

    fun setListening(listening: Boolean) {
        isListening = listening
    }

    fun hideRecordingView() {
        // The tip is hidden only if a recording animation was ever created. Without one, the tip
        // keeps its current visibility.
        YddApp.postDelayed(Runnable {
            if (animation != null) {
                animation!!.stop()
                getTipView()!!.visibility = View.GONE
            }


        }, 500L)
    }

    fun getCpAdapter(): WindowCPAdapter {
        return cpAdapter
    }

    /**
     * Returns the live list, not a copy, so callers' changes alter what showLeaveAlert sees.
     */
    fun getConnectingUsers(): MutableList<String> {
        return this.connectingUsers
    }

    fun setTeamInviteLayout(teamInviteLayout: RadiusRelativeLayout?) {
        this.fleetTabLayout = teamInviteLayout
    }

    /**
     * The pager moves to the chat page before the conversation check, so the page switches even
     * when the conversation already exists.
     */
    fun switchToChat(userId: String) {
        findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = chatPageIndex
        val repository = ConversationRepository.getInstance(YddUtils.getUserId())
        // 本地没有该会话时先补建 C2C 会话
        if (repository.findConversationInfo(userId) == null) {
            Log.d("dlgtrace", "添加------" + userId)
            val conversation: TIMConversation =
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)
            repository.addConversationInfo(
                ConversationManagerKit.getInstance().TIMConversation2ConversationInfo2(conversation)
            )
        }
        // targetUid and UikitHttp.chatUserId are set together so both point at the same peer
        // before the voice users refresh.
        targetUid = userId
        UikitHttp.chatUserId = userId
        refreshVoiceUsers(false)
    }

    fun getCpDiscovery(): CpDiscovery.ResBean {
        return this.cpDiscovery
    }

    fun getTeamUsers(): List<Users> {
        return this.users
    }

    fun setInputListener(listener: InputListener?) {
        this.inputListener = listener
    }

    /**
     * Later checks overwrite earlier ones, so a family mic seat outranks a temporary fleet, which
     * outranks an active mic link. With none of the three, noV runs at once and no bar is shown.
     */
    fun showLeaveAlert(fail: ActionCallback, ok: ActionCallback, noV: ActionCallback) {
        var alertText = ""
        if (connectingUsers.size > 0) {
            alertText = "你当前正在连麦中"
        }
        for (user in userList) {
            // toInt() throws NumberFormatException if the stored user id is not numeric.
            if (user.uid == YddUtils.getUserId().toInt()) {
                alertText = "你当前正在临时车队中"
            }
        }
        for (guide in guides) {
            if (guide.uid == YddUtils.getUserId().toInt()) {
                alertText = "你当前正在家族麦位上"
            }
        }

        if (alertText == "") {
            noV.onConfirm()

        } else {
            findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.VISIBLE
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
            findViewById<TextView>(R.id.alert_tool_bar_title).text = "是否保留当前语音"
            findViewById<TextView>(R.id.alert_tool_bar_msg).text = alertText
            findViewById<TextView>(R.id.alert_tool_re_bar_cancel_txt).text = "保留"
            // "保留" keeps the voice session: it only hides the bar and hands control to fail.
            findViewById<RelativeLayout>(R.id.alert_tool_re_bar_cancel).setOnClickListener {
                findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.GONE
                fail.onConfirm()
            }
            findViewById<TextView>(R.id.alert_tool_re_bar_confirm_txt).text = "不保留"
            // "不保留" hides the bar and leaves every mic through exitAllMic, which receives ok.
            findViewById<RelativeLayout>(R.id.alert_tool_re_bar_confirm).setOnClickListener {
                findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.GONE
                exitAllMic(ok)
            }
        }
    }

    fun getCpPageIndex(): Int {
        return cpPageIndex
    }

    fun getCancelButton(): RadiusTextView? {
        return cancelButton
    }

    fun setMicIconView(iconView: ImageView?) {
        this.rightIcon = iconView
    }

    // 先加载家族语音房信息，成功后再加载在线成员
    fun loadFamilyLantaRen() {
        if (userVoiceInfo!!.res.family.family_id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map["family_id"] = userVoiceInfo!!.res.family.family_id
        val json: String = JsonUtils.toJson(map)
        HttpClient.execute(
            ApiService.getInstance().getFamilyLantaRen(ApiService.toBody(json)),
            object : HttpCallback2 {
                // Failures are only logged, and the page and lists stay unchanged.
                override fun httpFail(data: String, i: Int) {
                    Log.d("dlgtrace", "httpFail : " + data)
                }

                // Guides are cleared and rebuilt from this response, so the mic-seat list never
                // mixes in old entries.
                override fun httpSuccess(data1: String, i: Int) {
                    val bean = Gson().fromJson(data1, FamilyLantaRenBean::class.java)
                    findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = getFamilyPageIndex()
                    getGuides().clear()
                    getFamilyNameView()!!.text = bean.res.family.family_name
                    getFamilyCountView()!!.text = bean.res.live.user_count.toString()
                    // Shows the current online list until the second request returns. The same
                    // json body (family_id) is reused for that request.
                    getFamilyTeamAdapter().setNewData(getOnlineUsers())
                    setFamilyOwner(bean.res.family.owner)
                    for (guide in bean.res.live.guide) {
                        getGuides().add(guide)
                    }
                    getFamilyWheatAdapter().setNewData(getGuides())
                    HttpClient.execute(
                        ApiService.getInstance().getFamilyOnlineUsers(ApiService.toBody(json)),
                        object : HttpCallback2 {
                            override fun httpFail(data: String, i: Int) {
                                Log.d("dlgtrace", "httpFail : " + data)
                            }

                            override fun httpSuccess(data: String, i: Int) {
                                val online = Gson().fromJson(data, FamilyUserOnline::class.java)
                                // Any status other than "ok" leaves the online list as it was.
                                if (online.status.equals("ok")) {
                                    getOnlineUsers().clear()
                                    // The family entry, built from the family avatar and owner,
                                    // always sits at index 0 ahead of the server list. Three
                                    // members from the server therefore give four rows.
                                    getOnlineUsers().add(
                                        0,
                                        OnlineUser(
                                            bean.res.family.avatar, 1, "",
                                            bean.res.family.owner
                                        )
                                    )
                                    for (user in online.res.list) {
                                        getOnlineUsers().add(user)
                                    }
                                    getFamilyTeamAdapter().setNewData(getOnlineUsers())
                                }
                            }
                        })
                }
            })
    }

    fun getTeamPageIndex(): Int {
        return teamPageIndex
    }

    fun getRecordLinearLayout(): RadiusLinearLayout? {
        return bottomLayout
    }

    fun setFamilyTitleView(view: TextView?) {
        this.familyTitleText = view
    }
}
