package com.draravia.fruit.im.window

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import base.BaseDialog

import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.fruit.bean.Guide
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.User1
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.GameInviteInfo
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.im.window.model.Users
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog

import app.json.JsonUtils
import app.network.ApiService
import repository.UserRepository
import app.ui.AppSession
import com.draravia.commlib.utils.StringUtils
import app.popup.LantaRenManager

import callback.HttpCallback2
import callback.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 浮窗
 */
class MainDialog(context: Context) :
    BaseDialog(context) {
    var titleView: TextView? = null
    private var familyTitleText: TextView? = null
    private var familyTitleNumText: TextView? = null
    var liveTitleText: TextView? = null
    var countText: TextView? = null
    private var avatarView: ImageView? = null
    private var audioKeyIndex = 0
    private var mode = 0
    var wheatLayout: RadiusRelativeLayout? = null
    private var connectText: TextView? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var cpDiscovery: CpDiscovery.ResBean
    var cpTitleView: TextView? = null
    var followLoadPage = 0
    private var fleetTabLayout: RadiusRelativeLayout? = null
    var bottomLayout: RadiusLinearLayout? = null
    var avatarView2: ImageView? = null
    var audioButtonText: TextView? = null
    var recordProgress: ProgressBar? = null
    private var emptyText: TextView? = null
    var cancelButton: RadiusTextView? = null
    var confirmButton: RadiusTextView? = null
    private var recordState = 0
    var detailLayout: RadiusRelativeLayout? = null
    private lateinit var animation: AnimationDrawable
    var avatarView3: ImageView? = null
    private var inputListener: InputListener? = null
    private var nameView: TextView? = null
    private var recording = false
    private var imUserBarTag: ImageView? = null
    private var animating = false
    private var audioInputIcon: ImageView? = null
    private var idView: TextView? = null
    var cancelView: TextView? = null
    private var familyTitleBar: TextView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var countView: TextView? = null
    private var fleetInfo: FleetFL? = null
    private var userVoiceInfo: UserVoiceFL? = null
    var otherDetail: OtherDetailBean.ResBean? = null
    private var mode2 = 0
    private var contentView: View? = null
    private var avatar: ImageView? = null
    private var statusText: TextView? = null
    private var alpha = 0f
    private var cpPageType = 0

    /**
     * Created on first use, so only once an unfollow is requested.
     */
    private val repository: UserRepository by lazy() {
        UserRepository()
    }

    /**
     * All six page layouts are inflated when the dialog is built, with no parent, so their root
     * layout parameters are not applied at inflation.
     */
    private val topView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_cp, null)
    private val bottomView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_follow, null)
    private val chatPageView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im, null)
    private val fourthPageView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_team, null)
    private val chatBar: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_family, null)
    private val baseView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_live, null)

    private val roomId: String = "microphone"

    /**
     * Page and mode values 1 to 5 used to tell the window's pages apart.
     */
    private val followPageType: Int = 1
    private val chatPageType: Int = 2
    private val fleetMode: Int = 3
    private val familyMode: Int = 4
    private val liveIndex: Int = 5

    var users: MutableList<Users> = mutableListOf()
    var connectingUsers: MutableList<String> = mutableListOf()


    private val userList: MutableList<User> = mutableListOf()
    private val guides: MutableList<Guide> = mutableListOf()
    private val user1List: MutableList<User1> = mutableListOf()
    private val inviteUsers: MutableList<User> = mutableListOf()
    private val onlineUserList: MutableList<OnlineUser> = mutableListOf()
    private val onlineList: MutableList<OnlineUser> = mutableListOf()

    /**
     * All four text adapters below wrap this same list, so adding or clearing a message changes
     * what every one of them shows.
     */
    private val messages = mutableListOf<MessageInfo>()
    private var commonTeamAdapter = TextImTeamAdapter(messages)
    private var chatAdapter = TextImTeamAdapter(messages)
    private var liveTeamAdapter = TextImTeamAdapter(messages)
    private var textAdapter = TextImAdapter(messages)

    private var chatGroupId = ""
    var imageAdapter: ImageImAdapter2 = ImageImAdapter2()
    private val teamWheatAdapter: ImageImTeamWheatAdapter = ImageImTeamWheatAdapter()
    private val familyWheatAdapter: ImageImFamilyWheatAdapter = ImageImFamilyWheatAdapter()
    val liveWheatAdapter: ImageImLiveWheatAdapter = ImageImLiveWheatAdapter()
    private val teamAdapter: ImageImTeamAdapter = ImageImTeamAdapter()
    private val familyTeamAdapter: ImageImFamilyTeamAdapter = ImageImFamilyTeamAdapter()
    private val liveAdapter: ImageImLiveAdapter = ImageImLiveAdapter()
    private var cpAdapter: WindowCPAdapter = WindowCPAdapter()
    private var cpAdapter2: WindowCPAdapter = WindowCPAdapter()
    private var handler = Handler(Looper.getMainLooper())

    fun refreshVoiceUsers(isFirst: Boolean) {
        val params: MutableMap<String, Any> = HashMap()
        val json = JsonUtils.toJson(params)

        HttpClient.send(
            ApiService.getApi().getVoiceUserList(
                ApiService.toRequestBody(
                    json
                )
            ),
            object : HttpCallback2() {
                override fun httpSuccess(data: String, requestCode: Int) {
                    val fl = Gson().fromJson(data, UserVoiceFL::class.java)
                    connectingUsers.clear()
                    users.clear()
                    // connectingUsers and users are rebuilt together in the same order;
                    // connectingUsers keeps each uid as a String so it can be matched against
                    // string uids.
                    for (i in 0 until fl.res.user_list.size) {
                        connectingUsers.add(fl.res.user_list[i].uid.toString())
                        users.add(fl.res.user_list[i])
                    }
                    imageAdapter.bindData(AppSession.getCurrentUid(), fl.res)
                    imageAdapter.refreshData()
                    // The avatar is shown only while the target uid is in the list just received;
                    // a failed request leaves the lists and the avatar as they were.
                    if (avatarView2 != null) {
                        if (connectingUsers.contains(targetUid)) {
                            avatarView2!!.visibility = View.VISIBLE
                        } else {
                            avatarView2!!.visibility = View.GONE
                        }
                    }
                }

                override fun httpFail(data: String, requestCode: Int) {
                    Log.d("zhujian", "httpFail : $data")
                }
            })
    }

    fun inviteToWheat(targetUid: String) {
        Log.d("zhujian", "发送连麦邀请")
        // The request itself is made by InviteWheatCallback once the user confirms.
        showConfirmDialog("确认邀请",
            "确定邀请对方上麦",
            InviteWheatCallback(this@MainDialog, targetUid)
        )
    }

    fun disconnectUser(targetUid: String) {
        Log.d("zhujian", "发送断开")
        // An empty uid skips only the adapter update; the disconnect request is still sent with
        // it.
        if (!(targetUid == "")) {
            imageAdapter.topConversation(targetUid)
        }
        val params: MutableMap<String, Any> = HashMap()
        params["t_uid"] = targetUid
        HttpClient.send(ApiService.getApi().disconnectMic(ApiService.mapToRequestBody(params)),
            object : HttpCallback2() {
                override fun httpSuccess(data: String, requestCode: Int) {
                    Log.d("zhujian", "httpSuccess : $data")
                    showToast("已断开")
                }

                // Failures here are neither logged nor shown.
                override fun httpFail(data: String, requestCode: Int) {}
            })
    }

    private fun updateRecordProgress() {
        // Posted to the main thread because it changes views. Each call adds one to the progress
        // and shows it as seconds, so a progress of 4 becomes "5秒".
        YddApp.postToMain(object : Runnable {
            override fun run() {
                recordProgress!!.progress = recordProgress!!.progress + 1
                audioButtonText!!.text = Html.fromHtml(
                    StringUtils.format(
                        "语音录入中， <font color=\"#EED847\">%s秒</font>",
                        recordProgress!!.progress.toString()
                    )
                )
            }
        })
    }

    private fun finishRecording(needSend: Boolean) {
        val audioPlayer: AudioPlayer = AudioPlayer.getInstance()
        val duration = audioPlayer.getDuration()
        TUIKitLog.i("zhujian", "recordComplete duration:$duration")
        // The returns inside this block leave finishRecording itself, not just the block, so any
        // status other than RECORD_STOP also skips sending. When inputListener is null none of
        // these checks run and the message is sent whenever needSend is true, whatever the
        // duration.
        inputListener?.apply {
            // Checks run in this order: not sending or zero duration is FAILED, then a recording
            // still in progress is CANCEL, then under 1000 (for example 800) is TOO_SHORT; only
            // what passes all three reaches RECORD_STOP.
            if (!needSend || duration == 0) {
                onRecordStatusChanged(InputListener.RECORD_FAILED)
                return
            }
            if (recording) {
                onRecordStatusChanged(InputListener.RECORD_CANCEL)
                return
            }
            if (duration < 1000) {
                onRecordStatusChanged(InputListener.RECORD_TOO_SHORT)
                return
            }
            onRecordStatusChanged(InputListener.RECORD_STOP)
        }
        if (needSend) {
            val audioPlayer2: AudioPlayer = AudioPlayer.getInstance()
            val msgInfo: MessageInfo =
                MessageInfoUtil.buildAudioMessage(audioPlayer2.getPath(), duration)
            msgInfo.setWindow(true)
            C2CChatManagerKit.getInstance().sendMessage(msgInfo,
                false,
                object : IUIKitCallBack {
                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                        // Error 2041 gets its own toast saying a gift must be sent before
                        // chatting; every other error shows the SDK message.
                        if (errCode == 2041) {
                            this@MainDialog.showToast("需要先送礼才能聊天")
                        } else {
                            this@MainDialog.showToast("发送失败${errMsg!!}")
                        }
                        Log.d(
                            "zhujian",
                            "module : $module , errCode : $errCode , errMsg : $errMsg"
                        )
                    }

                    override fun onSuccess(data: Any?) {
                        Log.d("zhujian", "发送成功")
                    }
                })
        }
    }

    private fun unfollow(targetUid: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params["t_uid"] = targetUid

        // Runs on the main dispatcher because the title and layout colour are changed directly
        // once the result arrives.
        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.removeFollow(ApiService.toRequestBody(JsonUtils.toJson(params)))
            // On failure the view is put back to the followed state ("取关", grey); on success it
            // shows "关注" on red.
            if (!result.isSuccess) {
                cpTitleView!!.text = "取关"
                wheatLayout!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
            } else {
                cpTitleView!!.text = "关注"
                wheatLayout!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
            }
            if (result.isSuccess) {
                showToast("取消关注成功")
            } else {
                showToast("取消关注失败")
            }

        }
    }

    fun inviteToFleet(targetUid: String, fleetId: Int) {
        Log.d("zhujian", "发送车队邀请")
        showConfirmDialog("确认邀请",
            "确定邀请对方加入队伍",
            object : ActionCallback {
                override fun onConfirm() {
                    val params: MutableMap<String, Any> = HashMap()
                    params["t_uid"] = targetUid
                    params["fleet_id"] = fleetId
                    val json = JsonUtils.toJson(params)
                    HttpClient.send(
                        ApiService.getApi().inviteFleet(ApiService.toRequestBody(json)),
                        object : HttpCallback2() {
                            override fun httpSuccess(data: String, requestCode: Int) {
                                showToast("发送成功")
                                Log.d(
                                    "zhujian",
                                    "httpSuccess : $data"
                                )
                            }

                            override fun httpFail(data: String, requestCode: Int) {
                                Log.d("zhujian", "httpFail : $data")
                                // The raw response body is shown to the user as the failure
                                // message.
                                showToast(data)
                            }

                        })
                }
            }
        )
    }

    fun inviteToGame(targetUid: String, id: Int) {
        Log.d("zhujian", "发送游戏邀请")
        showConfirmDialog("确认邀请", "确定邀请对方玩游戏", object : ActionCallback {
            override fun onConfirm() {
                Log.d("zhujian", "点击确定了")
                val params: MutableMap<String, Any> = HashMap()
                params["t_uid"] = targetUid
                params["game_id"] = id
                val json = JsonUtils.toJson(params)
                HttpClient.send(ApiService.getApi().inviteGame(ApiService.toRequestBody(json)), object : HttpCallback2() {
                    override fun httpSuccess(data: String, requestCode: Int) {
                        Log.d("zhujian", "httpSuccess : $data")

                        val fl = Gson().fromJson(data, GameInviteInfo::class.java)
                        val status = fl.status
                        val msg = fl.msg

                        // A successful HTTP reply can still carry status "fail"; the server's msg
                        // is then shown instead of the success toast.
                        if (status.equals("fail")) {
                            showToast(msg)
                        } else {
                            showToast("邀请成功")
                        }
                    }

                    override fun httpFail(data: String, requestCode: Int) {
                        Log.d("zhujian", "httpFail : $data")
                        showToast(data)
                    }
                })
            }
        })
    }

    fun playVoiceOfUser(uid: Int) {
        // Every matching entry switches the room, so with duplicate uids the last one wins; with
        // no match nothing happens.
        for (i in 0 until users.size) {
            if (users[i].uid == uid) {
                LantaRenManager.getInstance().switchRoom(users[i].voice_id)
            }
        }
    }


    interface InputListener {
        fun onInputAreaClick()

        fun onRecordStatusChanged(status: Int)

        /**
         * Status codes passed to onRecordStatusChanged.
         */
        companion object {
            const val RECORD_START = 1
            const val RECORD_STOP = 2
            const val RECORD_CANCEL = 3
            const val RECORD_TOO_SHORT = 4
            const val RECORD_FAILED = 5
        }
    }

    fun interface ActionCallback {
        fun onConfirm()
    }


}
