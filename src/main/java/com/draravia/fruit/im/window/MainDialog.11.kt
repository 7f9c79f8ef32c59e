package com.draravia.fruit.im.window

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import dialog.BaseDialog
import callback.HttpCallback2
import callback.HttpClient
import app.json.JsonUtils
import app.network.ApiService
import app.popup.LantaRenManager
import app.ui.AppSession
import controller.WindowController
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.google.gson.Gson
import com.draravia.commlib.bean.GroupWindowEventBus
import com.draravia.fruit.bean.AcceptMicEventBus
import com.draravia.fruit.bean.GroupLiveBean
import com.draravia.fruit.bean.JoinMicWinModel
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.ShowUserWindowEventBus
import com.draravia.fruit.bean.User1
import com.draravia.fruit.eventbus.MicJoinEventBus
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus
import org.greenrobot.eventbus.Subscribe

class MainDialog : BaseDialog() {
    var animating = false
    var wheatLayout: RadiusRelativeLayout? = null
    var connectText: TextView? = null
    var audioButtonText: TextView? = null
    var recordProgress: ProgressBar? = null
    var inputListener: InputListener? = null
    lateinit var topView: View
    lateinit var bottomView: View
    lateinit var chatBar: View
    var leftIcon: ImageView? = null
    var rightIcon: ImageView? = null

    var fleetInfo: FleetFL? = null
    var userVoiceInfo: UserVoiceFL? = null
    var userDetail: OtherDetailBean.ResBean? = null

