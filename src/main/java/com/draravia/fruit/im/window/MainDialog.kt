package com.draravia.fruit.im.window

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import api.AppApiService
import app.json.JsonUtils
import app.network.ApiFactory
import app.network.ApiService
import app.popup.LantaRenManager
import app.ui.AppSession
import callback.HttpCallback2
import callback.HttpClient
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.commlib.bean.GroupWindowEventBus
import com.draravia.commlib.bean.MsgServerWinEventBus
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.commlib.utils.StringUtils
import com.draravia.corelib.smarttablayout.SmartTabLayout
import com.draravia.fruit.bean.AcceptMicEventBus
import com.draravia.fruit.bean.DestroyServerEventBus
import com.draravia.fruit.bean.FamilyLantaRenBean
import com.draravia.fruit.bean.FamilySwitchLiveEventBus
import com.draravia.fruit.bean.FamilyUserOnline
import com.draravia.fruit.bean.GroupLiveBean
import com.draravia.fruit.bean.Guide
import com.draravia.fruit.bean.JavaCommonBean
import com.draravia.fruit.bean.JoinMicWinModel
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.MecallWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.ShowUserWindowEventBus
import com.draravia.fruit.bean.User1
import com.draravia.fruit.bean.UserLiveRoomBean
import com.draravia.fruit.bean.VoiceToTxtBean
import com.draravia.fruit.eventbus.MicJoinEventBus
import com.draravia.fruit.http.UikitHttp
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.fruit.im.window.model.Family1
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.FleetInfo
import com.draravia.fruit.im.window.model.GameInviteInfo
import com.draravia.fruit.im.window.model.InviteInfo
import com.draravia.fruit.im.window.model.Live2
import com.draravia.fruit.im.window.model.ResFL
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.im.window.model.Users
import com.draravia.fruit.utils.ChatManager
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.draravia.ydd.bean.BaseBean
import com.draravia.ydd.bean.mine.UploadCodeBean
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import controller.WindowController
import dialog.BaseDialog
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import repository.UserRepository
import toast.ToastUtils2

/**
 * 浮窗
 */