    /**
     * The controller is created on first access and then reused.
     */
    val windowController: WindowController by lazy { WindowController() }
    lateinit var label: String
    /**
     * These lateinit fields must be set before any event or response uses them. Otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var connectingUsers: MutableList<String>
    lateinit var userList: List<User1>
    lateinit var content: String
    lateinit var imageAdapter: ImageImAdapter2
    lateinit var teamAdapter: ImageImTeamAdapter

    interface ActionCallback {
        fun onConfirm()
    }

    interface StringCallback {
        fun onMessage(msg: String)
    }

    fun updateConnectState(isOn: Boolean) {
        val params: MutableMap<String, Any> = HashMap()
        val paramBody = JsonUtils.toJson(params)
        val call = ApiService.getApi().getVoiceInfo(ApiService.toBody(paramBody))

        // The request is asynchronous, so the button colour and label below change at once, before
        // this response arrives or fails.
        HttpClient.request(
            call,
            object : HttpCallback2 {
                override fun httpSuccess(data: String, action: Int) {
                    val userVoiceFL = Gson().fromJson(data, UserVoiceFL::class.java)
                    // Both lists are cleared and rebuilt from the response in user_list order, so
                    // users who left the mic drop out. On failure they keep their previous
                    // contents.
                    connectingUsers.clear()
                    teamUsers.clear()
                    for (i in userVoiceFL.res.user_list.indices) {
                        connectingUsers.add(userVoiceFL.res.user_list[i].uid.toString())
                        teamUsers.add(userVoiceFL.res.user_list[i])
                    }
                    // Only when nobody is on the mic and fleet_id is 0 does this post
                    // MecallAudioWinEventBus(2, false).
                    if (connectingUsers.size == 0 && userVoiceFL.res.fleet.fleet_id == 0) {
                        org.greenrobot.eventbus.EventBus
                            .getDefault()
                            .post(
                                MecallAudioWinEventBus(2, false),
                            )
                    }
                    imageAdapter.bindConversation(AppSession.getUidString(), userVoiceFL.res)
                    imageAdapter.syncFromRepository()
                    if (micIcon != null) {
                        // The mic icon shows only while targetUid is among the uids just loaded,
                        // and it follows each response.
                        if (connectingUsers.contains(targetUid)) {
                            micIcon!!.visibility = View.VISIBLE
                        } else {
                            micIcon!!.visibility = View.GONE
                        }
                    }
                }

                override fun httpFail(
                    msg: String,
                    action: Int,
                ) {
                    Log.d("floatwin", "httpFail : " + msg)
                }
            },
        )

        // This is skipped when either view is unbound, so the request above can still run without
        // the layout.
        if (wheatLayout != null && connectText != null) {
            if (isOn) {
                wheatLayout!!.getDelegate().setBackgroundColor(Color.parseColor("#D32F30"))
                connectText!!.text = "断开"
            } else {
                wheatLayout!!.getDelegate().setBackgroundColor(Color.parseColor("#9D35E0"))
                connectText!!.text = "连麦"
            }
        }
    }

    interface InputListener {
        fun onInputAreaClick()

        fun onRecordStatusChanged(status: Int)

        /**
         * These are the status values passed to onRecordStatusChanged.
         */
        companion object RecordStatus {
            const val STATE_START = 1
            const val RECORDING = 2
            const val CANCEL = 3
            const val MODE_FOUR = 4
            const val FAILED = 5
        }
    }

    @Subscribe
    fun onEvent(model: JoinMicWinModel) {
        Log.d("floatwin", "JoinMicWinModel : " + model.toString())
    }

    @Subscribe
    fun onEvent(model: ShowUserWindowEventBus) {
        // The team bar opens only after the user detail for toUserId has loaded. Both of its
        // callbacks do nothing.
        loadUserDetailThen(
            model.toUserId.toString(),
            object : ActionCallback {
                override fun onConfirm() {
                    showTeamBar(
                        2,
                        object : ActionCallback {
                            override fun onConfirm() {}
                        },
                        object : ActionCallback {
                            override fun onConfirm() {}
                        },
                        false,
                    )
                }
            },
        )
    }

    @Subscribe
    fun onEvent(model: AcceptMicEventBus) {
        // The first callback does nothing. The other two both request joining the mic with the
        // same user.
        showLeaveAlert(
            object : ActionCallback {
                override fun onConfirm() {}
            },
            object : ActionCallback {
                override fun onConfirm() {
                    requestJoinMic(model.toUserId)
                }
            },
            object : ActionCallback {
                override fun onConfirm() {
                    requestJoinMic(model.toUserId)
                }
            },
        )

        Log.d("floatwin", "AcceptMicEventBus : " + model.toString())
    }

    @Subscribe
    fun onEvent(bus: JoinFleetInventBus) {
        Log.d("floatwin", "onEventJoinFleetInventBus : " + bus.toString())
        val params: MutableMap<String, Any> = HashMap()
        val paramBody = JsonUtils.toJson(params)
        val call = ApiService.getApi().getVoiceInfo(ApiService.toBody(paramBody))

        HttpClient.request(
            call,
            object : HttpCallback2 {
                override fun httpSuccess(
                    data: String,
                    action: Int,
                ) {
                    val userVoiceFL = Gson().fromJson(data, UserVoiceFL::class.java)
                    // Any status other than "ok" leaves fleet, room and pager untouched.
                    if ("ok" != userVoiceFL.status) return
                    setStatus(userVoiceFL.res.fleet.fleet_id)

                    LantaRenManager
                        .getInstance()
                        .enterRoomAsAudience(userVoiceFL.res.fleet.chat_group_id)

                    // Pages are built from this response before the pager is moved to index
                    // fleetType.
                    createPageView(fleetType, userVoiceFL.res)

                    val pager = findViewById<ViewPager>(R.id.viewPagerInfo)
                    pager.currentItem = fleetType
                }

                override fun httpFail(
                    msg: String?,
                    action: Int,
                ) {}
            },
        )
    }

    /**
     * This is the index passed to createLiveView when a matching live event arrives.
     */
    var liveIndex: Int = 0

    @Subscribe
    fun onEvent(event: GroupWindowEventBus) {
        // Event codes other than 900 and 2 are ignored.
        when (event.event) {
            900 -> {
                loadVoiceInfo()
            }

            2 -> {
                val groupLiveBean = Gson().fromJson(event.msg_data, GroupLiveBean::class.java)

                // userVoiceInfo must already be loaded, or the `!!` throws here. An id of 0 means
                // there is no family or live room, so an event with live_id 0 never matches it.
                if (userVoiceInfo!!.res.family.family_id != 0 &&
                    groupLiveBean.live_id ==
                    userVoiceInfo!!.res.family.live_id
                ) {
                    loadFamilyLantaRen()
                }
                // This check is independent of the family check, so one event can refresh both
                // rooms.
                if (userVoiceInfo!!.res.live.live_id != 0 &&
                    groupLiveBean.live_id ==
                    userVoiceInfo!!.res.live.live_id
                ) {
                    createLiveView(liveIndex, userVoiceInfo!!.res.live)
                }
            }
        }
    }

    // 连麦
    @Subscribe
    fun onEvent(bus: MicJoinEventBus) {
        // A null data or event code 0 is dropped before anything is read. Codes not listed below
        // are only logged.
        if (bus.data != null) {
            if (bus.event != 0) {
                val currentUserId = bus.data.f_uid
                val currentNickName = bus.data.nickname
                val currentAvatar = bus.data.avatar
                val voice_id = bus.data.voice_id
                AppSession.getUidString()
                Log.d("floatwin", "MicJoinEventBus : " + bus.event)
                when (bus.event) {
                    135 -> showToast(
                        currentNickName + "邀请你连麦",
                    )

                    138 -> dismiss()

                    150 -> {
                        showToast("你已被踢出家族")
                        dismiss()
                    }

                    142 -> loadFleetInfo()

                    143 -> {
                        // The user enters the room as anchor first, then the connect state is set
                        // on.
                        LantaRenManager.getInstance().enterRoomAsAnchor(voice_id)
                        updateConnectState(true)
                    }

                    144 -> showToast(
                        currentNickName + "拒绝了你连麦的邀请",
                    )

                    145 -> {
                        // An empty uid skips reordering, but the state reset and room exit still
                        // run.
                        if (currentUserId != "") {
                            imageAdapter.topConversation(currentUserId)
                        }
                        // The connect state is set off before the voice room is left.
                        updateConnectState(false)
                        LantaRenManager.getInstance().exitRoom2(voice_id)
                    }

                    146 -> {
                        Log.d("floatwin", "踢出了连麦")
                        showToast("你退出了房间")
                        dismiss()
                        // This posts the same event as the empty-mic case in updateConnectState.
                        org.greenrobot.eventbus.EventBus
                            .getDefault()
                            .post(
                                MecallAudioWinEventBus(2, false),
                            )
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.floating_chat_window
    }
}