class MainDialog(context: Context) :
    BaseDialog(context) {

    /**
     * Shows the fleet's member count on the team page. The fleet page wiring and loadFleetInfo
     * fill it from the fleet response, and showEmptyWheat resets it to "0".
     */
    var titleView: TextView? = null

    /**
     * Family name header on the family page. createFamilyPage finds it, or setFamilyTitleView sets
     * it from outside. The family responses write into it with !!, so it must be assigned before
     * they arrive.
     */
    private var familyTitleText: TextView? = null

    /**
     * Shows the family room's live.user_count next to the family name.
     */
    private var familyTitleNumText: TextView? = null

    /**
     * Live page title. createLiveView assigns it, and the room response fills it with a fixed
     * string.
     */
    var liveTitleText: TextView? = null

    /**
     * Live page viewer line. The room response writes user_count into it inside a coloured HTML
     * span.
     */
    private var countText: TextView? = null

    private var avatarView: ImageView? = null

    /**
     * Id of the current fleet, written only by setStatus; 0 means no fleet. It is also the suffix
     * of the audio preference key, so fleet 37 reads and writes the key "microphone37". The close
     * icon passes it to showCloseAlert as the fleet id.
     */
    private var audioKeyIndex = 0

    /**
     * Index of the selected pager page. onCreate restores it from
     * FloatingService.pageWindowPosKey, onPageSelected updates it, and the dismiss listener saves
     * it back. refreshAdapter uses it to choose which chat adapter to load.
     */
    private var mode = 0

    /**
     * Connect-mic button on the chat title bar. It is red with "断开" while targetUid is in
     * connectingUsers and purple with "连麦" otherwise. The click handler chooses between invite and
     * disconnect by reading that label.
     */
    var wheatLayout: RadiusRelativeLayout? = null

    /**
     * Label of wheatLayout; getCpNameView returns it.
     */
    private var connectText: TextView? = null

    /**
     * Last successful discovery page; its new_after is the cursor for the next load-more. Because
     * it is lateinit, reading it through getCpDiscovery before the first success throws
     * UninitializedPropertyAccessException. That is why the load-more handler checks isInitialized
     * first.
     */
    private lateinit var cpDiscovery: CpDiscovery.ResBean

    /**
     * Follow button label on the chat page, and its text is the state. "关注" means the next tap
     * follows and "取关" means the next tap unfollows. followUser, unfollow and loadUserDetail keep
     * it in step with fleetTabLayout's colour.
     */
    private var cpTitleView: TextView? = null

    /**
     * Next page number for the follow list. The follow page sets it to 1 on setup and on refresh,
     * and loadFollowDiscovery adds 1 after each successful page.
     */
    var followLoadPage = 0

    /**
     * Holds the chat page's window_im_title_left_guanzhu container, or whatever
     * setTeamInviteLayout passes. Its background is grey "#44474E" while following and red
     * "#D32F30" while not, and a tap follows or unfollows targetUid.
     */
    private var fleetTabLayout: RadiusRelativeLayout? = null

    /**
     * Voice-to-text bar found in onCreate, whose visibility doubles as the "voice input running"
     * flag. startVoiceInput shows it, every voice-text button starts only while it is GONE, and
     * stopVoiceRecord acts only while it is VISIBLE.
     */
    var bottomLayout: RadiusLinearLayout? = null

    /**
     * Per-conversation audio toggle on the chat page. It is visible only while targetUid is in
     * connectingUsers, and its icon follows the audioOn flag of the chat page wiring.
     */
    var avatarView2: ImageView? = null

    /**
     * Status line of the voice-to-text bar. After conversion it also holds the recognized text,
     * which the confirm button reads back and sends.
     */
    var audioButtonText: TextView? = null

    /**
     * Counts recording seconds. startVoiceInput sets the max to 59 and resets it to 0, and
     * updateRecordProgress adds 1 per timer tick.
     */
    var recordProgress: ProgressBar? = null

    /**
     * Fleet name on the team page, or the "not in a fleet" text that showEmptyWheat writes.
     */
    private var emptyText: TextView? = null

    /**
     * Cancel button of the voice-to-text bar; startVoiceInput binds it to stopVoiceRecord.
     */
    private var cancelButton: RadiusTextView? = null

    /**
     * Confirm button of the voice-to-text bar. Its label moves through "说完了", "发送" and "重试" as the
     * recording advances.
     */
    var confirmButton: RadiusTextView? = null

    /**
     * Set to 1 (InputListener.RECORD_START) by startVoiceInput and back to 0 once the recording is
     * sent, dropped or fails. The dismiss listener stops recording and unmutes only while it is 1.
     */
    private var recordState = 0

    /**
     * User detail panel (alert_tool_im_user_bar) filled by showFamilyPanel. Most chat-page buttons
     * and every page change away from chat hide it first.
     */
    var detailLayout: RadiusRelativeLayout? = null

    /**
     * Frame animation taken from voiceImage by startRecordingAnimation. showRecordError stops it
     * with !!, so a start must come first; hideRecordingView tolerates null.
     */
    private var animation: AnimationDrawable? = null

    /**
     * Avatar inside the user detail panel.
     */
    var avatarView3: ImageView? = null

    /**
     * Receives press-to-talk state codes. onCreate installs an object that maps them to the
     * recording overlay, and setInputListener can replace or clear it.
     */
    private var inputListener: InputListener? = null

    /**
     * Nickname inside the user detail panel, settable through setNameView.
     */
    private var nameView: TextView? = null

    /**
     * Membership tag in the detail panel. It is hidden unless huiyuandengji is 0 or 1.
     */
    private var imUserBarTag: ImageView? = null

    private var animating = false

    private var audioInputIcon: ImageView? = null

    /**
     * "ID:" line in the detail panel.
     */
    private var idView: TextView? = null

    /**
     * Close text in the detail panel (alert_tool_im_user_bar_kick). showFamilyPanel binds it to
     * hide the panel.
     */
    var cancelView: TextView? = null

    /**
     * Family name drawn over the family badge in the detail panel. It is hidden together with the
     * badge when the user has no family.
     */
    private var familyTitleBar: TextView? = null

    private var leftIcon: ImageView? = null

    private var rightIcon: ImageView? = null

    private var countView: TextView? = null

    /**
     * Fleet part of the latest voice stat, set by setFleet. It stays null until the first stat
     * arrives, and fleet_id 0 means no fleet. Only fleets with video_open 0 have their group chat
     * and voice room handled here.
     */
    private var fleetInfo: FleetFL? = null

    /**
     * Whole latest voice stat, set by setUserVoice. Family and live ids, chat groups and the
     * live_id for mic calls are read from it, many with !!, so those paths need the first stat to
     * have arrived.
     */
    private var userVoiceInfo: UserVoiceFL? = null

    private var otherDetail: OtherDetailBean.ResBean? = null

    private var mode2 = 0

    private var contentView: View? = null

    private var avatar: ImageView? = null

    private var statusText: TextView? = null

    private var alpha = 0f

    /**
     * Page index of the discovery tab, 0. It is a var, but cpPageIndex and defaultTabIndex copy
     * its value at construction.
     */
    private var cpPageType = 0

    /**
     * Created on first use; only unfollow calls it.
     */
    private val repository: UserRepository by lazy() {
        UserRepository()
    }

    /**
     * Discovery page. All six page views are inflated once, here, with no parent. createPageView
     * hands back these same instances, so the wiring done on them is exactly what the pager shows.
     */
    private val topView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_cp, null)

    /**
     * Follow list page, tab index 1.
     */
    private val bottomView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_follow, null)

    /**
     * One-to-one chat page, tab index 2.
     */
    private val chatPageView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im, null)

    /**
     * Fleet page, tab index 3.
     */
    private val fourthPageView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_team, null)

    /**
     * Family voice room page, tab index 4.
     */
    private val chatBar: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_family, null)

    /**
     * Live room page, tab index 5.
     */
    private val baseView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_chat_window_im_live, null)

    /**
     * Prefix of the per-fleet audio preference key. cacheKeyPrefix holds the same string, so keys
     * built from either one match.
     */
    private val roomId: String = "microphone"

    /**
     * Tab indices. They must agree with the order of titles built in onCreate: discovery 0, follow
     * 1, messages 2, fleet 3, family 4, live 5.
     */
    private val followPageType: Int = 1

    private val chatPageType: Int = 2

    private val fleetMode: Int = 3

    private val familyMode: Int = 4

    private val liveIndex: Int = 5

    /**
     * Users currently connected by mic, each with a voice_id. It is refilled together with
     * connectingUsers, entry for entry, whenever the voice stat is reloaded.
     */
    var users: MutableList<Users> = mutableListOf()

    /**
     * Uid strings of users, used for quick contains(targetUid) checks on the chat page and in
     * showLeaveAlert.
     */
    private var connectingUsers: MutableList<String> = mutableListOf()

    /**
     * Fleet mic seats as teamWheatAdapter shows them, padded with uid-0 placeholders up to six;
     * micMembers is the same list.
     */
    private val userList: MutableList<User> = mutableListOf()

    /**
     * Family mic seats from live.guide. A position in this list is the seat index, and upMic sends
     * that position plus one.
     */
    private val guides: MutableList<Guide> = mutableListOf()

    private val user1List: MutableList<User1> = mutableListOf()

    /**
     * Fleet members who are not on the mic, owner first; members is the same list.
     */
    private val inviteUsers: MutableList<User> = mutableListOf()

    /**
     * Live room audience for liveAdapter, master first; allOnlineUsers is the same list.
     */
    private val onlineUserList: MutableList<OnlineUser> = mutableListOf()

    /**
     * Family online list for familyTeamAdapter, with the owner entry first. getOnlineUserList and
     * getOnlineUsers both return this one list.
     */
    private val onlineList: MutableList<OnlineUser> = mutableListOf()

    /**
     * Passed to all four text adapters below at construction.
     */
    private val messages = mutableListOf<MessageInfo>()

    /**
     * Fleet group chat adapter. It is released whenever the one-to-one chat becomes active and
     * when the dialog is cancelled.
     */
    private var commonTeamAdapter = TextImTeamAdapter(messages)

    /**
     * Family group chat adapter, exposed through getMicTeamAdapter.
     */
    private var chatAdapter = TextImTeamAdapter(messages)

    /**
     * Live room group chat adapter.
     */
    private var liveTeamAdapter = TextImTeamAdapter(messages)

    /**
     * One-to-one chat adapter. setConversation followed by loadFromRepository switches it to
     * targetUid.
     */
    private var textAdapter = TextImAdapter(messages)

    private var chatGroupId = ""

    /**
     * Conversation strip on the chat page. setImWheatAdapter may replace it, but only before the
     * chat page is wired, because that is when it is attached. onStop removes it from
     * ConversationRepository's observers.
     */
    var imageAdapter: ImageImAdapter2 = ImageImAdapter2()

    /**
     * Fleet seat strip; its click listener is FleetMemberClickListener.
     */
    private val teamWheatAdapter: ImageImTeamWheatAdapter = ImageImTeamWheatAdapter()

    /**
     * Family seat strip over guides.
     */
    private val familyWheatAdapter: ImageImFamilyWheatAdapter = ImageImFamilyWheatAdapter()

    /**
     * Live room seat strip; its clicks are only logged.
     */
    val liveWheatAdapter: ImageImLiveWheatAdapter = ImageImLiveWheatAdapter()

    /**
     * Fleet members who are off the mic.
     */
    private val teamAdapter: ImageImTeamAdapter = ImageImTeamAdapter()

    /**
     * Family online list.
     */
    private val familyTeamAdapter: ImageImFamilyTeamAdapter = ImageImFamilyTeamAdapter()

    /**
     * Live audience list.
     */
    private val liveAdapter: ImageImLiveAdapter = ImageImLiveAdapter()

    /**
     * Discovery list, paged by cursor.
     */
    private var cpAdapter: WindowCPAdapter = WindowCPAdapter()

    /**
     * Follow list, paged by page number. setCpSecondAdapter may swap it before the follow page is
     * wired.
     */
    private var cpAdapter2: WindowCPAdapter = WindowCPAdapter()

    /**
     * Main-looper handler that showToast uses to hide the toast; setUiHandler can replace it.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Reloads the voice stat with an empty body and rebuilds the mic connection lists. It then
     * rebinds imageAdapter and shows or hides the audio toggle for targetUid. switchToChat calls
     * it so the toggle matches the newly picked conversation. Failures are only logged.
     */
    fun refreshVoiceUsers(isFirst: Boolean) {
        val params: MutableMap<String, Any> = HashMap()
        val json = JsonUtils.toJson(params)

        HttpClient.send(
            ApiService.getApi().getUserVoiceStat2(
                ApiService.toRequestBody(
                    json
                )
            ),
            object : HttpCallback2 {
                override fun httpSuccess(data: String, requestCode: Int) {
                    val fl = Gson().fromJson(data, UserVoiceFL::class.java)
                    // Both lists are cleared and refilled in the same loop so they stay
                    // index-aligned.
                    connectingUsers.clear()
                    users.clear()
                    for (i in 0 until fl.res.user_list.size) {
                        connectingUsers.add(fl.res.user_list[i].uid.toString())
                        users.add(fl.res.user_list[i])
                    }
                    imageAdapter.bindConversation(AppSession.getCurrentUid(), fl.res)
                    imageAdapter.refreshData()
                    // avatarView2 stays null until createPageView has wired the chat page.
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

    /**
     * Nothing is sent here. The request runs only if the user taps confirm on the shared alert
     * bar; cancel just hides the bar.
     */
    fun inviteToWheat(targetUid: String) {
        Log.d("zhujian", "发送连麦邀请")
        // The request itself is made by MicJoinInviteCallback once the user confirms.
        showAlert("确认邀请",
            "确定邀请对方上麦",
            MicJoinInviteCallback(this@MainDialog, targetUid)
        )
    }

    /**
     * Asks the server to drop the mic connection with targetUid (t_uid) through leaveMicDown. An
     * empty id skips topConversation but is still sent. connectingUsers is not touched here; it
     * changes when refreshVoiceUsers or updateConnectState reloads the stat. Failures are silent.
     */
    fun disconnectUser(targetUid: String) {
        Log.d("zhujian", "发送断开")
        if (!(targetUid == "")) {
            imageAdapter.topConversation(targetUid)
        }
        val params: MutableMap<String, Any> = HashMap()
        params["t_uid"] = targetUid
        HttpClient.send(ApiService.getApi().leaveMicDown(ApiService.mapToRequestBody(params)),
            object : HttpCallback2 {
                override fun httpSuccess(data: String, requestCode: Int) {
                    Log.d("zhujian", "httpSuccess : $data")
                    showToast("已断开")
                }

                override fun httpFail(data: String, requestCode: Int) {}
            })
    }

    /**
     * Runs on the Timer thread that startVoiceInput starts, so the view changes are posted to the
     * main thread. Each call adds one second and renders it in a coloured span; the third tick,
     * for example, shows 3秒.
     */
    private fun updateRecordProgress() {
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

    /**
     * Completion handler of the press-to-talk recording. The checks run in a fixed order, and the
     * first hit reports its state and ends the method. No send or zero duration reports FAILED;
     * isRecording still true (released in the cancel zone) reports CANCEL; under 1000 reports
     * TOO_SHORT; anything else reports STOP. A duration of 800 therefore reports RECORD_TOO_SHORT
     * and sends nothing.
     */
    private fun finishRecording(needSend: Boolean) {
        val audioPlayer: AudioPlayer = AudioPlayer.getInstance()
        val duration = audioPlayer.getDuration()
        TUIKitLog.i("zhujian", "recordComplete duration:$duration")
        // apply is inline, so the returns inside it leave finishRecording itself. With no
        // inputListener the whole block is skipped, and the audio is sent whenever needSend is
        // true.
        inputListener?.apply {
            if (!needSend || duration == 0) {
                onRecordStatusChanged(InputListener.RECORD_FAILED)
                return
            }
            if (isRecording) {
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
            // Builds the message from the recorded file path and duration and flags it as a window
            // message. No target id is passed, so it goes to whatever conversation
            // C2CChatManagerKit currently holds.
            val msgInfo: MessageInfo =
                MessageInfoUtil.buildAudioMessage(audioPlayer2.getPath(), duration)
            msgInfo.setWindow(true)
            C2CChatManagerKit.getInstance().sendMessage(msgInfo,
                false,
                object : IUIKitCallBack {
                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                        // Error 2041 gets its own "send a gift first" text; any other error shows
                        // the SDK's message.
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

    /**
     * Unfollows targetUid on a Main-dispatcher coroutine. The label and colour follow the result:
     * success shows "关注" on red, failure restores "取关" on grey. A toast then reports the outcome.
     */
    private fun unfollow(targetUid: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params["t_uid"] = targetUid

        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.removeFollow(ApiService.toRequestBody(JsonUtils.toJson(params)))
            if (!result.isSuccess) {
                cpTitleView!!.text = "取关"
                fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
            } else {
                cpTitleView!!.text = "关注"
                fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
            }
            if (result.isSuccess) {
                showToast("取消关注成功")
            } else {
                showToast("取消关注失败")
            }

        }
    }

    /**
     * After confirmation, sends a fleet invite with t_uid and fleet_id. The chat page passes the
     * fleet_id captured when it was wired. On failure the raw response text is toasted.
     */
    fun inviteToFleet(targetUid: String, fleetId: Int) {
        Log.d("zhujian", "发送车队邀请")
        showAlert("确认邀请",
            "确定邀请对方加入队伍",
            object : ActionCallback {
                override fun onConfirm() {
                    val params: MutableMap<String, Any> = HashMap()
                    params["t_uid"] = targetUid
                    params["fleet_id"] = fleetId
                    val json = JsonUtils.toJson(params)
                    HttpClient.send(
                        ApiService.getApi().sendFleetInvite(ApiService.toRequestBody(json)),
                        object : HttpCallback2 {
                            override fun httpSuccess(data: String, requestCode: Int) {
                                showToast("发送成功")
                                Log.d(
                                    "zhujian",
                                    "httpSuccess : $data"
                                )
                            }

                            override fun httpFail(data: String, requestCode: Int) {
                                Log.d("zhujian", "httpFail : $data")
                                showToast(data)
                            }

                        })
                }
            }
        )
    }

    /**
     * After confirmation, sends a game invite with t_uid and game_id; the chat page always passes
     * 1. A parsed status of "fail" shows the server's msg, and anything else counts as success.
     */
    fun inviteToGame(targetUid: String, id: Int) {
        Log.d("zhujian", "发送游戏邀请")
        showAlert("确认邀请", "确定邀请对方玩游戏", object : ActionCallback {
            override fun onConfirm() {
                Log.d("zhujian", "点击确定了")
                val params: MutableMap<String, Any> = HashMap()
                params["t_uid"] = targetUid
                params["game_id"] = id
                val json = JsonUtils.toJson(params)
                HttpClient.send(ApiService.getApi().sendGameInvite(ApiService.toRequestBody(json)), object : HttpCallback2 {
                    override fun httpSuccess(data: String, requestCode: Int) {
                        Log.d("zhujian", "httpSuccess : $data")

                        val fl = Gson().fromJson(data, GameInviteInfo::class.java)
                        val status = fl.status
                        val msg = fl.msg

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

    /**
     * Switches the LantaRenManager room to the voice_id of each entry whose uid matches, in list
     * order. With no match the room is left unchanged.
     */
    fun playVoiceOfUser(uid: Int) {
        for (i in 0 until users.size) {
            if (users[i].uid == uid) {
                LantaRenManager.getInstance().switchRoom(users[i].voice_id)
            }
        }
    }

    /**
     * Press-to-talk state callback. onCreate's implementation maps START to
     * startRecordingAnimation, STOP to hideRecordingView, CANCEL to showReleaseToCancelHint, and
     * TOO_SHORT or FAILED to showRecordError.
     */
    interface InputListener {
        fun onInputAreaClick()

        fun onRecordStatusChanged(status: Int)

        companion object {
            const val RECORD_START = 1
            const val RECORD_STOP = 2
            const val RECORD_CANCEL = 3
            const val RECORD_TOO_SHORT = 4
            const val RECORD_FAILED = 5
        }
    }

    /**
     * Single-method callback for the alert buttons and the detail loaders; because it is a fun
     * interface, a lambda can be passed.
     */
    fun interface ActionCallback {
        fun onConfirm()
    }


    /**
     * Created on first use. followUser, loadCpDiscovery and loadFollowDiscovery call its suspend
     * functions.
     */
    private val requestApi: AppApiService by lazy { ApiService.createService(AppApiService::class.java) }

    lateinit var currentId: String

    /**
     * Sends a mic-join invite with t_uid and mini_win 1, with no confirmation step. A response
     * without res shows msg when there is one. res.result -1 shows res.msg, and any other result
     * counts as sent.
     */
    fun inviteUser(tUid: String) {
        val param = HashMap<String, Any>()
        param["t_uid"] = tUid
        param["mini_win"] = 1
        val postBody = JsonUtils.toJson(param)
        val call = ApiService.getService().inviteMicJoin(ApiService.toRequestBody(postBody))
        HttpClient.enqueue(call, object : HttpCallback2 {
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

    /**
     * Mirror of unfollow. Success sets "取关" on grey, failure sets "关注" on red, and a toast then
     * reports the outcome.
     */
    fun followUser(uid: String?) {
        val param = HashMap<String, String?>()
        param["t_uid"] = uid

        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.addFollow(ApiService.toRequestBody(JsonUtils.toJson(param)))
            if (res.isSuccess){
                cpTitleView!!.text = "取关"
                fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
            }else{
                cpTitleView!!.text = "关注"
                fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
            }

            if (res.isSuccess){
                showToast("你已关注对方，可在关注里查看")
            }else{
                showToast("关注失败")
            }
        }

    }

    /**
     * Tip text of the recording overlay.
     */
    var titleTv: TextView? = null

    /**
     * Fills a TextView from the first returned profile: the nickname, or the identifier when the
     * nickname is empty. Errors, an empty list and a null first entry all leave the view
     * unchanged.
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

    /**
     * Used when a conversation has no title. It asks the IM SDK for one profile and lets
     * ProfileCallback write the name into textView.
     */
    fun loadUserProfile(from_uid: String, textView: TextView) {
        val identifiers: ArrayList<String> = ArrayList<String>()
        identifiers.add(from_uid)
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, false, ProfileCallback(textView))
    }

    /**
     * Shown for RECORD_CANCEL while the finger is in the cancel zone.
     */
    fun showReleaseToCancelHint() {
        YddApp.postToMain {
            voiceImage!!.setImageResource(R.drawable.ic_volume_dialog_cancel)
            titleTv!!.text = "松开手指 取消发送"
        }
    }

    var voiceIcon2: ImageView? = null

    /**
     * Undoes showLoadingAnimation: hides the loading layer and clears the rotation from the icon.
     * onCreate calls it on both success and failure of the first stat request.
     */
    fun hideLoadingIcon() {
        val reBarLoading = findViewById<View>(R.id.alert_tool_re_bar_loading) as RadiusRelativeLayout
        reBarLoading.visibility = View.GONE
        val voiceImg = findViewById<View>(R.id.alert_tool_img_icon) as ImageView
        voiceImg.animation = null // 关闭循环动画
    }

    var loadingIcon: ImageView? = null

    /**
     * Shows the shared confirm bar and hides the team bar. Labels and both click listeners are
     * rewritten on every call because showExitOrMinimizeAlert and showLeaveAlert reuse the same
     * views, so only the latest listenr can fire. Cancel only hides the bar.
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
     * Loads ten discovery entries after the given cursor. An empty or null cursor replaces the
     * list; any other cursor appends to it. finishRefresh and finishLoadMore are both called
     * because either gesture may have started the load. On failure the list stays as it was and
     * the server msg is toasted.
     */
    fun loadCpDiscovery(after: String?) {
        val param = java.util.HashMap<String, Any?>()
        param["after"] = after
        param["size"] = 10
        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.getCpDiscovery(ApiService.toRequestBody(JsonUtils.toJson(param)))
            Log.d("zhujian", "cpDiscovery"+res.status)
            topView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout).finishRefresh()
            topView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout).finishLoadMore()
            if (res.isSuccess){
                // Kept so the load-more handler can read new_after.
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
     * Same bar as showAlert with different labels. The left button ("退出") runs fail and the right
     * one ("最小化") runs ok, each after hiding the bar.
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
     * Requests page followLoadPage with limit 10; page 1 replaces the list and later pages append.
     * For example, page 1 returns 10 items and the counter becomes 2; page 2 returns 4, so
     * no-more-data is set. A failed request leaves the counter alone, so the next attempt asks for
     * the same page.
     */
    fun loadFollowDiscovery() {
        val param = HashMap<String, Any>()
        param["page"] = followLoadPage
        param["limit"] = 10
        CoroutineScope(Dispatchers.Main).launch {
            val res = requestApi.getFollowUsers(ApiService.toRequestBody(JsonUtils.toJson(param)))
            Log.d("zhujian", "followDiscovery" + res.status)
            bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishRefresh()
            bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishLoadMore()
            if (!res.isSuccess) {
                showToast(res.msg)
                return@launch
            }
            // followLoadPage must be 1 for a fresh load, or the new results are appended to stale
            // data.
            if (followLoadPage == 1) {
                cpAdapter2.setNewData(res.res.list)
            } else {
                cpAdapter2.addData(res.res.list)
            }
            followLoadPage += 1
            // a short page means there is nothing more to load
            if (res.res.list.size < 10) {
                bottomView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    var voiceImage: ImageView? = null

    /**
     * Shows the loading layer and spins its icon linearly, 720 degrees every 1200 ms around its
     * centre, until hideLoadingIcon clears it.
     */
    fun showLoadingAnimation() {
        val reBarLoading = findViewById<View>(R.id.alert_tool_re_bar_loading) as RadiusRelativeLayout
        reBarLoading.visibility = View.VISIBLE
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

     var chatTitleBar : TextView? = null

    var tagImage: ImageView? = null

    var radiusLayout: RadiusRelativeLayout? = null

    private var nameText: TextView? = null

    var avatarImage: ImageView? = null

    var descText: TextView? = null

    var hintText: TextView? = null


    var genderIcon: ImageView? = null

    var textView: TextView? = null

    var inviteView: TextView? = null

    var closeIcon: ImageView? = null

    var familyBgView: ImageView? = null

    val lazyValue = lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * User loaded last by loadUserDetail or loadUserDetailThen. showTeamBar and showFamilyPanel
     * read it with !!, so they must follow a successful load. loadUserDetailThen ensures this by
     * calling back only after storing it.
     */
    var mOtherResBean: OtherDetailBean.ResBean? = null

    /**
     * Fills and shows the team bar for mOtherResBean. type 0 labels the first button as a mic kick
     * and 1 as close; any other value hides both action buttons and leaves only the close icon.
     * The kick button hides the bar and then runs tilistenr; the voice button runs closelistenr
     * and then hides the bar. voiceClosed picks the voice button's label.
     */
    fun showTeamBar(type: Int, tilistenr: ActionCallback, closelistenr: ActionCallback, voiceClosed: Boolean) {
        findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.VISIBLE
        findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.GONE
        if (type == 0) {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).text = "踢下麦位"
        } else if (type == 1) {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).text = "关闭"
        } else {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).visibility =
                View.GONE
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).visibility =
                View.GONE
        }
        //icon
        val headView: ImageView = findViewById(R.id.alert_tool_team_bar_icon)
        ImageLoader2.loadImage(
            headView,
            mOtherResBean!!.avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )

        val numView: RadiusTextView = findViewById(R.id.alert_tool_team_bar_num)
        numView.text = "ID:" + mOtherResBean!!.uid
        val nameView: TextView = findViewById(R.id.alert_tool_team_bar_name)
        nameView.text = mOtherResBean!!.nickname
        if (mOtherResBean!!.gender == 1) {
            findViewById<ImageView>(R.id.alert_tool_team_bar_icon_people).setImageResource(
                R.mipmap.icon_altre_nan
            )
        } else {
            findViewById<ImageView>(R.id.alert_tool_team_bar_icon_people).setImageResource(
                R.mipmap.icon_altre_nv
            )
        }
        findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).visibility = View.VISIBLE
        // huiyuandengji 0 and 1 each pick a tag image; any other value hides the tag.
        if (mOtherResBean!!.huiyuandengji == 0) {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).setImageResource(R.mipmap.icon_vip_window_0)
        } else if (mOtherResBean!!.huiyuandengji == 1) {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).setImageResource(R.mipmap.icon_vip_window_1)
        } else {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).visibility =
                View.GONE
        }
        val family = mOtherResBean!!.family
        // A badge shows only when the user has both a family id and a non-empty family name.
        // family_back 1 to 3 picks its background.
        if (family.family_id == 0 || family.family_name.equals("")) {
            findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).visibility =
                View.GONE
            findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).visibility =
                View.GONE
        } else {
            findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).visibility =
                View.VISIBLE

            //设置背景图
            if (family.family_back == 1) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg1)
                )
            } else if (family.family_back == 2) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg2)
                )
            } else if (family.family_back == 3) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg3)
                )
            }
        }
        if (!voiceClosed) {
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).text =
                "关闭声音"
        } else {
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).text =
                "开启声音"
        }
        findViewById<TextView>(R.id.alert_tool_team_bar_kick).setOnClickListener {
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
            tilistenr.onConfirm()
        }
        findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).setOnClickListener {
            closelistenr.onConfirm()
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.alert_tool_team_bar_close).setOnClickListener {
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
        }
    }

    /**
     * Shows the user detail panel for mOtherResBean, using the same avatar, gender, tag and family
     * rules as showTeamBar. Its buttons are rebound on every call.
     */
    fun showFamilyPanel() {
        detailLayout!!.visibility = View.VISIBLE
        ImageLoader2.loadImage(
            avatarView3!!,
            mOtherResBean!!.avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )
        idView!!.text = "ID:" + mOtherResBean!!.uid
        nameView!!.text = mOtherResBean!!.nickname
        if (mOtherResBean!!.gender == 1) {
            genderIcon!!.setImageResource(R.mipmap.icon_altre_nan)
        } else {
            genderIcon!!.setImageResource(R.mipmap.icon_altre_nv)
        }
        imUserBarTag!!.visibility = View.VISIBLE
        if (mOtherResBean!!.huiyuandengji == 0) {
            imUserBarTag!!.setImageResource(R.mipmap.icon_vip_window_0)
        } else if (mOtherResBean!!.huiyuandengji == 1) {
            imUserBarTag!!.setImageResource(R.mipmap.icon_vip_window_1)
        } else {
            imUserBarTag!!.visibility = View.GONE
        }
        val family = mOtherResBean!!.family
        if (family.family_id == 0 || family.family_name.equals("")) {
            familyBgView!!.visibility = View.GONE
            familyTitleBar!!.visibility = View.GONE
        } else {
            familyBgView!!.visibility = View.VISIBLE
            familyTitleBar!!.visibility = View.VISIBLE

            //设置背景图
            if (family.family_back == 1) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg1)
                )
            } else if (family.family_back == 2) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg2)
                )
            } else if (family.family_back == 3) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg3)
                )
            }
        }
        // Invite the shown user into the current user's family
        inviteView!!.setOnClickListener {
            // An invite goes out only when the shown user has no family and the current user has
            // one. family_id comes from userVoiceInfo, so the first stat must be loaded. A parsed
            // status of "fail" shows the server's msg.
            if (mOtherResBean!!.family.family_id != 0) {
                showToast("对方已加入家族")
                return@setOnClickListener
            }
            if (userVoiceInfo!!.res.family.family_id == 0) {
                showToast("你没有家族")
                return@setOnClickListener
            }
            val map: MutableMap<String, Any?> = HashMap()
            map["family_id"] = userVoiceInfo!!.res.family.family_id
            map["uid"] = mOtherResBean!!.uid
            val json = JsonUtils.toJson(map)
            HttpClient.request(
                ApiService.getApi().inviteFamily3(ApiService.createBody(json)),
                object : HttpCallback2 {
                    override fun httpFail(data: String, code: Int) {
                        Log.d("MainDialog", "httpFail : " + data)
                        showToast(data)
                    }

                    override fun httpSuccess(data: String, code: Int) {
                        Log.d("MainDialog", "httpSuccess : " + data)
                        val gameiv = Gson().fromJson(data, JavaCommonBean::class.java)
                        if (gameiv.status.equals("fail")) {
                            showToast(gameiv.msg)
                        } else {
                            showToast("邀请成功")
                        }
                    }
                }
            )
        }
        cancelView!!.setOnClickListener {
            detailLayout!!.visibility = View.GONE
        }
        closeIcon!!.setOnClickListener {
            detailLayout!!.visibility = View.GONE
        }
    }


    /**
     * Press-to-talk flag that finishRecording reads. ACTION_DOWN sets it. After ACTION_UP it stays
     * true only when the finger was released in the cancel zone, which finishRecording reports as
     * a cancel.
     */
    private var isRecording: Boolean = false

    private var isListening: Boolean = false

    /**
     * These copy the tab indices at construction.
     */
    private val teamPageIndex: Int = fleetMode

    private val chatPageIndex: Int = chatPageType

    private val cpPageIndex: Int = cpPageType

    /**
     * Uid of the selected one-to-one partner as a string, "" when none. Many handlers check for ""
     * first, and several call toInt(), so a non-empty value must be a decimal number.
     */
    private var targetUid: String = ""

    /**
     * The follow page binds cpAdapter2 when it is wired, so a replacement must be set before that.
     */
    fun setCpSecondAdapter(adapter: WindowCPAdapter) {
        this.cpAdapter2 = adapter
    }

    /**
     * 开始录音动画
     */
    fun startRecordingAnimation() {
        // Posted to the main thread. Playback is stopped, the overlay shown and the volume
        // animation started. The cast requires recording_volume to be an animation drawable.
        YddApp.postToMain(Runnable {
            AudioPlayer.getInstance().stopPlay()
            tipView!!.visibility = View.VISIBLE
            voiceImage!!.setImageResource(R.drawable.recording_volume)
            animation = voiceImage!!.drawable as AnimationDrawable
            animation!!.start()
            titleTv!!.setTextColor(Color.WHITE)
            titleTv!!.text = "手指上划 取消发送"
            titleTv!!.background = null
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
     * Stops the volume animation and shows either the too-short text for code 4 (RECORD_TOO_SHORT)
     * or the failure text for anything else. The overlay is hidden 1000 ms later. animation must
     * have been started before this runs.
     */
    fun showRecordError(c: Int) {
        YddApp.postToMain(Runnable {
            animation!!.stop()
            voiceImage!!.setImageResource(R.drawable.ic_volume_dialog_length_short)
            titleTv!!.setTextColor(Color.WHITE)
            if (c == 4) {
                titleTv!!.text = "说话时间太短"
            } else {
                titleTv!!.text = "录音失败"
            }

        })
        YddApp.postDelayed(Runnable {
            tipView!!.visibility = View.GONE
        }, 1000L)
    }

    fun getLiveTeamAdapter(): TextImTeamAdapter {
        return liveTeamAdapter
    }

    fun getCpNameView(): TextView? {
        return connectText
    }

    /**
     * Takes effect only if called before the chat page is wired, since that is when imageAdapter
     * is attached and bound.
     */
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
            // Pairs with muteLocalCurrent in startVoiceInput. The progress timer is not stopped
            // here; the cancel button also sets recordDone, so the timer ends on its next tick.
            LantaRenManager.getInstance().unmuteCurrentRoom()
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
     * Close dialog with two outcomes. "退出" dismisses, sends the fleet request described below and
     * always posts DestroyServerEventBus(0). "最小化" only dismisses. The owner comparison calls
     * toInt() on the user id, so the id must be numeric.
     */
    fun showCloseAlert(fleetId: Int) {
        Log.d("dlgtrace", "关闭浮窗1")
        showExitOrMinimizeAlert("确定关闭悬浮", "关闭后将退出所有车队及语音", object : ActionCallback {
            override fun onConfirm() {
                Log.d("dlgtrace", "关闭浮窗2")
                dismiss()
                // Fleet requests are sent only for a non-zero fleet_id with video_open == 0. The
                // owner disbands the fleet and any other member exits it. The body uses the
                // fleetId argument, not the id of fleetInfo.
                if (fleetInfo != null) {
                    if (fleetInfo!!.fleet_id != 0) {
                        // 未开视频的车队：车主与普通成员分别请求不同接口
                        if (fleetInfo!!.video_open == 0) {
                            val owner = fleetInfo!!.owner
                            if (owner == AppSession.getUserId().toInt()) {
                                val map = HashMap<String, Any>()
                                map["fleet_id"] = fleetId
                                val json: String = JsonUtils.toJson(map)
                                HttpClient.execute(
                                    ApiService.getInstance().destroyFleet2(ApiService.toBody(json)),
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
                                    ApiService.getInstance().leaveFleet2(ApiService.toBody(json)),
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
                Log.d("dlgtrace", "关闭浮窗3")
                org.greenrobot.eventbus.EventBus.getDefault().post(DestroyServerEventBus(0))
            }
        }, object : ActionCallback {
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

    /**
     * Hides the overlay 500 ms after STOP. If no animation was ever started, the overlay is left
     * alone.
     */
    fun hideRecordingView() {
        YddApp.postDelayed(Runnable {
            if (animation != null) {
                animation!!.stop()
                tipView!!.visibility = View.GONE
            }


        }, 500L)
    }

    fun getCpAdapter(): WindowCPAdapter {
        return cpAdapter
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up here.
     */
    fun getConnectingUsers(): MutableList<String> {
        return this.connectingUsers
    }

    fun setTeamInviteLayout(teamInviteLayout: RadiusRelativeLayout?) {
        this.fleetTabLayout = teamInviteLayout
    }

    /**
     * Opens the one-to-one chat with userId. The pager moves to the chat page, and a local C2C
     * conversation is created when the repository has none. targetUid and UikitHttp.toUid are then
     * set, and refreshVoiceUsers updates the audio toggle. Loading messages is left to the
     * callers.
     */
    fun switchToChat(userId: String) {
        findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = chatPageIndex
        val repository = ConversationRepository.getInstance(AppSession.getUserId())
        // 本地没有该会话时先补建 C2C 会话
        if (repository.findConversationInfo(userId) == null) {
            Log.d("dlgtrace", "添加------" + userId)
            val conversation: TIMConversation =
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)
            repository.addConversationInfo(
                ConversationManagerKit.getInstance().TIMConversation2ConversationInfo2(conversation)
            )
        }
        targetUid = userId
        UikitHttp.toUid = userId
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
     * Decides the text of a "keep current voice?" question. The checks run in order and a later
     * hit overwrites an earlier one, so a family seat beats the temporary fleet, which beats a mic
     * connection. For example, being connected and on a family seat shows the family text. With no
     * hit, noV runs at once and no bar shows. Otherwise "保留" runs fail and "不保留" hands ok to
     * exitAllMic.
     */
    fun showLeaveAlert(fail: ActionCallback, ok: ActionCallback, noV: ActionCallback) {
        var alertText = ""
        if (connectingUsers.size > 0) {
            alertText = "你当前正在连麦中"
        }
        // Placeholder seats have uid 0, so they never match the current user.
        for (user in userList) {
            if (user.uid == AppSession.getUserId().toInt()) {
                alertText = "你当前正在临时车队中"
            }
        }
        for (guide in guides) {
            if (guide.uid == AppSession.getUserId().toInt()) {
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
            findViewById<RelativeLayout>(R.id.alert_tool_re_bar_cancel).setOnClickListener {
                findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.GONE
                fail.onConfirm()
            }
            findViewById<TextView>(R.id.alert_tool_re_bar_confirm_txt).text = "不保留"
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
        // Does nothing when the user has no family; otherwise both requests send the same
        // family_id body.
        if (userVoiceInfo!!.res.family.family_id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map["family_id"] = userVoiceInfo!!.res.family.family_id
        val json: String = JsonUtils.toJson(map)
        HttpClient.execute(
            ApiService.getInstance().getFamilyLantaRen3(ApiService.toBody(json)),
            object : HttpCallback2 {
                override fun httpFail(data: String, i: Int) {
                    Log.d("dlgtrace", "httpFail : " + data)
                }

                override fun httpSuccess(data1: String, i: Int) {
                    val bean = Gson().fromJson(data1, FamilyLantaRenBean::class.java)
                    // Moves the pager to the family page as soon as the room info arrives.
                    findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = familyMode
                    guides.clear()
                    familyTitleText!!.text = bean.res.family.family_name
                    familyTitleNumText!!.text = bean.res.live.user_count.toString()
                    // The old online list is shown first and replaced once the online request
                    // answers.
                    getFamilyTeamAdapter().setNewData(getOnlineUsers())
                    // pageIndex holds the family owner's uid. The seat click handler compares it
                    // with the current user to offer owner actions.
                    pageIndex = bean.res.family.owner
                    for (guide in bean.res.live.guide) {
                        guides.add(guide)
                    }
                    familyWheatAdapter.setNewData(guides)
                    HttpClient.execute(
                        ApiService.getInstance().getFamily3UsersOnline(ApiService.toBody(json)),
                        object : HttpCallback2 {
                            override fun httpFail(data: String, i: Int) {
                                Log.d("dlgtrace", "httpFail : " + data)
                            }

                            override fun httpSuccess(data: String, i: Int) {
                                val online = Gson().fromJson(data, FamilyUserOnline::class.java)
                                if (online.status.equals("ok")) {
                                    // The owner goes in first as a synthetic OnlineUser built from
                                    // the family avatar and owner uid, followed by the server
                                    // list.
                                    getOnlineUsers().clear()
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


    @JvmField
    var micLayout: RadiusRelativeLayout? = null

    @JvmField
    var sendButton: RadiusTextView? = null

    @JvmField
    var audioImage: ImageView? = null

    @JvmField
    var fleetModel: FleetFL? = null

    @JvmField
    var userVoiceModel: UserVoiceFL? = null

    @JvmField
    var followerDetail: OtherDetailBean.ResBean? = null

    @JvmField
    var selectedIndex = 0

    @JvmField
    var floatingView: View? = null

    @JvmField
    var switchImage: ImageView? = null



    /**
     * Receives the text recognized by startVoiceInput, which each page then sends to its own chat.
     */
    interface StringCallback {
        fun onMessage(string: String)
    }

    /**
     * Wires the family page and returns it; any pos other than familyMode returns chatPageView
     * without wiring. refreshVoiceInfo calls it again, and every call replaces the click listeners
     * set here. A family_id of 0 only disables the input; the seat strip and online list are still
     * set up.
     */
    fun createFamilyPage(pos: Int, mfamilyModel: Family1): View {
        if (pos == familyMode) {
            val view = chatBar

            val gid = mfamilyModel.chat_group_id

            view.findViewById<RecyclerView>(R.id.window_im_family_recy).let {
                it.layoutManager = object : LinearLayoutManager(context) {}
            }

            familyTitleText = view.findViewById<TextView>(R.id.window_im_family_title_text)
            familyTitleNumText = view.findViewById<TextView>(R.id.window_im_family_title_num_text)

            view.findViewById<RecyclerView>(R.id.window_im_family_recy).adapter = familyTeamAdapter
            val wheatLayoutManager = object : LinearLayoutManager(context) {}

            wheatLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            view.findViewById<RecyclerView>(R.id.window_im_family_wheat_recy).layoutManager = wheatLayoutManager
            view.findViewById<RecyclerView>(R.id.window_im_family_wheat_recy).adapter = familyWheatAdapter

            // 点击“麦位”
            familyWheatAdapter.setOnItemClickListener { _, _, i ->
                if (guides[i].uid != 0) { // 在麦上
                    // Tapping your own seat leaves the mic.
                    if (guides[i].uid == AppSession.getUserId().toInt()) {
                        leaveMic()
                    } else {
                        // Only the owner (pageIndex) gets type 0 with both actions: the kick
                        // button calls kickFromFleet(uid) and the voice button calls
                        // kickFromMic(uid), and both send setUserDownMic for the family live_id.
                        // Everyone else sees the view-only bar.
                        if (AppSession.getUserId().toInt() == pageIndex) {
                            loadUserDetailThen(guides[i].uid.toString(), object : ActionCallback {
                                override fun onConfirm() {
                                    showTeamBar(0, object : ActionCallback {
                                        override fun onConfirm() {
                                            kickFromFleet(guides[i].uid)
                                        }
                                    }, object : ActionCallback {
                                        override fun onConfirm() {
                                            kickFromMic(guides[i].uid)
                                        }
                                    }, false)
                                }
                            })
                        } else {
                            loadUserDetailThen(guides[i].uid.toString(), object : ActionCallback {
                                override fun onConfirm() {
                                    showTeamBar(2, object : ActionCallback {
                                        override fun onConfirm() {}
                                    }, object : ActionCallback {
                                        override fun onConfirm() {}
                                    }, false)
                                }
                            })
                        }
                    }
                } else { // 抱麦
                    // An empty seat can be taken only when the user holds no other family seat.
                    for (guide in guides) {
                        if (guide.uid == AppSession.getUserId().toInt()) {
                            showToast("你已经在麦上了")
                            return@setOnItemClickListener
                        }
                    }
                    // All three outcomes end in upMic(i). Keeping voice takes the seat directly,
                    // dropping voice first runs exitAllMic, and having no voice skips the
                    // question.
                    showLeaveAlert(object : ActionCallback {
                        override fun onConfirm() {
                            upMic(i)
                        }
                    }, object : ActionCallback {
                        override fun onConfirm() {
                            upMic(i)
                        }
                    }, object : ActionCallback {
                        override fun onConfirm() {
                            upMic(i)
                        }
                    })
                }
            }

            // Without a family id the rest is skipped, so chat, send and audio buttons stay
            // unbound.
            if (mfamilyModel.family_id != 0) {
                view.findViewById<EditText>(R.id.window_im_input_family).isEnabled = true
                val paramsMap = HashMap<String, Any>()
                paramsMap["family_id"] = mfamilyModel.family_id
                val params = JsonUtils.toJson(paramsMap)
                HttpClient.request(ApiService.getInstance().getFamilyLantaRen3(ApiService.toRequestBody(params)),
                    object : HttpCallback2 {
                        override fun httpFail(data: String, code: Int) {
                            Log.d("chatdebug", "httpFail : " + data)
                        }

                        override fun httpSuccess(data1: String, code: Int) {
                            val bean = Gson().fromJson(data1, FamilyLantaRenBean::class.java)
                            // Moves the pager to the page held in mode, which onCreate restores
                            // from preferences.
                            findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = mode
                            guides.clear()

                            familyTitleText!!.text = bean.res.family.family_name
                            familyTitleNumText!!.text = bean.res.live.user_count.toString()

                            Log.d("chatdebug", "1 familyList" + getOnlineUserList().size)
                            getFamilyTeamAdapter().setNewData(getOnlineUserList())
                            pageIndex = bean.res.family.owner

                            for (guide in bean.res.live.guide) {
                                guides.add(guide)
                            }
                            familyWheatAdapter.setNewData(guides)
                            Log.d("chatdebug1", "Init Family")
                            // Points the chat adapters at the group that matches mode.
                            refreshAdapter()

                            HttpClient.request(ApiService.getInstance().getFamily3UsersOnline(ApiService.toRequestBody(params)),
                                object : HttpCallback2 {
                                    override fun httpFail(data: String, code: Int) {
                                        Log.d("chatdebug", "httpFail : " + data)
                                    }

                                    override fun httpSuccess(data: String, code: Int) {
                                        val online = Gson().fromJson(data, FamilyUserOnline::class.java)
                                        if (online.status.equals("ok")) {
                                            getOnlineUserList().clear()
                                            getOnlineUserList().add(0, OnlineUser(bean.res.family.avatar, 1, "", bean.res.family.owner))
                                            for (resBean in online.res.list) {
                                                getOnlineUserList().add(resBean)
                                            }
                                            Log.d("chatdebug", "2 familyList" + getOnlineUserList().size)
                                            getFamilyTeamAdapter().setNewData(getOnlineUserList())
                                        }
                                    }
                                })
                        }
                    })
                // Tapping an online member loads their detail and then shows the view-only team
                // bar (type 2).
                familyTeamAdapter.setOnItemClickListener { _, _, position ->
                    loadUserDetailThen(getOnlineUserList()[position].uid.toString(), object : ActionCallback {
                        override fun onConfirm() {
                            showTeamBar(2, object : ActionCallback {
                                override fun onConfirm() {}
                            }, object : ActionCallback {
                                override fun onConfirm() {}
                            }, false)
                        }
                    })
                }
                view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).let {
                    it.layoutManager = object : LinearLayoutManager(context) {}
                }
                // 家族聊天
                view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).adapter = chatAdapter
                view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).scrollToPosition(chatAdapter.itemCount - 1)

                // The audio flag is read once here. The click below flips the local copy, posts it
                // and stores it; cacheKeyPrefix equals roomId, so the write lands on the key that
                // was read as long as audioKeyIndex has not changed.
                var isAudio = SharedPrefUtils.getPackageSpValue(this.context, roomId + audioKeyIndex, false) as Boolean
                Log.d("chatdebug", "isAudio : " + isAudio)
                if (isAudio) {
                    view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
                } else {
                    view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
                }

                view.findViewById<ImageView>(R.id.window_im_family_input_audio).setOnClickListener {
                    isAudio = !isAudio
                    Log.d("chatdebug", "isAudio2 : " + isAudio)
                    EventBus.getDefault().post(MecallAudioWinEventBus(1, isAudio))
                    SharedPrefUtils.putPackageSpValue(context, cacheKeyPrefix + audioKeyIndex, isAudio)

                    if (isAudio) {
                        view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(
                            R.mipmap.icon_window_yuyi)
                    } else {
                        view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(
                            R.mipmap.icon_window_yuyi_gree)
                    }
                }

                // Keeps the family chat scrolled to the newest message whenever its list changes.
                chatAdapter.setListener { list ->
                    view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).scrollToPosition(chatAdapter.itemCount - 1)
                }

                //点击语音发送按钮
                view.findViewById<ImageView>(R.id.window_im_family_voice_txt).setOnClickListener {
                    // Voice input starts only while bottomLayout is GONE. A tap while it is
                    // shown does nothing.
                    if (bottomLayout!!.visibility == View.GONE) {
                        // The recognized text goes to the family group gid as a text message.
                        startVoiceInput(object : StringCallback {
                            override fun onMessage(mString: String) {
                                GroupChatManagerKit.getInstance().GroupSendTextMsg(mString, gid, object : IUIKitCallBack {
                                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                        showToast("发送失败")
                                        Log.d("chatdebug", "module : " + module + " , errCode : " + errCode + " , errMsg : " + errMsg)
                                    }
                                    override fun onSuccess(data: Any?) {
                                        Log.d("chatdebug", "发送成功 ： " + data.toString())
                                    }
                                })
                                Log.d("chatdebug", "已点击发送")
                            }
                        })
                    }
                }

                // Stops the input method from taking over the screen in landscape with its extract
                // UI.
                view.findViewById<EditText>(R.id.window_im_input_family).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
                // Empty input sends nothing. The field is cleared right after the send call,
                // before its result is known.
                view.findViewById<RadiusTextView>(R.id.window_im_family_send).setOnClickListener {
                    val str_input_msg = view.findViewById<EditText>(R.id.window_im_input_family).text.toString()
                    if (str_input_msg.length > 0) {
                        GroupChatManagerKit.getInstance().GroupSendTextMsg(str_input_msg, gid, object : IUIKitCallBack {
                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                showToast("发送失败")
                                Log.d("chatdebug", "module : " + module + " , errCode : " + errCode + " , errMsg : " + errMsg)
                            }
                            override fun onSuccess(data: Any?) {
                                Log.d("chatdebug", "发送成功 ： " + data.toString())
                            }
                        })
                        Log.d("chatdebug", "已点击发送")
                        view.findViewById<EditText>(R.id.window_im_input_family).setText("")
                    }
                }
            } else {
                view.findViewById<EditText>(R.id.window_im_input_family).isEnabled = false
            }
            return view
        } else {
            return chatPageView
        }
    }

    fun getFamilyTeamAdapter(): ImageImFamilyTeamAdapter {
        return familyTeamAdapter
    }

    fun getNameText(): TextView? {
        return nameText
    }

    fun setFamilyTitleNumText(view: TextView?) {
        familyTitleNumText = view
    }

    // Returns the page view for the given position, or a freshly inflated fallback page
    fun createPageView(pos: Int): View {
        // Maps the six tab indices to their prebuilt views. Any other index inflates a new test
        // page each time.
        return when (pos) {
            cpPageType -> topView
            followPageType -> bottomView
            chatPageType -> chatPageView
            fleetMode -> fourthPageView
            familyMode -> chatBar
            liveIndex -> baseView
            else -> LayoutInflater.from(context).inflate(R.layout.floating_chat_window_test, null)
        }
    }

    /**
     * Same list as getOnlineUsers.
     */
    fun getOnlineUserList(): MutableList<OnlineUser> {
        return onlineList
    }

    fun getSendButton(): RadiusTextView? {
        return sendButton
    }

    fun setCountText(view: TextView?) {
        countText = view
    }


    /**
     * Aliases of the prebuilt page views and lists. Each points at the same object as the field it
     * copies.
     */
    val followPageView: View = bottomView

    /**
     * Always equal to roomId, so audio keys built from either one are identical.
     */
    val cacheKeyPrefix: String = roomId

    val cpPageView: View = topView

    val teamView: View = fourthPageView

    val inviteWheatCount: Int = 5

    /**
     * Wires one page from the voice stat userStat and returns it. The chat page gets the
     * conversation strip, title buttons and input; the fleet page gets seats, members and group
     * chat; the discovery and follow pages get their lists and paging. Listeners capture userStat,
     * so they keep acting on this stat until the page is wired again. Any other pos returns a
     * freshly inflated test page.
     */
    fun createPageView(pos: Int, userStat: ResFL): View {
        if (pos == chatPageType) { //im聊天窗口
            chatPageView.findViewById<RecyclerView>(R.id.window_im_recy).layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean { return true }
                }
            wheatLayout =
                this.chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_right_lianmai)
            connectText =
                this.chatPageView.findViewById<TextView>(R.id.window_im_title_right_lianmai_text)
            avatarView2 = this.chatPageView.findViewById<ImageView>(R.id.window_im_input_audio)
            cpTitleView =
                this.chatPageView.findViewById<RadiusTextView>(R.id.window_im_title_left_guanzhu_text)
            fleetTabLayout =
                this.chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_guanzhu)
            // Local per-wiring flag for the conversation audio toggle. Listeners below capture it,
            // so each re-wiring starts it at false again.
            var audioOn: Boolean = false
            imageAdapter.bindConversation(AppSession.getUserId(), userStat)
            chatPageView.findViewById<RecyclerView>(R.id.window_im_recy).adapter = imageAdapter
            chatPageView.findViewById<RecyclerView>(R.id.im_text_msg_recy).layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return true
                    }
                }
            ArrayList<Any>()
            imageAdapter.setOnSelectedListener(ChatPageSelectedListener(chatPageView))
            // Programmatic selection from imageAdapter. It runs the same sequence as a tap: set
            // the title, select the item, switch textAdapter and ChatManager to the conversation,
            // load messages, then update buttons, voice room and user detail.
            imageAdapter.setOnTargetListener(object : ImageImAdapter2.OnTargetListener {
                override fun onTarget(i: Int) {
                    audioOn = false
                    chatPageView.findViewById<RecyclerView>(R.id.window_im_recy)
                        .scrollToPosition(i)
                    val c2: ConversationInfo = imageAdapter.getItem(i) as ConversationInfo
                    imageAdapter.selectItem(i)
                    // A conversation without a title gets its name from the IM profile.
                    if (c2.title == null) {
                        loadUserProfile(c2.id, chatPageView.findViewById<TextView>(
                                R.id.window_im_title_user_name))
                    } else {
                        chatPageView.findViewById<TextView>(R.id.window_im_title_user_name).text =
                            c2.title
                    }
                    textAdapter.setConversation(c2.id)
                    UikitHttp.toUid = c2.id
                    switchToChat(c2.id)
                    if (connectingUsers.contains(targetUid)) {
                        avatarView2!!.visibility = View.VISIBLE
                    } else {
                        avatarView2!!.visibility = View.GONE
                    }
                    textAdapter.loadFromRepository()
                    ChatManager.getInstance().setCommonChatInfo(c2.id)
                    C2CChatManagerKit.getInstance().loadChatMessages()
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).adapter = textAdapter
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).scrollToPosition(textAdapter.itemCount - 1)
                    val userInfo = AppSession.getUserInfo()
                    // Unlike the tap handler, this shows the team-invite button only when daren is
                    // above 1 and the partner id is above 10000.
                    if (userInfo.getDaren() > 1 && targetUid.toInt() > 10000) {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.VISIBLE
                    } else {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.GONE
                    }
                    if (connectingUsers.contains(targetUid)) {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#D32F30"))
                        connectText!!.text = "断开"
                    } else {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#9D35E0"))
                        connectText!!.text = "连麦"
                    }
                    // Ids below 10000 hide the title back arrow and the left button group. For
                    // example, "8000", which sendLingfuli opens, hides both; any other id hides
                    // only the back arrow.
                    if (targetUid != "") {
                        if (targetUid.toInt() < 10000) {
                            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                                .visibility = View.GONE
                            chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear)
                                .visibility = View.GONE
                        } else {
                            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                                .visibility = View.GONE
                            chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear)
                                .visibility = View.VISIBLE
                        }
                    }
                    // Switches to the partner's voice room if they are mic-connected.
                    playVoiceOfUser(targetUid.toInt())
                    // Refreshes mOtherResBean, the name colour and the follow label for the
                    // partner.
                    loadUserDetail(targetUid, chatPageView.findViewById<TextView>(
                        R.id.window_im_title_user_name))

                }
            })
            // Tapping the partner's name opens the detail panel. This needs mOtherResBean, which
            // loadUserDetail sets.
            chatPageView.findViewById<TextView>(R.id.window_im_title_user_name)
                .setOnClickListener(View.OnClickListener { showFamilyPanel() })

            imageAdapter.refreshList()
            // User tap on a conversation. It first ends any voice-to-text input and hides the
            // detail panel, then runs the same selection sequence as onTarget, except that the
            // team-invite button depends only on daren > 0.
            imageAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View,
                    position: Int) {
                    // Detaches textAdapter from the previous conversation's updates before it is
                    // switched.
                    textAdapter.removeDataObserver2()
                    if (bottomLayout!!.visibility == View.VISIBLE) {
                        stopVoiceRecord()
                    }
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    val c: ConversationInfo = imageAdapter.getItem(position) as ConversationInfo
                    if (c.title == null) {
                        loadUserProfile(c.id, chatPageView.findViewById<View>(
                                R.id.window_im_title_user_name) as TextView)
                    } else {
                        chatPageView.findViewById<TextView>(R.id.window_im_title_user_name).text =
                            c.title
                    }
                    imageAdapter.selectItem(position)
                    textAdapter.setConversation(c.id)
                    UikitHttp.toUid = c.id
                    switchToChat(c.id)
                    if (connectingUsers.contains(targetUid)) {
                        avatarView2!!.visibility = View.VISIBLE
                    } else {
                        avatarView2!!.visibility = View.GONE
                    }
                    textAdapter.loadFromRepository()
                    ChatManager.getInstance().setCommonChatInfo(c.id)
                    C2CChatManagerKit.getInstance().loadChatMessages()
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).adapter = textAdapter
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).scrollToPosition(textAdapter.itemCount - 1)
                    if (connectingUsers.contains(targetUid)) {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#D32F30"))
                        connectText!!.text = "断开"
                    } else {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#9D35E0"))
                        connectText!!.text = "连麦"
                    }
                    val userInfo = AppSession.getUserInfo()
                    if (userInfo.getDaren() > 0) {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.VISIBLE
                    } else {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.GONE
                    }
                    if (targetUid != "") {
                        if (targetUid.toInt() < 10000) {
                            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                                .visibility = View.GONE
                            chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear)
                                .visibility = View.GONE
                        } else {
                            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                                .visibility = View.GONE
                            chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear)
                                .visibility = View.VISIBLE
                        }
                    }
                    playVoiceOfUser(targetUid.toInt())
                    loadUserDetail(targetUid, chatPageView.findViewById<TextView>(
                        R.id.window_im_title_user_name))
                }
            }
            // With chatGroupId empty, the back arrow and left buttons start hidden until a
            // conversation is selected.
            if (chatGroupId == "") {
                chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back).visibility = View.GONE
                chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear).visibility = View.GONE
            }
            textAdapter.setErrorListener(object :TextImAdapter.ErrorListener{
                override fun onError3(msg: String) {
                   showToast(msg)
                }
            })

            // audioOn is still false at wiring time, so the idle icon is shown.
            if(!audioOn){
                avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi_gree)
            }else{
                avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi)
            }
            // Toggles the conversation audio and posts MecallWinEventBus(1, audioOn, voiceId).
            // voiceId is the partner's voice_id, or "" when they are not connected.
            // targetUid.toInt() needs a numeric targetUid.
            avatarView2!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    stopVoiceRecord()
                    if (detailLayout!!.getVisibility() == View.VISIBLE) {
                        detailLayout!!.setVisibility(View.GONE)
                    }
                    audioOn = !audioOn
                    if(!audioOn){
                        avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi_gree)
                    }else{
                        avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi)
                    }
                    val voiceId = getVoiceId(targetUid.toInt())
                    EventBus.getDefault().post(MecallWinEventBus(1, audioOn, voiceId))
                }

            })
            // Initial state of the team-invite button before any selection.
            val userInfo = AppSession.getUserInfo()
            if (userInfo.getDaren() > 0 && chatGroupId != "") {
                chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                    .visibility = View.VISIBLE
            } else {
                chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                    .visibility = View.GONE
            }
            textAdapter.setDataListener(object : TextImAdapter.DataListener {
                override fun onDataChanged(messageInfos: List<MessageInfo>) {
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).scrollToPosition(textAdapter.itemCount - 1)
                }
            })
            // Posts MecallWinEventBus(2, audioOn, targetUid) and closes the window.
            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                .setOnClickListener(View.OnClickListener {
                    EventBus.getDefault().post(MecallWinEventBus(2, audioOn, targetUid))
                    dismiss()
                    targetUid.length
                })
            // Follows or unfollows depending on the current label; nothing happens without a
            // partner.
            fleetTabLayout!!.setOnClickListener(View.OnClickListener {
                stopVoiceRecord()
                if (detailLayout!!.visibility == View.VISIBLE) {
                    detailLayout!!.visibility = View.GONE
                }
                if (targetUid == "") {
                    showToast("未选定用户")
                    return@OnClickListener
                }
                if (cpTitleView!!.text.toString() == "关注") {
                    followUser(targetUid)
                } else {
                    unfollow(targetUid)
                }
            })
            // Invites the partner into the fleet captured in userStat. With no fleet or no
            // partner, it shows a "not in a team" toast.
            chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui).setOnClickListener ( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    stopVoiceRecord()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    if (userStat.fleet.fleet_id != 0 && targetUid != "") {
                        inviteToFleet(targetUid, userStat.fleet.fleet_id)
                    } else {
                        showToast("您还没有组队")
                    }
                }

            })
            // The label decides the action: anything but "断开" invites to the mic, and "断开"
            // disconnects.
            wheatLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?)  {
                    stopVoiceRecord()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    if (targetUid == "") {
                        showToast("未选定用户")
                        return
                    }
                    val textVa = chatPageView.findViewById<TextView>(R.id.window_im_title_right_lianmai_text) as TextView?
                    if (textVa!!.text.toString() != "断开") {
                        inviteToWheat(targetUid)
                    } else {
                        disconnectUser(targetUid)
                    }
                }

            })

            // The game invite button is shown only for users whose daren is above 0.
            if(AppSession.getUserInfo().getDaren()>0){
                chatPageView.findViewById<RadiusRelativeLayout>(
                    R.id.window_im_title_right_game).visibility = View.VISIBLE
            }else{
                chatPageView.findViewById<RadiusRelativeLayout>(
                    R.id.window_im_title_right_game).visibility = View.GONE
            }
            chatPageView.findViewById<RadiusRelativeLayout>(
                R.id.window_im_title_right_game).setOnClickListener( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    stopVoiceRecord()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    if (targetUid != "") {
                        inviteToGame(targetUid, 1)
                    } else {
                        showToast("未选定用户")
                    }
                }

            })

            // Starts voice-to-text only when no input is running. The recognized text is sent to
            // the current one-to-one conversation as a window text message.
            chatPageView.findViewById<ImageView>(R.id.window_im_voice_txt).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (bottomLayout!!.visibility == View.GONE) {
                        startVoiceInput( object : StringCallback {
                            override fun onMessage(msg: String) {
                                val message = MessageInfoUtil.buildTextMessage(msg)
                                message.isWindow= true
                                C2CChatManagerKit.getInstance().sendMessage(message, false, object : IUIKitCallBack {
                                        override fun onSuccess(data: Any?) {
                                            Log.d("ImWindow", "发送成功")
                                        }

                                        override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                            if (errCode == 2041) {
                                                showToast("需要先送礼才能聊天")
                                            } else {
                                                showToast("发送失败"+errMsg!!)
                                            }
                                            Log.d("ImWindow", "module : $module , errCode : $errCode , errMsg : $errMsg")
                                        }
                                    })
                            }
                        })
                    }

                }
            })
            // Posts MecallAudioWinEventBus(3) carrying the fleet's game id, or 1 when it is 0,
            // then closes the window.
            chatPageView.findViewById<ImageView>(R.id.window_im_join_game).setOnClickListener( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val bus = MecallAudioWinEventBus(3, false)
                    if (userStat.fleet.game_id == 0) {
                        bus.setGameId(1)
                    } else {
                        bus.setGameId(userStat.fleet.game_id)
                    }
                    EventBus.getDefault().post(bus)
                    dismiss()
                }

            })
            //语音输入点击
            chatPageView.findViewById<ImageView>(R.id.window_im_input_audio_switch).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The button toggles between the text field and the press-to-talk area.
                    // Switching back to the keyboard dereferences inputListener with !!, so inputListener
                    // must be set by then.
                    if (chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).getVisibility() == View.VISIBLE) {
                        chatPageView.findViewById<ImageView>(R.id.window_im_input_audio_switch).setImageResource(R.mipmap.icon_window_keyboard_input)
                        chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).setVisibility(View.GONE)
                        chatPageView.findViewById<RelativeLayout>(R.id.window_im_input_voice_an).visibility = View.VISIBLE
                    } else {
                        chatPageView.findViewById<android.widget.ImageView>(R.id.window_im_input_audio_switch).setImageResource(R.mipmap.icon_window_voice_input)
                        chatPageView.findViewById<android.widget.EditText>(R.id.window_im_input_edtext).setVisibility(android.view.View.VISIBLE)
                        chatPageView.findViewById<android.widget.RelativeLayout>(R.id.window_im_input_voice_an).setVisibility(android.view.View.GONE)
                        inputListener!!.onInputAreaClick()
                    }
                }
            })
            // Press-to-talk area. DOWN stores startY, reports START and starts an AudioPlayer
            // recording whose completion goes to finishRecording. MOVE swings between CANCEL and
            // START as the existing note describes. UP or CANCEL sets isRecording from the final
            // position, reports STOP and stops the recording.
            chatPageView.findViewById<android.widget.RelativeLayout>(R.id.window_im_input_voice_an).setOnTouchListener(object : android.view.View.OnTouchListener {
                override fun onTouch(v: android.view.View?, event: android.view.MotionEvent?): Boolean {
                    if (event!= null) {
                        when (event.action) {
                            android.view.MotionEvent.ACTION_MOVE -> {
                                android.util.Log.d("ImWindow", "setOnTouchListener ACTION_MOVE" + event.y)
                                // The cancel zone starts 100 px above the point where the finger
                                // went down, since startY holds the ACTION_DOWN y. For
                                // example, a press at y=800 that moves to y=690 gives -110 and
                                // reports CANCEL. Moving back below y=700 reports STATE_START once
                                // and clears isRecording.
                                if (event.y - startY < -100) {
                                    isRecording = true
                                    if (inputListener != null) {
                                        inputListener!!.onRecordStatusChanged(InputListener.RECORD_CANCEL)
                                    }
                                } else {
                                    if (isRecording && inputListener != null) {
                                        inputListener!!.onRecordStatusChanged(InputListener.RECORD_START)
                                    }
                                    isRecording = false
                                }
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "松开结束"
                            }
                            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                                android.util.Log.d("ImWindow", "setOnTouchListener ACTION_UP")
                                // Worked case: a press at y=800 released at y=650 gives -150, so
                                // isRecording is true and finishRecording reports CANCEL. A
                                // release at y=760 gives -40, so it is false and the audio is
                                // sent.
                                isRecording = if (event.y - startY < -100) true else false
                                if (inputListener != null) {
                                    inputListener!!.onRecordStatusChanged(InputListener.RECORD_STOP)
                                }
                                AudioPlayer.getInstance().stopRecord()
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "按住说话"
                            }
                            android.view.MotionEvent.ACTION_DOWN -> {
                                android.util.Log.d("ImWindow", "ACTION_DOWN" + event.y)
                                isListening = true
                                isRecording = true
                                startY = event.y
                                if (inputListener != null) {
                                    inputListener!!.onRecordStatusChanged(InputListener.RECORD_START)
                                }
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "松开结束"
                                // The completion flag becomes finishRecording's needSend, so a
                                // false result reports RECORD_FAILED and sends nothing.
                                AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
                                    override fun onCompletion(success: Boolean?) {
                                        finishRecording(success!!)
                                    }
                                })
                            }
                        }
                    }
                    // Returning false passes each event on to the view's own onTouchEvent. By
                    // Android's rules, later MOVE and UP events reach this listener only if
                    // something consumed the DOWN.
                    return false
                }
            })
            chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).imeOptions = IME_FLAG_NO_EXTRACT_UI
            // Ends any voice input, then sends the typed text as a one-to-one window message.
            // Empty text sends nothing, and the field is cleared without waiting for the result.
            chatPageView.findViewById<RadiusTextView>(R.id.window_im_send).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    stopVoiceRecord()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    val msg: String = chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).text.toString()
                    if (msg.length > 0) {
                        val message = MessageInfoUtil.buildTextMessage(msg)
                        message!!.isWindow = true
                        C2CChatManagerKit.getInstance().sendMessage(message, false, object : IUIKitCallBack {
                            override fun onSuccess(data: Any?) {
                                Log.d("ImWindow", "发送成功")
                            }
                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                if (errCode == 2041) {
                                    showToast("需要先送礼才能聊天");
                                } else {
                                    showToast("发送失败" + errMsg!!);
                                }
                                Log.d("ImWindow", "module : $module , errCode : $errCode , errMsg : $errMsg")
                            }
                        })
                        Log.d("ImWindow", "已点击发送")
                        chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).setText("")
                    }
                }
            })
            return chatPageView
        } else if (pos == fleetMode) {
            // Fleet page wiring. The seat strip is horizontal and does not scroll vertically,
            // while the member and chat lists do.
            teamView.findViewById<RecyclerView>(R.id.window_im_team_recy).layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return true
                    }
                }
            emptyText = teamView.findViewById<TextView>(R.id.window_im_team_title_text)
            titleView = teamView.findViewById<TextView>(R.id.window_im_team_title_num_text)
            teamView.findViewById<RecyclerView>(R.id.window_im_team_recy).adapter = teamAdapter
            val linearLayoutManager2: LinearLayoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            linearLayoutManager2.orientation = RecyclerView.HORIZONTAL
            teamView.findViewById<RecyclerView>(R.id.window_im_team_wheat_recy).layoutManager =
                linearLayoutManager2
            teamView.findViewById<RecyclerView>(
                R.id.window_im_team_wheat_recy).adapter = teamWheatAdapter
            teamWheatAdapter.setOnItemClickListener(
                FleetMemberClickListener(this, userStat))
            // Without a fleet the back arrow is hidden, the input disabled and the page returned
            // early. Its join, back, chat and send buttons then stay unbound.
            if (userStat.fleet.fleet_id == 0) {
                if (userStat.fleet.fleet_id == 0) {
                    teamView.findViewById<ImageView>(
                        R.id.window_im_team_title_back).visibility = View.GONE
                } else {
                    teamView.findViewById<ImageView>(
                        R.id.window_im_team_title_back).visibility = View.VISIBLE
                }
                teamView.findViewById<EditText>(
                    R.id.window_im_input_team).setEnabled(false)
                return teamView
            } else {
                teamView.findViewById<EditText>(
                    R.id.window_im_input_team).setEnabled(true)
            }
            val params = HashMap<String, Any>()
            params["fleet_id"] = userStat.fleet.fleet_id
            val json = JsonUtils.toJson(params)
            // Unlike the other requests here, this body goes through ApiService.encrypt before
            // getFleet2Info.
            val encrypt = ApiService.encrypt(json)
            HttpClient.request(ApiService.getInstance().getFleet2Info(encrypt),
                object : HttpCallback2 {
                    override fun httpFail(data: String, code: Int) {
                        Log.d("ImWindow", "httpFail : $data")
                    }

                    // Rebuilds the fleet lists from the response. The member count shown is the
                    // full users size, seated or not.
                    override fun httpSuccess(data: String, code: Int) {
                        val info = Gson().fromJson(data, FleetInfo::class.java)
                        emptyText!!.text = info.res.name
                        titleView!!.text = info.res.users.size.toString() + ""
                        refreshAdapter()
                        val image =
                            info.res.owner.avatar
                        members.clear()
                        userList.clear()
                        // The owner always opens the members list, built from the owner's avatar,
                        // gender, nickname and uid.
                        members.add(
                            0, User(image,
                                info.res.owner.gender,
                                info.res.owner.nickname,
                                info.res.owner.uid,
                                0, false))

                        // The owner goes to seat 0 whatever its in_mic, and other in_mic 1 users
                        // follow in response order. Any in_mic 0 user, the owner included, is also
                        // added to members.
                        for (user in info.res.users) {
                            if (user.uid == info.res.owner
                                    .uid) {
                                userList.add(0, user)
                            } else if (user.in_mic == 1) {
                                userList.add(user)
                            }
                            if (user.in_mic == 0) {
                                members.add(user)
                            }
                        }
                        teamAdapter.setNewData(members)
                        // Pads the seats to six. For example, the owner plus two others seated
                        // gives 3, so three uid-0 placeholders fill the rest; six or more seated
                        // adds none.
                        val size = 6 - userList.size
                        if (size > 0) {
                            for (j in 1..size) {
                                userList.add(User(
                                    "https://img.example/uploads/oss/img/202204/15/093316s45mS99v.png",
                                    0, "", 0, 0, false))
                            }
                        }
                        teamWheatAdapter.setNewData(userList)
                    }
                })
            // Same join-game action as on the chat page.
            teamView.findViewById<ImageView>(
                R.id.window_im_team_join_game).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bus = MecallAudioWinEventBus(3, false)
                        if (userStat.fleet.game_id == 0) {
                            bus.setGameId(1)
                        } else {
                            bus.setGameId(userStat.fleet.game_id)
                        }
                        EventBus.getDefault().post(bus)
                        dismiss()
                    }
                })
            teamView.findViewById<ImageView>(
                R.id.window_im_team_title_back).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The owner check needs AppSession.getUserId() to be a decimal string,
                        // because toInt() throws NumberFormatException otherwise. The owner closes
                        // the window with the fleet's video_open flag, and anyone else gets
                        // kickFromFleet.
                        if (userStat.fleet.owner == AppSession.getUserId().toInt()) {
                            // disbandFleet asks for confirmation, dismisses, and then sends
                            // destroyFleet2 for this fleet; video_open picks its wording.
                            disbandFleet(userStat.fleet.fleet_id, userStat.fleet.video_open)
                        } else {
                            // Non-owners go through quitFleet, which confirms and then sends
                            // leaveFleet2.
                            quitFleet(userStat.fleet.fleet_id)
                        }
                    }
                })
            // Text and voice messages on this page go to the fleet's chat group captured here.
            val chatGroup: String = userStat.fleet.chat_group_id
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean { return true }
                }
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).adapter = commonTeamAdapter
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).scrollToPosition(commonTeamAdapter.itemCount - 1)
            // The fleet audio flag uses the same key as the other pages.
            var isAudio = SharedPrefUtils.getPackageSpValue(context, cacheKeyPrefix + audioKeyIndex, false) as Boolean
            android.util.Log.d("ImWindow", "isAudio : $isAudio")
            if (isAudio) {
                teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
            } else {
                teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
            }
            teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    isAudio = !isAudio
                    Log.d("ImWindow", "isAudio2 : $isAudio")
                    EventBus.getDefault().post(MecallAudioWinEventBus(1, isAudio));
                    SharedPrefUtils.putPackageSpValue(context, cacheKeyPrefix + audioKeyIndex, isAudio);
                    if (isAudio) {
                        teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi);
                    } else {
                        teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree);
                    }
                }

            })
            // Keeps the fleet chat scrolled to the newest message.
            commonTeamAdapter.setListener(object : TextImTeamAdapter.MessageListListener {
                override fun onMessageListChanged(messageInfos: List<MessageInfo>) {
                    teamView.findViewById<RecyclerView>(
                        R.id.im_text_msg_team_recy).scrollToPosition(
                        commonTeamAdapter.itemCount - 1)
                }
            })
            // Voice-to-text for the fleet, sent to chatGroup.
            teamView.findViewById<ImageView>(R.id.window_im_team_voice_txt)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (bottomLayout!!.visibility == View.GONE) {
                            startVoiceInput( object : StringCallback {
                                override fun onMessage(msg: String) {
                                    GroupChatManagerKit.getInstance().GroupSendTextMsg(
                                        msg, chatGroup, object : IUIKitCallBack {
                                        override fun onSuccess(data: Any?) {
                                            Log.d("ImWindow", "发送成功 ： $data")
                                        }

                                        override fun onError(
                                            module: String?, errCode: Int,
                                            errMsg: String?,
                                        ) {
                                            showToast("发送失败")
                                            Log.d("ImWindow",
                                                "module : $module , errCode : $errCode , errMsg : $errMsg")
                                        }
                                    })
                                    Log.d("ImWindow", "已点击发送")
                                }
                            })
                        }

                    }
                })

            teamView.findViewById<EditText>(R.id.window_im_input_team).imeOptions =
                IME_FLAG_NO_EXTRACT_UI
            // Sends typed text to the fleet group; empty text is ignored and the field is cleared
            // immediately.
            teamView.findViewById<RadiusTextView>(
                R.id.window_im_team_send).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val msg: String = teamView.findViewById<EditText>(
                            R.id.window_im_input_team).text.toString()
                        if (msg.length > 0) {
                            GroupChatManagerKit.getInstance().GroupSendTextMsg(msg, chatGroup,
                                object : IUIKitCallBack {
                                    override fun onSuccess(data: Any?) {
                                        Log.d("ImWindow", "发送成功 ： $data")
                                    }

                                    override fun onError(
                                        module: String?,
                                        errCode: Int,
                                        errMsg: String?,
                                    ) {
                                        showToast(
                                            "发送失败")
                                        Log.d("ImWindow",
                                            "module : $module , errCode : $errCode , errMsg : $errMsg")
                                    }

                                })
                            Log.d("ImWindow", "已点击发送")
                            teamView.findViewById<EditText>(
                                R.id.window_im_input_team).setText("")
                        }
                    }
                })
            return teamView
        }else if (pos == cpPageType) {
            // Discovery page: loads the first page and attaches cpAdapter. Refresh starts over
            // with an empty cursor.
            loadCpDiscovery("")
            val layoutManager = LinearLayoutManager(context)
            cpPageView.findViewById<RecyclerView>(R.id.cp_recyclerview).layoutManager = layoutManager
            cpPageView.findViewById<RecyclerView>(R.id.cp_recyclerview)!!.adapter = cpAdapter
            cpPageView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadCpDiscovery("")
                }
            })
            cpPageView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more pages with cpDiscovery.new_after. When no page has loaded yet, or
                    // that cursor is null or empty, it sends "" just as refresh does.
                    if (!this@MainDialog::cpDiscovery.isInitialized || TextUtils.isEmpty(cpDiscovery.new_after)) {
                        loadCpDiscovery("")
                    } else {
                        loadCpDiscovery(cpDiscovery.new_after)
                    }
                }
            })
            // Tapping the item's chat button or the item itself opens a one-to-one chat with that
            // user.
            cpAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    if (view.id == R.id.cp_item_ta) {
                        val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                        switchToChat(item.uid.toString())
                    }
                }

            })
            cpAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                    switchToChat(item.uid.toString())
                }
            }
            return cpPageView
        }else if (pos == followPageType) {
            // Follow page: starts at page 1. Refresh resets to page 1, and load-more asks for the
            // next page.
            followLoadPage = 1
            loadFollowDiscovery()
            val layoutManager = LinearLayoutManager(context)
            followPageView.findViewById<RecyclerView>(R.id.follow_recyclerview).layoutManager = layoutManager
            followPageView.findViewById<RecyclerView>(R.id.follow_recyclerview)!!.adapter = cpAdapter2
            followPageView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    followLoadPage=1
                    loadFollowDiscovery()
                }
            })
            followPageView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadFollowDiscovery()
                }
            })
            // Same chat shortcuts as on the discovery page.
            cpAdapter2?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    if (view.id == R.id.cp_item_ta) {
                        val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                        switchToChat(item.uid.toString())
                    }
                }

            })
            cpAdapter2.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                    switchToChat(item.uid.toString())
                }
            }
            return followPageView
        }
        // Fallback for any other pos: a newly inflated test page.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.floating_chat_window_test, null)
        return view
    }


    var iconView : ImageView ? = null

    var containerView: View ?  = null

    var isCanceled = false

    /**
     * Takes uid off the family room mic through setUserDownMic with the family live_id. The
     * server's error text is toasted on failure.
     */
    fun kickFromMic(uid: Int) {

        val  map = HashMap<String, Any>()
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        map["uid"] = uid

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().setUserDownMic( ApiService.createBody(infoJson) ), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                Log.d("windowLog","httpFail : ${data}")
                showToast(data)
            }

            override fun httpSuccess(data: String, code: Int) {
                Log.d("windowLog","httpSuccess : ${data}")

                showToast("踢下麦成功")
            }
        })
    }

    /**
     * In-dialog toast: the alert_tool_bar_toast view is made visible with msg and hidden again
     * later. It does not use the system toast.
     */
    fun showToast(msg: String) {
        val toastTextView = findViewById<RadiusTextView>(R.id.alert_tool_bar_toast)
        toastTextView.visibility = View.VISIBLE
        toastTextView.text = msg

        val runnable = Runnable {
            val toastTextView = findViewById<RadiusTextView>(R.id.alert_tool_bar_toast)
            toastTextView.visibility = View.GONE
        }
        // Each call schedules its own hide 800 ms later on handler.
        handler.postDelayed(runnable, 800)
    }

    /**
     * Wires the live room page and returns it; any pos other than liveIndex returns chatPageView
     * unwired. The GroupWindowEventBus handler calls it again, replacing the listeners and
     * reloading the audience.
     */
    @SuppressLint("LogNotTimber")
    fun createLiveView(pos: Int,mliveModel: Live2): View {

        if (pos == liveIndex) {
            val view = baseView
            val layoutManager = object : LinearLayoutManager(context) {}
            //实例管理器-用户列表
            val recyclerView = view.findViewById<RecyclerView>(R.id.window_im_live_recy)
            recyclerView.layoutManager = layoutManager

            liveTitleText = view.findViewById<TextView>(R.id.window_im_live_title_text)

            countText = view.findViewById<TextView>(R.id.window_im_live_title_num)

            val recyclerViewUser = view.findViewById<RecyclerView>(R.id.window_im_live_recy)
            recyclerViewUser.adapter = liveAdapter
            //实例管理器-座位
            val mLayoutManager = object : LinearLayoutManager(context) {}
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            val recycler_live_wheat_recy = view.findViewById<RecyclerView>(R.id.window_im_live_wheat_recy)
            recycler_live_wheat_recy.layoutManager = mLayoutManager
            recycler_live_wheat_recy.adapter = liveWheatAdapter
            // Seat taps are only logged.
            liveWheatAdapter.setOnItemClickListener() { adapter, _, position ->
                Log.d("windowLog","位置2 : ${position}")
            }


            // Tapping an audience entry loads that user and shows the view-only team bar.
            liveAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                loadUserDetailThen(onlineUserList[position].uid.toString(), object : ActionCallback {
                    override fun onConfirm() {
                        showTeamBar(2, object : ActionCallback {
                            override fun onConfirm() {
                            }
                        }, object : ActionCallback {
                            override fun onConfirm() {
                            }
                        }, false)
                    }
                })

            })
            // without a live id the input stays disabled and nothing else is set up
            if (mliveModel.live_id == 0) {
                view.findViewById<EditText>(R.id.window_im_input_live).isEnabled = false
                return view
            } else {
                view.findViewById<EditText>(R.id.window_im_input_live).isEnabled = true
            }

            val userLiveInfoJson : HashMap<String, Any> = HashMap<String, Any>()
            userLiveInfoJson["live_id"] =  mliveModel.live_id

            val userLiveInfoParam = JsonUtils.toJson(userLiveInfoJson)

            // The audience is cleared and shown empty before both requests go out.
            onlineUserList.clear()
            liveAdapter.setNewData(onlineUserList)
            // Room info: moves the pager to mode, loads the matching chat via refreshAdapter,
            // fills the title and count, and inserts the master.
            HttpClient.request(ApiService.getService().getMasterLiveRoom3(ApiService.createBody(userLiveInfoParam)), object : HttpCallback2 {
                override fun httpFail(data: String, code: Int) {
                    Log.d("windowLog","httpFail : ${data}")
                }

                override fun httpSuccess(data: String, code: Int) {
                    val userLiveRoomInfo = Gson().fromJson(data,UserLiveRoomBean::class.java)
                    val viewPager = findViewById<ViewPager>(R.id.viewPagerInfo)
                    viewPager.setCurrentItem(mode)
                    refreshAdapter()

                    // The title is a fixed string, not taken from the response.
                    liveTitleText!!.text = "御龙弌天"

                    countText!!.text = Html.fromHtml("仙侠 / <font color='#FF8E01'>${userLiveRoomInfo.res.live.user_count}</font>人正在看") //人数



                    val beanImage = userLiveRoomInfo.res.live.master.avatar

                    // The list is cleared before both requests go out, so the room master is
                    // inserted at entry 0 ahead of any users the other request appended.
                    //房主
                    onlineUserList.add(0, OnlineUser(beanImage,0,userLiveRoomInfo.res.live.master.nickname,userLiveRoomInfo.res.live.master.uid)) //房主图标

                    liveAdapter.setNewData(onlineUserList)

                    Log.d("windowLog1","Init Live")
                }
            });




            // Audience request, sent together with the room request. On status ok each user is
            // appended and the list is set on liveAdapter again.
            HttpClient.request(ApiService.getService().getMasterUsersOnline(ApiService.createBody(userLiveInfoParam)), object : HttpCallback2 {
                override fun httpFail(data: String, code: Int) {
                    Log.d("windowLog","httpFail : ${data}")
                }

                override fun httpSuccess(data: String, code: Int) {
                    val jsonData = Gson().fromJson(data,FamilyUserOnline::class.java)
                    if (jsonData.status.equals("ok")) {
                        for ( user : OnlineUser in jsonData.res.list ) {
                            onlineUserList.add(user)
                        }

                        liveAdapter.setNewData(onlineUserList)
                    }
                }
            });


            // Voice and typed messages on this page go to the live room's chat group.
            val chat_group_id = mliveModel.chat_group_id

            //初始化聊天区域
            val recyclerView_live = view.findViewById<RecyclerView>(R.id.im_text_msg_live_recy)
            recyclerView_live.layoutManager = object : LinearLayoutManager(context) {}
            recyclerView_live.adapter = liveTeamAdapter

            recyclerView_live.scrollToPosition(liveTeamAdapter.itemCount - 1) //定位到底部

            // Same audio key, built by string template, as roomId + audioKeyIndex elsewhere.
            var isAudio =  SharedPrefUtils.getPackageSpValue(context, "${roomId}${audioKeyIndex}",false) as Boolean



            Log.d("windowLog","isAudio : $isAudio")

            if (isAudio) {
                view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
            } else {
                view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
            }

            // Flips the local audio flag, posts MecallAudioWinEventBus(1, flag), stores it and
            // updates the icon.
            view.findViewById<ImageView>(R.id.window_im_live_input_audio).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isAudio = !isAudio

                    Log.d("windowLog","isAudio2 : $isAudio")

                    EventBus.getDefault().post(MecallAudioWinEventBus(1,isAudio))
                    SharedPrefUtils.putPackageSpValue(context, "${roomId}${audioKeyIndex}",isAudio)

                    if (isAudio) {
                        view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
                    } else {
                        view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
                    }
                }
            })

            liveTeamAdapter.setListener(object : TextImTeamAdapter.MessageListListener { //聊天室
                override fun onMessageListChanged(messagesInfo: List<MessageInfo>) {
                    view.findViewById<RecyclerView>(R.id.im_text_msg_live_recy).scrollToPosition(liveTeamAdapter.itemCount - 1) //定位到底部
                }
            })

            //****************************分割聊天
            view.findViewById<ImageView>(R.id.window_im_live_voice_txt).setOnClickListener(object : View.OnClickListener { //语音编辑按钮
                // Voice-to-text for the live room; it starts only while bottomLayout is GONE.
                override fun onClick(v: View) {
                    val layout = bottomLayout

                    if (layout!!.visibility == View.GONE) {
                        startVoiceInput(object : StringCallback{
                            override fun onMessage(message: String) {
                                GroupChatManagerKit.getInstance().GroupSendTextMsg(message, chat_group_id,object :
                                    IUIKitCallBack {
                                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                        showToast("发送失败")
                                        Log.d("windowLog","module : ${module} , errCode : ${errCode} , errMsg : ${errMsg}")
                                    }

                                    override fun onSuccess(data: Any?) {
                                        Log.d("windowLog","发送成功 ： ${data}")
                                    }

                                })
                                Log.d("windowLog","已点击发送")

                            }
                        })

                    }

                }
            })

            view.findViewById<EditText>(R.id.window_im_input_live).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            // Sends typed text to the live room group. Empty text is ignored, and the field is
            // cleared without waiting for the result.
            view.findViewById<RadiusTextView>(R.id.window_im_live_send).setOnClickListener(object : View.OnClickListener { //聊天按钮
                override fun onClick(v: View) {
                    val content = view.findViewById<EditText>(R.id.window_im_input_live).text.toString()

                    if (content.length > 0) {
                        GroupChatManagerKit.getInstance().GroupSendTextMsg(content, chat_group_id,object :
                            IUIKitCallBack {
                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                showToast("发送失败")
                                Log.d("windowLog","module : ${module} , errCode : ${errCode} , errMsg : ${errMsg}")
                            }

                            override fun onSuccess(data: Any?) {
                                Log.d("windowLog","发送成功 ： ${data}")
                            }

                        })
                        Log.d("windowLog","已点击发送")

                        view.findViewById<EditText>(R.id.window_im_input_live).setText("")

                    }

                }
            })

            return view
        } else {
            return chatPageView
        }

    }

    /**
     * After confirmation, closes the window and posts MecallAudioWinEventBus(2, false); no request
     * is sent here.
     */
    fun leaveFleet() {
        Log.d("windowLog","离开车队")

        showAlert("是否关闭",  "是否关闭小窗并退出", object : ActionCallback {
            override fun onConfirm() {
                dismiss()
                EventBus.getDefault().post(MecallAudioWinEventBus(2,false))
                showToast("发送成功")
            }
        })
    }

    /**
     * Confirms, dismisses, then asks the server to destroy fleetId. mode is the fleet's
     * video_open, and 1 switches to the video-fleet wording. On success MecallAudioWinEventBus(2,
     * false) is posted.
     */
    fun disbandFleet(fleetId: Int,mode: Int) {
        Log.d("windowLog","离开车队")
        var msg = "你确定退出并解散临时车队吗"

        if (mode == 1) {
            msg = "将解散视频直播车队"
        }

        showAlert("确认关闭",  msg, object : ActionCallback {
            override fun onConfirm() {

                dismiss()
                val  map = HashMap<String, Any>()
                map["fleet_id"] = fleetId

                val infoJson = JsonUtils.toJson(map)

                HttpClient.request(ApiService.getService().destroyFleet2( ApiService.createBody(infoJson) ), object : HttpCallback2 {
                    override fun httpFail(data: String, code: Int) {
                        Log.d("windowLog","httpFail : ${data}")
                        showToast(data)
                    }

                    override fun httpSuccess(data: String, code: Int) {
                        Log.d("windowLog","httpSuccess : ${data}")
                        EventBus.getDefault().post(MecallAudioWinEventBus(2,false))
                        showToast("发送成功")
                    }
                })

            }
        })
    }

    //上麦或者下麦
    fun toggleMic(fleetId: Int,roomId: String,inMic: Int) {

        // Sends fleet_id and in_mic to fleet2UpMic. Only when the parsed BaseBean is ok does the
        // room change: in_mic 1 switches LantaRenManager to roomId, anything else mutes it. The
        // parameter roomId hides the field of the same name here.
        val  map = HashMap<String, Any>()
        map["fleet_id"] = fleetId
        map["in_mic"] = inMic

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().fleet2UpMic( ApiService.createBody(infoJson) ), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                Log.d("windowLog","httpFail : ${data}")
                    showToast(data)
            }

            override fun httpSuccess(data: String, code: Int) {
                Log.d("windowLog","httpSuccess Fleet2UpMic : ${data}")

                val jsonData = JsonUtils.fromJson(data, BaseBean::class.java)

                if (!jsonData.isOk()) {
                    showToast(jsonData.msg)
                    return
                }

                if (inMic == 1) {
                    showToast("上麦成功")


                    Log.d("windowLog","ActiveSubAudio:" + roomId)
                    LantaRenManager.getInstance().switchRoom(roomId)
                } else {
                    showToast("下麦成功")


                    Log.d("windowLog","DisActiveSubAudio:" + roomId)
                    LantaRenManager.getInstance().muteRoom(roomId)
                }

            }

        })

    }

    /**
     * Kicks uid out of the fleet through kickFleet2. A not-ok BaseBean shows its msg instead of
     * the success toast.
     */
    fun kickFromFleet(fleetId: Int, uid: Int) {

        val  map = HashMap<String, Any>()
        map["fleet_id"] = fleetId
        map["uid"] = uid

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().kickFleet2( ApiService.createBody(infoJson) ), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                Log.d("windowLog","httpFail : ${data}")
                showToast(data)
            }

            override fun httpSuccess(data: String, code: Int) {
                Log.d("windowLog","httpSuccess : ${data}")

                val jsonData = JsonUtils.fromJson(data, BaseBean::class.java)

                if (!jsonData.isOk()) {
                    showToast(jsonData.msg)
                    return
                }

                showToast("踢出成功")
            }
        })
    }

    // voice id of the user with this uid, or "" if there is none
    fun getVoiceId(uid: Int): String {
        // First match wins.
        for (user in users) {
            if (user.uid == uid) {
                return user.voice_id
            }
        }
        return ""
    }


    /**
     * Family owner's uid, taken from the family room response.
     */
    var pageIndex = 0

    private var followLayout: RadiusRelativeLayout? = null

    private var ivArrow: ImageView? = null

    private val mIdBar: View = baseView

    private val mChatBar: View = chatPageView

    val mFamilyBar: View = chatBar

    val mFleetBar: View = fourthPageView

    /**
     * Log tag string.
     */
    private val dialogTag: String = "mainlog"

    // Chat types compared against chatType
    private val commonType: Int = chatPageType

    val fleetType: Int = fleetMode

    private val familyType: Int = familyMode

    val liveType: Int = liveIndex

    /**
     * Setters that let outside code replace views found in onCreate. A replaced view is what later
     * fill-ins write to.
     */
    fun setNameView(nameView: TextView?) {
        this.nameView = nameView
    }

    fun setIdView(idView: TextView?) {
        this.idView = idView
    }

    fun setFollowLayout(detailLayout: RadiusRelativeLayout?) {
        this.followLayout = detailLayout
    }

    fun setAvatarView(avatarView: ImageView?) {
        this.avatarView = avatarView
    }

    fun setLevelView(levelView: TextView?) {
        this.familyTitleBar = levelView
    }

    fun setSubView(subView: TextView?) {
        this.cancelView = subView
    }

    /**
     * Loads a user's detail through requestWithMode with mode 0. On status ok with a res, it
     * stores the result as mOtherResBean; then, if gzTv is given, it colours gzTv and updates the
     * follow label. A non-ok response shows a global ToastUtils2 message, and a failure is silent.
     */
    fun loadUserDetail(uid: String, gzTv: TextView?) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().queryUserDetail(body)
        HttpClient.requestWithMode(call, object : HttpCallback2 {
            override fun httpSuccess(str: String, t: Int) {
                val otherDetailBean = JsonUtils.fromJson<OtherDetailBean>(str, OtherDetailBean::class.java)
                if (otherDetailBean != null && "ok" == otherDetailBean.status) {
                    if (otherDetailBean.res == null) {
                        return
                    }
                    setOtherDetail(otherDetailBean.res)
                    if (gzTv == null) {
                        return
                    }
                    // Text colour follows the user's new_tag level
                    if (otherDetailBean.res.new_tag == 3) {
                        // new_tag 3, 2 and 1 map to three green shades; any other value shows
                        // white.
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green1))
                    } else if (otherDetailBean.res.new_tag == 2) {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green2))
                    } else if (otherDetailBean.res.new_tag == 1) {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green3))
                    } else {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                    // if_follow 1 means already following, so the button offers unfollow on grey.
                    if (otherDetailBean.res.if_follow == 1) {
                        cpTitleView!!.text = "取关"
                        fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
                    } else {
                        cpTitleView!!.text = "关注"
                        fleetTabLayout!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
                    }
                } else {
                    ToastUtils2.show("加载失败！")
                }
            }

            override fun httpFail(str: String, t: Int) {}
        }, 0)
    }

    /**
     * Same load as loadUserDetail without the view updates. callback runs only after mOtherResBean
     * is stored, so callbacks that read it with !! are safe to call from here.
     */
    fun loadUserDetailThen(uid: String, callback: ActionCallback) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().queryUserDetail(body)
        HttpClient.requestWithMode(call, object : HttpCallback2 {
            override fun httpSuccess(str: String, t: Int) {
                val otherDetailBean = JsonUtils.fromJson<OtherDetailBean>(str, OtherDetailBean::class.java)
                if (otherDetailBean != null && "ok" == otherDetailBean.status) {
                    if (otherDetailBean.res == null) {
                        return
                    }
                    setOtherDetail(otherDetailBean.res)
                    callback.onConfirm()
                } else {
                    ToastUtils2.show("加载失败！")
                }
            }

            override fun httpFail(str: String, t: Int) {}
        }, 0)
    }

    /**
     * One-argument overload: unlike kickFromFleet(fleetId, uid), it sends setUserDownMic with the
     * family live_id, the same request as kickFromMic.
     */
    fun kickFromFleet(uid: Int) {
        val params = HashMap<String, Any>()
        params["live_id"] = userVoiceInfo!!.res.family.live_id
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().setUserDownMic(body)
        HttpClient.request(call, object : HttpCallback2 {
            override fun httpSuccess(str: String, t: Int) {
                Log.d("mainlog", "httpSuccess : $str")
                showToast("踢下麦成功")
            }

            override fun httpFail(str: String, t: Int) {
                Log.d("mainlog", "httpFail : $str")
                showToast(str)
            }
        })
    }

    /**
     * Stored user is read by showTeamBar and showFamilyPanel.
     */
    fun setOtherDetail(otherDetailBean: OtherDetailBean.ResBean?) {
        this.mOtherResBean = otherDetailBean
    }

    /**
     * Bound to the minimize icon in onCreate. Sends an empty body; the server msg is toasted in
     * both cases. When status is not "fail", the window also switches to the chat page and opens
     * conversation "8000".
     */
    fun sendLingfuli() {
        val params = HashMap<String, Any>()
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().sendLingfuli(body)
        HttpClient.request(call, object : HttpCallback2 {
            override fun httpSuccess(str: String, t: Int) {
                Log.d("mainlog", "SendLingfuli ：httpSuccess : $str")
                val baseBean = Gson().fromJson(str, BaseBean::class.java)
                if (baseBean.status.equals("fail")) {
                    showToast(baseBean.msg)
                } else {
                    showToast(baseBean.msg)
                    (findViewById(R.id.viewPagerInfo) as ViewPager).currentItem = chatPageType
                    switchToChat("8000")
                }
            }

            override fun httpFail(str: String, t: Int) {
                Log.d("mainlog", "httpFail : $str")
                showToast(str)
            }
        })
    }

    /**
     * The dialog is dismissed before the close request is sent, so the result is reported only by
     * toast. On success a MecallAudioWinEventBus(2, false) is passed to EventBus.getDefault().post before the
     * toast.
     */
    fun quitFleet(fleet: Int) {
        // Confirmation comes first; cancel leaves everything as it was.
        showAlert("确认关闭", "关闭后，自动退出该房间", object : ActionCallback {
            override fun onConfirm() {
                dismiss()
                val params = HashMap<String, Any>()
                params["fleet_id"] = fleet
                val json = JsonUtils.toJson(params)
                val body = ApiService.toBody(json)
                val call = ApiService.getInstance().leaveFleet2(body)
                HttpClient.request(call, object : HttpCallback2 {
                    override fun httpSuccess(str: String, t: Int) {
                        Log.d("mainlog", "httpSuccess : $str")
                        EventBus.getDefault().post(MecallAudioWinEventBus(2, false))
                        showToast("发送成功")
                    }

                    override fun httpFail(str: String, t: Int) {
                        Log.d("mainlog", "httpFail : $str")
                        showToast(str)
                    }
                })
            }
        })
    }

    // Points the chat adapters at the conversation of the current chat type
    fun refreshAdapter() {
        // Chat page: releases the fleet group adapter before ChatManager and textAdapter switch to
        // targetUid.
        if (mode == commonType) {
            Log.d("mainlog", "tUid:$targetUid")
            commonTeamAdapter.release()
            ChatManager.getInstance().setCommonChatInfo(targetUid)
            textAdapter.setConversation(targetUid)
            textAdapter.loadFromRepository()
        } else if (mode == fleetType) {
            if (fleetInfo != null) {
                if (fleetInfo!!.fleet_id != 0) {
                    if (fleetInfo!!.video_open == 0) {
                        // Each group branch runs the same order: remove the text adapter's
                        // observer, set the group in ChatManager, init the group adapter, then
                        // load its stored data, then the group's messages.
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance().setGroupChatInfo(fleetInfo!!.chat_group_id)
                        Log.d("mainlog1", "LoadAdapterNew:" + fleetInfo!!.chat_group_id)
                        commonTeamAdapter.init(fleetInfo!!.chat_group_id, "", fleetInfo!!.owner)
                        commonTeamAdapter.loadRepositoryData()
                        GroupChatManagerKit.getInstance().loadChatMessages()
                    }
                }
            }
        } else if (mode == familyType) {
            // Unlike the fleet and live branches there is no null check here, so userVoiceInfo
            // must already be set whenever mode equals familyType.
            if (userVoiceInfo!!.res.family.family_id != 0) {
                textAdapter.removeDataObserver2()
                ChatManager.getInstance().setGroupChatInfo(userVoiceInfo!!.res.family.chat_group_id)
                Log.d("mainlog1", "LoadAdapterNew:" + userVoiceInfo!!.res.family.chat_group_id)
                chatAdapter.init(userVoiceInfo!!.res.family.chat_group_id, "", 0)
                chatAdapter.loadRepositoryData()
                GroupChatManagerKit.getInstance().loadChatMessages()
            }
        } else if (mode == liveType) {
            if (userVoiceInfo != null) {
                if (userVoiceInfo!!.res.live.live_id != 0) {
                    textAdapter.removeDataObserver2()
                    ChatManager.getInstance().setGroupChatInfo(userVoiceInfo!!.res.live.chat_group_id)
                    Log.d("mainlog1", "LoadAdapterNew:" + userVoiceInfo!!.res.live.chat_group_id)
                    liveTeamAdapter.init(userVoiceInfo!!.res.live.chat_group_id, "", 0)
                    liveTeamAdapter.loadRepositoryData()
                    GroupChatManagerKit.getInstance().loadChatMessages()
                }
            }
        }
    }

    /**
     * Shows the limit message. Confirm dismisses the whole window, while cancel only hides the
     * bar.
     */
    fun showFleetFullDialog() {
        val spanned = Html.fromHtml("你当前麦路已达<font color='#FF6C5E'>5</font>路，请关闭其中 任意连麦后再尝试")
        showAlert("不能邀请连麦", spanned, object : ActionCallback {
            override fun onConfirm() {
                dismiss()
            }
        })
    }


    var statusCode: Int = 0

    var topLayout: RadiusRelativeLayout? = null

    var titleText: TextView? = null

    var tabIndex: Int = 0

    var voiceLayout: RadiusRelativeLayout? = null

    var subtitleText: TextView? = null

    var fleetData: FleetFL? = null

    var voiceData: UserVoiceFL? = null

    /**
     * y of the ACTION_DOWN in press-to-talk, the base for the 100 px cancel zone.
     */
    var startY: Float = 0.0f

    /**
     * Aliases of earlier pages, indices and lists; each names the same object or value.
     */
    val secondPageView: View = bottomView

    val thirdPageView: View = chatPageView

    val messageTabIndex: Int = chatPageType

    val defaultTabIndex: Int = cpPageType

    val allOnlineUsers: List<OnlineUser> = onlineUserList

    val imageTeamAdapter: ImageImTeamAdapter = teamAdapter

    /**
     * A dismissed panel is not shown again (DialogFloatingService makes a new one), so it stops
     * hearing the events and the conversation list that onCreate and bindConversation subscribed it to.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        ConversationRepository.getInstance()?.removeDataObserver(imageAdapter)
    }

    /**
     * Sets up the window. It registers for EventBus, restores mode, hooks dismiss, finds the
     * shared overlay views, installs the press-to-talk listener, then builds the tabs and pager.
     * Page content is wired only after the voice-stat request returns; until then the loading
     * spinner runs.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Page saved at the last dismiss, 0 when none.
        val o4 = SharedPrefUtils.getPackageSpValue(
            context,
            FloatingService.pageWindowPosKey,
            0
        ) as Int
        this.mode = o4
        // On dismiss, a running voice-to-text recording is stopped and the room unmuted. The
        // current page is saved, and FamilySwitchLiveEventBus(1, mode) is posted.
        setOnDismissListener(object :
            DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                if (this@MainDialog.recordState == 1) {
                    AudioPlayer.getInstance().stopRecord()
                    LantaRenManager.getInstance().unmuteCurrentRoom()
                }
                SharedPrefUtils.putPackageSpValue(
                    this@MainDialog.context,
                    FloatingService.pageWindowPosKey,
                    this@MainDialog.mode
                )
                EventBus.getDefault()
                    .post(FamilySwitchLiveEventBus(1, this@MainDialog.mode))
            }
        })
        // Shared overlay views from the dialog layout. Many methods use them with !!, so they must
        // be found before any page wiring runs.
        this.bottomLayout = findViewById<RadiusLinearLayout>(R.id.voice_to_text_linear)
        this.audioButtonText = findViewById<TextView>(R.id.voice_to_text_name)
        this.recordProgress = findViewById<ProgressBar>(R.id.voice_to_text_pro)
        this.cancelButton = findViewById<RadiusTextView>(R.id.voice_to_text_clear)
        this.confirmButton = findViewById<RadiusTextView>(R.id.voice_to_text_ok)
        this.tipView = findViewById<RelativeLayout>(R.id.voice_recording_window_view)
        this.voiceImage = findViewById<ImageView>(R.id.recording_window_icon)
        this.titleTv = findViewById<TextView>(R.id.recording_window_tips)
        this.detailLayout = findViewById<RadiusRelativeLayout>(R.id.alert_tool_im_user_bar)
        this.avatarView3 = findViewById<ImageView>(R.id.alert_tool_im_user_bar_icon)
        this.nameView = findViewById<TextView>(R.id.alert_tool_im_user_bar_name)
        this.imUserBarTag = findViewById<ImageView>(R.id.alert_tool_im_user_bar_tag)
        this.genderIcon = findViewById<ImageView>(R.id.alert_tool_im_user_bar_icon_people)
        this.idView = findViewById<RadiusTextView>(R.id.alert_tool_im_user_bar_num)
        this.inviteView = findViewById<TextView>(R.id.alert_tool_im_user_bar_invitation)
        this.cancelView = findViewById<TextView>(R.id.alert_tool_im_user_bar_kick)
        this.closeIcon = findViewById<ImageView>(R.id.alert_tool_im_user_bar_close)
        this.familyBgView = findViewById<ImageView>(R.id.alert_tool_im_user_faimly_bg)
        this.familyTitleBar = findViewById<TextView>(R.id.alert_tool_im_user_faimly_text)
        // Maps press-to-talk codes to overlay updates. 1 starts the animation, 2 hides it, 3 shows
        // the cancel hint, 4 and 5 show an error; any other code is ignored.
        this.inputListener = object : InputListener {

            override fun onInputAreaClick() {
            }

            override fun onRecordStatusChanged(i4: Int) {
                if (i4 != 1) {
                    if (i4 == 2) {
                        this@MainDialog.setListening(false)
                        this@MainDialog.hideRecordingView()
                        return
                    } else if (i4 != 3) {
                        if (i4 == 4 || i4 == 5) {
                            this@MainDialog.setListening(false)
                            this@MainDialog.showRecordError(i4)
                            return
                        } else {
                            return
                        }
                    } else {
                        this@MainDialog.setListening(false)
                        this@MainDialog.showReleaseToCancelHint()
                        return
                    }
                }
                this@MainDialog.startRecordingAnimation()
            }
        }
        // Tab cells use a custom layout. The tab click and MsgServerWinEventBus handlers look up
        // tv_left_tab_red inside it.
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setCustomTabView(
            R.layout.dialog_voicechatroom_gift_title_view,
            R.id.tv_left_tab
        )
        // The minimize icon runs sendLingfuli.
        findViewById<ImageView>(R.id.window_im_minimize).setOnClickListener {
            this@MainDialog.sendLingfuli()
        }
        // Closes with the current fleet id, which setStatus fills after the first stat.
        findViewById<ImageView>(R.id.window_im_close).setOnClickListener {
            showCloseAlert(audioKeyIndex) }
        // Tab titles. Their order must match the page index fields, and their count (6) is the
        // pager size.
        val arrayListOf = ArrayList<String>()

        // Only the first tab's title depends on the user: "用户" when isDaren, "达人" otherwise or
        // with no user info.
        var userInfo = AppSession.getUserInfo()
        if (userInfo != null) {
            if (userInfo.isDaren) {
                arrayListOf.add("用户")
            }else{
                arrayListOf.add("达人")
            }

        } else {
             arrayListOf.add("达人")
        }
        arrayListOf.add("关注")
        arrayListOf.add("消息")
        arrayListOf.add("队伍")
        arrayListOf.add("家族")
        arrayListOf.add("直播")

        // Spinner shows until the voice-stat request below finishes either way.
        showLoadingAnimation()
        // Pager over the prebuilt views. instantiateItem adds the view createPageView returns, and
        // destroyItem removes it so the same view can be added again later.
        findViewById<ViewPager>(R.id.viewPagerInfo).adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                return arrayListOf.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return arrayListOf[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val pageView: View = this@MainDialog.createPageView(position)
                container.addView(pageView)
                return pageView
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
        // Tapping the messages tab hides its red dot.
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setOnTabClickListener(object :
            SmartTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                if(position==chatPageType) {
                    var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout)
                        .getTabView(chatPageType)
                    var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
                    tv.visibility = View.GONE;
                }
            }
        })

        findViewById<ViewPager>(R.id.viewPagerInfo).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i4: Int, f2: Float, i5: Int) {}
            // Runs on every page change. It saves the index to mode and posts
            // FamilySwitchLiveEventBus(2, mode). Leaving the chat page ends voice input and hides
            // the detail panel. Then each page loads its own chat: fleet, family and live load
            // their group, and chat switches back to targetUid.
            override fun onPageSelected(i4: Int) {
                Log.d("imwin1", "onPageSelected"+i4)
                    this@MainDialog.mode = i4
                    EventBus.getDefault().post(FamilySwitchLiveEventBus(2, mode))

                if(i4==chatPageType){
                    var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout)
                        .getTabView(chatPageType)
                    var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
                    tv.visibility = View.GONE;
                }else{
                    this@MainDialog.stopVoiceRecord()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                }

                // Audio-only fleet page. It loads the fleet group chat, then joins the fleet voice
                // room as audience unless the seat list is empty or the user is seated.
                if (i4 == fleetType) {
                    if (fleetInfo != null && fleetInfo!!.fleet_id != 0 && fleetInfo!!.video_open == 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(fleetInfo!!.chat_group_id)
                        Log.d("imwin", "group_id:" + fleetInfo!!.chat_group_id)
                        commonTeamAdapter.init(fleetInfo!!.chat_group_id, "", fleetInfo!!.owner)
                        commonTeamAdapter.loadRepositoryData()
                        GroupChatManagerKit.getInstance().loadChatMessages()
                        // The flag is read per tab, under cacheKeyPrefix + audioKeyIndex, and
                        // defaults to false. The audio event is posted only when it is true.
                        val booleanValue =
                            SharedPrefUtils.getPackageSpValue(
                                context,
                                cacheKeyPrefix + audioKeyIndex,
                                false
                            ) as Boolean
                        if (booleanValue) {
                            EventBus.getDefault()
                                .post(MecallAudioWinEventBus(1, booleanValue))
                        }
                        // With no seat list yet, no room is joined.
                        if (userList.size == 0) {
                            return
                        }
                        // A seated user is not joined as audience; Integer.parseInt needs a
                        // numeric user id.
                        for (user2 in userList) {
                            if (user2.uid == Integer.parseInt(AppSession.getUserId())) {
                                return
                            }
                        }
                        Log.d("imwin", "StartListenSubAudio" + fleetInfo!!.chat_group_id)
                        LantaRenManager.getInstance()
                            .enterRoomAsAudience(
                                fleetInfo!!.chat_group_id
                            )
                    }
                } else {
                    // On any page other than the fleet page, the fleet's audio room is left when a
                    // fleet exists, whatever video_open is. It stays joined when no one is on the
                    // mic or the current user is; the family and live pages load either way.
                    if (fleetInfo != null && fleetInfo!!.fleet_id != 0) {
                        Log.d("imwin", "actList2$userList")
                        if (userList.size != 0 && userList.none { it.uid == Integer.parseInt(AppSession.getUserId()) }) {
                            Log.d("imwin", "CloseSubAudio" + fleetInfo!!.chat_group_id)
                            LantaRenManager.getInstance()
                                .exitRoom2(fleetInfo!!.chat_group_id)
                        }
                    }
                }
                // Family page. It loads the family group chat. With any mic connection it asks the
                // keep-voice question, with no-op callbacks on every button.
                if (i4 == familyMode) {
                    if (userVoiceInfo != null && userVoiceInfo!!.res.family.family_id != 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(userVoiceInfo!!.res.family.chat_group_id)
                        Log.d("imwin", "group_id:" + userVoiceInfo!!.res.family.chat_group_id)
                        chatAdapter.init(userVoiceInfo!!.res.family.chat_group_id, "", 0)
                        chatAdapter.loadRepositoryData()
                        GroupChatManagerKit.getInstance().loadChatMessages()
                    }
                    if (connectingUsers.size > 0) {
                        showLeaveAlert(
                            NoopAction(),
                            NoopAction(),
                            NoopAction()
                        )
                    }
                }
                // Live page: loads the live room group chat when there is a live room.
                if (i4 == liveType) {
                    if (userVoiceInfo != null && userVoiceInfo!!.res.live.live_id != 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(userVoiceInfo!!.res.live.chat_group_id)
                        Log.d("imwin", "group_id:" + userVoiceInfo!!.res.live.chat_group_id)
                        liveTeamAdapter.init(userVoiceInfo!!.res.live.chat_group_id, "", 0)
                        liveTeamAdapter.loadRepositoryData()
                        GroupChatManagerKit.getInstance().loadChatMessages()
                    }
                }
                // Chat page with a partner: releases the fleet adapter and returns all chat state
                // to the one-to-one conversation.
                if (i4 == chatPageType && targetUid.isNotEmpty()) {
                    Log.d("imwin", "tUid:" + targetUid)
                    commonTeamAdapter.release()
                    ChatManager.getInstance().setCommonChatInfo(targetUid)
                    textAdapter.setConversation(targetUid)
                    textAdapter.loadFromRepository()
                }
            }

            override fun onPageScrollStateChanged(i4: Int) {}
        })
        // Binds the tab strip to the pager after the adapter is set.
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setViewPager(findViewById<ViewPager>(R.id.viewPagerInfo))
        val map = HashMap<String, Any>()
        // First voice-stat load. The page content depends on its success; on failure only the
        // spinner is removed.
        HttpClient.enqueue(
            ApiService.getInstance().getUserVoiceStat2(ApiService.requestBody(JsonUtils.toJson(map))),
            object : HttpCallback2 {
                override fun httpFail(str: String, i4: Int) {
                    Log.d("imwin", "httpFail : $str")
                    hideLoadingIcon()
                }

                override fun httpSuccess(str: String, i4: Int) {
                    Log.d("imwin", "初始化：httpSuccess : $str")
                    val voiceInfo = Gson().fromJson<UserVoiceFL>(
                        str,
                        UserVoiceFL::class.java
                    )
                    // Clears the mic lists before the loop appends to them.
                    this@MainDialog.resetTeamData()
                    this@MainDialog.setFleet(voiceInfo.res.fleet)
                    for (i in voiceInfo.res.user_list.indices) {
                        this@MainDialog.connectingUsers.add(voiceInfo.res.user_list[i].uid.toString())
                        this@MainDialog.users.add(voiceInfo.res.user_list[i])
                    }
                    // Stores the fleet id used for the audio key and for closing.
                    setStatus(voiceInfo.res.fleet.fleet_id)
                    // Wires chat, fleet, discovery and follow pages from this stat.
                    this@MainDialog.createPageView(this@MainDialog.chatPageType, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.fleetType, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.cpPageType, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.followPageType, voiceInfo.res)
                    // setUserVoice runs before the family and live pages, because their responses
                    // and refreshAdapter read userVoiceInfo with !!.
                    setUserVoice(voiceInfo)
                    this@MainDialog.createFamilyPage(this@MainDialog.familyMode, voiceInfo.res.family)
                    this@MainDialog.createLiveView(this@MainDialog.liveType, voiceInfo.res.live)
                    hideLoadingIcon()
                }
            })
        // Cancelling the dialog releases the fleet group adapter.
        setOnCancelListener {
            Log.d("imwin", "onCancel")
            this@MainDialog.commonTeamAdapter.release()
        }

    }

    /**
     * Pushed message-state event. callState 1 shows the red dot on the messages tab; other values
     * change nothing.
     */
    @Subscribe
    fun onEvent(msgEventBus: MsgServerWinEventBus) {
        if (msgEventBus.callState == 1) {
            var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout).getTabView(messageTabIndex)
            var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
            tv.visibility = View.VISIBLE;
        } else {
            msgEventBus.callState
        }
    }

    /**
     * Reloads the voice stat and updates fleet, fleet id and userVoiceInfo, then re-wires the
     * family page. The mic lists and the other pages are left as they are. GroupWindowEventBus 900
     * triggers it.
     */
    fun refreshVoiceInfo() {
        val map = HashMap<String, Any>()
        HttpClient.enqueue(
            ApiService.getInstance().getUserVoiceStat2(ApiService.requestBody(JsonUtils.toJson(map))),
            object : HttpCallback2 {
                override fun httpFail(str: String, i: Int) {
                    Log.d("imwin", "httpFail : $str")
                }

                override fun httpSuccess(str: String, i: Int) {
                    Log.d("imwin", "初始化：httpSuccess : $str")
                    val voiceInfo = Gson().fromJson<UserVoiceFL>(
                        str,
                        UserVoiceFL::class.java
                    )
                    this@MainDialog.setFleet( voiceInfo.res.fleet)
                    setStatus(voiceInfo.res.fleet.fleet_id)
                    setUserVoice(voiceInfo)
                    createFamilyPage(familyMode, voiceInfo.res.family)
                }
            })
    }

    /**
     * Same list as getOnlineUserList.
     */
    fun getOnlineUsers(): MutableList<OnlineUser> {
        return onlineList
    }

    /**
     * Read by refreshAdapter, onPageSelected and showCloseAlert.
     */
    fun setFleet(fleet: FleetFL) {
        this.fleetInfo = fleet
    }

    /**
     * The current fleet's id: 0 is no fleet. It keys the fleet's mic preference and is what the
     * close button and loadFleetInfo act on.
     */
    fun setStatus(fleetId: Int) {
        this.audioKeyIndex = fleetId
    }

    /**
     * Must be set before any path that reads userVoiceInfo with !!.
     */
    fun setUserVoice(voiceInfo: UserVoiceFL) {
        this.userVoiceInfo = voiceInfo
    }

    /**
     * Clears both mic connection lists together so they stay aligned.
     */
    fun resetTeamData() {
        connectingUsers.clear()
        users.clear()
    }

    /**
     * The fleet's mic seats as teamWheatAdapter shows them, placeholders (uid 0) included.
     */
    fun getUserList(): MutableList<User> {
        return userList
    }

    /**
     * Family seats as familyWheatAdapter shows them.
     */
    fun getGuides(): MutableList<Guide> {
        return guides
    }

    /**
     * Returns the fleet page view.
     */
    fun getTabBarView(): View {
        return fourthPageView
    }

    fun setPeopleIcon(imageView: ImageView?){
        this.genderIcon =imageView
    }


    var popup = false

    /**
     * Alias of userList, which loadFleetInfo fills.
     */
    val micMembers: MutableList<User> = userList

    /**
     * Alias of inviteUsers.
     */
    val members: MutableList<User> = inviteUsers

    var memberLayout: RadiusRelativeLayout? = null

    var noticeLayout: RadiusRelativeLayout? = null

    var teamIcon: ImageView? = null

    var showing = false

    var lockIcon: ImageView? = null

    var micIcon: ImageView? = null

    var noticeText: TextView? = null

    var tipText: TextView? = null

    lateinit var textTeamAdapter: TextImTeamAdapter

    /**
     * 语聊房申请上麦
     */
    fun requestJoinMic(pos:Int) {
        // pos is sent as t_uid. The parsed model goes to EventBus.getDefault().post only when status equals "ok";
        // otherwise the server's msg is shown.
        val map = HashMap<String, Any>()
        // mini_win 1 goes with every request from this window.
        map["t_uid"] = pos
        map["mini_win"] = 1
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().userUpMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val voiceInfoModel = Gson().fromJson(data, JoinMicWinModel::class.java)
                    if ("ok" == voiceInfoModel.status) {
                        EventBus.getDefault().post(voiceInfoModel)
                    } else {
                        showToast(voiceInfoModel.msg)
                    }
                }
                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }

            })
    }

    /**
     * 语聊房下麦
     */
    fun leaveMic() {
        // Leaves the family room mic through userDownMic. A not-ok BaseBean shows its msg.
        val map = HashMap<String, Any>()
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().userDownMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val base = JsonUtils.fromJson(data, BaseBean::class.java)
                    if (base.isOk) {
                        showToast("下麦成功")
                    } else {
                        showToast(base.msg)
                    }
                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }
            })
    }

    /**
     * 语聊房上麦
     */
    fun upMic(index: Int) {
        // Takes a family seat through userUpMic with the family live_id; a not-ok BaseBean shows
        // its msg.
        val map = HashMap<String, Any>()
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        // For example, tapping the third seat (i = 2) sends index 3.
        map["index"] = index + 1//麦序从1开始
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().userUpMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val base = JsonUtils.fromJson(data, BaseBean::class.java)
                    if (base.isOk) {
                        showToast("上麦成功")
                    } else {
                        showToast(base.msg)
                    }
                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }
            })
    }

    /**
     * Voice-to-text flow. It shows the bar, mutes the local mic and records. The first confirm tap
     * stops recording, uploads the file and converts it to text shown in the bar. The second tap
     * sends that text through listener. Each call creates a new Timer and rebinds the confirm and
     * cancel buttons.
     */
    fun startVoiceInput(listener: StringCallback) {
        recordState = InputListener.RECORD_START
        showToast("开始录制，最大59秒")
        bottomLayout!!.visibility = View.VISIBLE
        // Caps the bar at 59 seconds to match the timer below.
        recordProgress!!.max = 59
        recordProgress!!.progress = 0
        recordProgress!!.visibility = View.VISIBLE
        audioButtonText!!.text = "语音录入中" + recordProgress!!.getProgress().toString() + "秒"
        confirmButton!!.text = "说完了"
        // Paired with unmuteCurrentRoom on every exit from this flow.
        LantaRenManager.getInstance().muteLocalCurrent()
        // State for this recording only; the handlers below share these captured locals.
        var recordDone = false
        var processing = false
        var elapsedSeconds = 0
        // A false result ends the input: the bar is hidden, the state reset and the room unmuted.
        AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
            override fun onCompletion(aBoolean: Boolean) {
                if (!aBoolean) {
                    audioButtonText!!.text = "转换失败，请重试"
                    confirmButton!!.text = "重试"
                    recordState = 0
                    bottomLayout!!.visibility = View.GONE
                    showToast("转换失败，请稍后")
                    LantaRenManager.getInstance().unmuteCurrentRoom()
                }
                // recordDone becomes the completion result, so a success also moves the confirm
                // button to its second stage.
                recordDone = aBoolean
            }
        })
        // 每秒刷新一次录音进度，最多59秒
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // The first tick fires at once, so the bar reads 1秒 right after starting and 59
                // after about 58 seconds. The task then cancels itself.
                if (elapsedSeconds >= 59 || recordDone) {
                    cancel()
                    return
                }
                elapsedSeconds++
                updateRecordProgress()
            }
        }, 0, 1000)
        // First tap while not done stops and converts; any tap after that sends the converted
        // text.
        confirmButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!recordDone) {
                    recordState = 0
                    AudioPlayer.getInstance().stopRecord()
                    LantaRenManager.getInstance().unmuteCurrentRoom()
                    recordProgress!!.visibility = View.GONE
                    confirmButton!!.text = "发送"
                    audioButtonText!!.text = "转换中..."
                    // The file AudioPlayer recorded to is sent as a multipart "file" field.
                    val recordFile = File(AudioPlayer.getInstance().getPath())
                    val requestBody = recordFile.asRequestBody("multipart/form-data".toMediaType())
                    val body = MultipartBody.Part.createFormData("file", recordFile.getName(), requestBody)


                    HttpClient.send(ApiFactory.getInstance().create(api.ApiService::class.java).uploadFile(body), object : HttpCallback2 {
                            override fun httpFail(data: String, code: Int) {}
                            override fun httpSuccess(data: String, code: Int) {
                                val uploadBean = JsonUtils.fromJson(data, UploadCodeBean::class.java)
                                // A null bean, a non-ok status or an empty url stops the flow; the
                                // bar keeps its "converting" text.
                                if (uploadBean == null || uploadBean.status != "ok") return
                                if (TextUtils.isEmpty(uploadBean.res.url)) return
                                Log.d("zhujian", "httpSuccess 上传: " + uploadBean.res.url)

                                // The uploaded url is then converted to text, declared as m4a.
                                val map = HashMap<String, Any?>()
                                map["url"] = uploadBean.res.url
                                map["format"] = "m4a"

                                val voiceToTxtJson = JsonUtils.toJson(map)
                                HttpClient.send(ApiService.get().voiceToText(ApiService.toRequestBody(voiceToTxtJson)), object : HttpCallback2 {
                                        override fun httpSuccess(data: String, code: Int) {
                                            Log.d("zhujian", "httpSuccess : " + data)
                                            val json = JsonUtils.fromJson(data, VoiceToTxtBean::class.java)
                                            Log.d("voiceTotxt", "httpSuccess_Josn :" + json.res.result)
                                            audioButtonText!!.text = json.res.result
                                            // Only after conversion does processing become true,
                                            // allowing the send tap.
                                            processing = true
                                        }

                                        override fun httpFail(data: String, code: Int) {
                                            Log.d("zhujian", "httpFail : " + data)
                                            showToast(data)
                                        }
                                    })
                            }
                        })
                } else {
                    // A tap before conversion finishes only asks the user to wait.
                    if (!processing) {
                        showToast("转换中，请稍后")
                        return
                    }
                    val voiceText = audioButtonText!!.getText().toString()
                    // Text that is empty after removing whitespace counts as nothing recognized.
                    // Otherwise the trimmed text goes to listener, and the bar closes either way.
                    if (voiceText.replace("\\s".toRegex(), "") == "") {
                        showToast("未识别到语音")
                        recordState = 0
                        LantaRenManager.getInstance().unmuteCurrentRoom()
                        bottomLayout!!.visibility = View.GONE

                    } else {
                        recordState = 0
                        LantaRenManager.getInstance().unmuteCurrentRoom()
                        listener.onMessage(voiceText.trim())
                        bottomLayout!!.visibility = View.GONE
                    }
                }
            }
        })
        // Cancel ends the input and marks it done so the timer stops.
        cancelButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                stopVoiceRecord()
                recordDone = true
            }
        })
    }

    /**
     * Ends a one-to-one voice call through stopVideoChat with vc_id, an empty reason and
     * reason_code 0. A failure is silent.
     */
    fun disconnectVoice(vcId: String){
        Log.d("zhujian", "1对1发送断开")
        if (chatGroupId != "") {
            imageAdapter.topConversation(chatGroupId)
        }
        val map = HashMap<String, Any?>()
        map["vc_id"] = vcId
        map["reason"] = ""
        map["reason_code"] = 0
        val params = ApiService.toRequestBody(map)
        HttpClient.send(ApiService.get().stopVideoChat(params), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    showToast("已断开")
                }

                override fun httpFail(data: String, code: Int) {}
            })
    }

    //退出所有麦
    fun exitAllMic(callback:ActionCallback) {
        // Asks the server to leave all voice with an empty body. ExitAllMicCallback receives
        // callback.
        Log.d("zhujian", "退出所有mic")
        val map = HashMap<String, Any?>()
        HttpClient.send(ApiService.get().leaveAllVoice(ApiService.toRequestBody(map)), ExitAllMicCallback(callback))
    }

    /**
     * 获取队伍信息
     */
    fun loadFleetInfo() {
        // With no fleet id, the team page shows the empty state instead of a request.
        if (audioKeyIndex == 0) {
            showEmptyWheat()
            return
        }
        val map = HashMap<String, Any?>()
        map["fleet_id"] = audioKeyIndex
        val params = JsonUtils.toJson(map)

        HttpClient.send(ApiService.get().getFleet2Info(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    // Both lists are cleared before parsing, so a bad response still leaves them
                    // empty.
                    micMembers.clear()
                    members.clear()
                    val info = Gson().fromJson(data, FleetInfo::class.java)
                    emptyText!!.text =info.res.name
                    titleView!!.text = info.res.users.size.toString()
                    //队长打头
                    members.add(
                        0, User(
                            info.res.owner.avatar,
                            info.res.owner.gender,
                            info.res.owner.nickname,
                            info.res.owner.uid,
                            0,
                            false
                        )
                    )
                    // Seating rules: the owner takes seat 0 only when in_mic is 1. Other seated
                    // users follow, and other in_mic 0 users join members.
                    for (user in info.res.users) {
                        if (user.uid == info.res.owner.uid) {
                            if (user.in_mic == 1) {
                                micMembers.add(0, user)
                            }
                        } else {
                            if (user.in_mic == 1) {
                                micMembers.add(user)
                            } else if (user.in_mic == 0) {
                                members.add(user)
                            }
                        }
                    }

                    // Members list, owner first.
                    teamAdapter.setNewData(members)
                    //麦序不足6家占位图
                    val diff = 6 - micMembers.size
                    // For example, 4 seated gives 2 placeholders. With 6 or more, diff is not
                    // positive and none are added.
                    if (0 < diff && diff <= 6) {
                        for (i in 1..diff) {
                            val user = User("https://img.cdn.example/uploads/oss/img/202204/15/093316s45mS99v.png",
                                                    0, "", 0, 0, false)
                            micMembers.add(user)
                        }

                    }
                    teamWheatAdapter.setNewData(micMembers)

                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                }
            })
    }

    /**
     * Empty team page. It needs emptyText and titleView, which the fleet page wiring finds.
     */
    fun showEmptyWheat() {
        emptyText!!.text = "暂时没有加入队伍"
        titleView!!.text ="0"
        members.clear()
        micMembers.clear()
        teamAdapter.setNewData(members)
        teamWheatAdapter.setNewData(micMembers)
    }


    var userDetail: OtherDetailBean.ResBean? = null

    val windowController: WindowController by lazy { WindowController() }

    lateinit var label: String

    lateinit var content: String

    /**
     * Reloads the voice stat and rebuilds the mic lists, then rebinds and syncs imageAdapter and
     * updates the audio toggle. With no mic connections and no fleet, it posts
     * MecallAudioWinEventBus(2, false). The connect button's colour and label follow isOn right
     * away, before the request returns.
     */
    fun updateConnectState(isOn: Boolean) {
        val params: MutableMap<String, Any> = HashMap()
        val paramBody = JsonUtils.toJson(params)
        val call = ApiService.getApi().getUserVoiceStat2(ApiService.toBody(paramBody))

        HttpClient.request(
            call,
            object : HttpCallback2 {
                override fun httpSuccess(data: String, action: Int) {
                    val userVoiceFL = Gson().fromJson(data, UserVoiceFL::class.java)
                    connectingUsers.clear()
                    users.clear()
                    for (i in userVoiceFL.res.user_list.indices) {
                        connectingUsers.add(userVoiceFL.res.user_list[i].uid.toString())
                        users.add(userVoiceFL.res.user_list[i])
                    }
                    if (connectingUsers.size == 0 && userVoiceFL.res.fleet.fleet_id == 0) {
                        org.greenrobot.eventbus.EventBus
                            .getDefault()
                            .post(
                                MecallAudioWinEventBus(2, false),
                            )
                    }
                    imageAdapter.bindConversation(AppSession.getUidString(), userVoiceFL.res)
                    imageAdapter.syncFromRepository()
                    if (avatarView2 != null) {
                        if (connectingUsers.contains(targetUid)) {
                            avatarView2!!.visibility = View.VISIBLE
                        } else {
                            avatarView2!!.visibility = View.GONE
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

        // The chat page must have been wired for these views to exist; otherwise only the data is
        // refreshed.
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

    /**
     * Only logs; requestJoinMic posts this model, so this class's own posts arrive here too.
     */
    @Subscribe
    fun onEvent(model: JoinMicWinModel) {
        Log.d("floatwin", "JoinMicWinModel : " + model.toString())
    }

    /**
     * Shows the view-only team bar for a pushed user id once that user's detail has loaded.
     */
    @Subscribe
    fun onEvent(model: ShowUserWindowEventBus) {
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

    /**
     * A pushed mic offer asks the keep-voice question. Keeping voice does nothing, dropping voice
     * exits all mics then joins, and with no voice it joins directly.
     */
    @Subscribe
    fun onEvent(model: AcceptMicEventBus) {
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

    /**
     * Pushed fleet join. It reloads the stat and, on status ok, stores the fleet id, joins the
     * fleet voice room as audience, re-wires the fleet page and shows it. fleetInfo and
     * userVoiceInfo keep their earlier values.
     */
    @Subscribe
    fun onEvent(bus: JoinFleetInventBus) {
        Log.d("floatwin", "onEventJoinFleetInventBus : " + bus.toString())
        val params: MutableMap<String, Any> = HashMap()
        val paramBody = JsonUtils.toJson(params)
        val call = ApiService.getApi().getUserVoiceStat2(ApiService.toBody(paramBody))

        HttpClient.request(
            call,
            object : HttpCallback2 {
                override fun httpSuccess(
                    data: String,
                    action: Int,
                ) {
                    val userVoiceFL = Gson().fromJson(data, UserVoiceFL::class.java)
                    if ("ok" != userVoiceFL.status) return
                    setStatus(userVoiceFL.res.fleet.fleet_id)

                    LantaRenManager
                        .getInstance()
                        .enterRoomAsAudience(userVoiceFL.res.fleet.chat_group_id)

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
     * Group window events. 900 reloads the voice info. 2 reloads the family room or the live page
     * when the event's live_id matches theirs. Any other event is ignored. Both checks read
     * userVoiceInfo with !!.
     */
    @Subscribe
    fun onEvent(event: GroupWindowEventBus) {
        when (event.event) {
            900 -> {
                refreshVoiceInfo()
            }

            2 -> {
                val groupLiveBean = Gson().fromJson(event.msg_data, GroupLiveBean::class.java)

                if (userVoiceInfo!!.res.family.family_id != 0 &&
                    groupLiveBean.live_id ==
                    userVoiceInfo!!.res.family.live_id
                ) {
                    loadFamilyLantaRen()
                }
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
        // Handles pushed mic events only when data is present and event is non-zero. 135 and 144
        // only show a toast. 138 dismisses. 150 toasts and dismisses. 142 reloads the fleet. 143
        // enters the voice_id room as anchor and marks connected. 145 moves the conversation,
        // marks disconnected and exits the room. 146 toasts, dismisses and posts
        // MecallAudioWinEventBus(2, false). Any other code does nothing.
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
                        LantaRenManager.getInstance().enterRoomAsAnchor(voice_id)
                        updateConnectState(true)
                    }

                    144 -> showToast(
                        currentNickName + "拒绝了你连麦的邀请",
                    )

                    145 -> {
                        if (currentUserId != "") {
                            imageAdapter.topConversation(currentUserId)
                        }
                        updateConnectState(false)
                        LantaRenManager.getInstance().exitRoom2(voice_id)
                    }

                    146 -> {
                        Log.d("floatwin", "踢出了连麦")
                        showToast("你退出了房间")
                        dismiss()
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

    /**
     * Layout that all findViewById calls on the dialog itself search.
     */
    override fun getLayoutId(): Int {
        return R.layout.floating_chat_window
    }
}
