package com.draravia.fruit.im.window

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseDialog
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.fruit.bean.Guide
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.MecallWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.User1
import com.draravia.fruit.http.UikitHttp
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.FleetInfo
import com.draravia.fruit.im.window.model.ResFL
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.utils.ChatManager
import com.draravia.ydd.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import app.network.ApiService
import callback.HttpClient
import callback.HttpCallback2
import app.json.JsonUtils
import utils.YddUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

// Builds the view for each tab page (chat, team, CP and follow) and wires
// the clicks, lists and voice input of each page.
class MainDialog : BaseDialog() {

    var fleetTabLayout: RadiusRelativeLayout? = null
    var wheatLayout: RadiusRelativeLayout? = null
    var avatarView2: ImageView? = null
    var cpTitleView: TextView? = null
    val topView: View
    val bottomView: View
    var bottomLayout: RadiusLinearLayout? = null
    val chatPageView: View
    val followPageView: View
    var followLoadPage: Int = 0
    var titleView: TextView? = null
    var isListening = false
    var emptyText: TextView? = null
    var baseView: View? = null
    var isRecording = false

    var mode = 0
    var rightIcon: ImageView? = null
    var leftIcon: ImageView? = null
    lateinit var connectingUsers: MutableList<String>
    val lazyValue = lazy { InstanceHolder.instance }
    val userList: MutableList<User>
    val guides: MutableList<Guide>
    val user1List: MutableList<User1>
    val onlineList: MutableList<OnlineUser>

    var audioKeyIndex: Int = 0
    var audioInputIcon: ImageView? = null

    var audioButtonText: TextView? = null
    var connectText: TextView? = null
    var nameView: TextView? = null

    lateinit var commonTeamAdapter: TextImTeamAdapter
    lateinit var liveTeamAdapter: TextImTeamAdapter

    lateinit var textAdapter: TextImAdapter
    val chatPageType: Int
    var cpPageType = 0
    val followPageType: Int
    val fleetMode: Int
    lateinit var chatGroupId: String
    val cacheKeyPrefix: String
    val cpPageView: View
    val teamView: View


    lateinit var imageAdapter: ImageImAdapter2
    val teamAdapter: ImageImTeamAdapter
    val teamWheatAdapter: ImageImTeamWheatAdapter
    val liveAdapter: ImageImLiveAdapter
    val inviteWheatCount: Int
    var fleetInfo: FleetFL? = null
    var userVoiceInfo: UserVoiceFL? = null
    var otherDetail: OtherDetailBean.ResBean? = null
    var listener: InputListener? = null
    var confirmButton: RadiusTextView? = null
    var statusText: TextView? = null

    lateinit var cpAdapter:WindowCPAdapter
    lateinit var cpAdapter2:WindowCPAdapter

    /**
     * The recording states run 1 to 5 and are passed to onRecordStatusChanged. The touch handler
     * in the chat page only reports STATE_START, RECORDING and CANCEL.
     */
    interface InputListener {
        fun onInputAreaClick()

        fun onRecordStatusChanged(status: Int)

        companion object {
            const val STATE_START = 1
            const val RECORDING = 2
            const val CANCEL = 3
            const val TOO_SHORT = 4
            const val FAILED = 5
        }
    }

    /**
     * Picks the page by comparing pos with chatPageType, fleetMode, cpPageType and followPageType,
     * in that order, so the first equal one wins. Any other pos gets a freshly inflated
     * floating_chat_window_test with no parent. The four known pages reuse their stored views, so
     * a repeat call re-binds the same views and replaces their click listeners.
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
            // audioOn is a local captured by the listeners below. It starts false on every build,
            // which is why the icon set just after it always starts as the gree one.
            var audioOn: Boolean = false
            imageAdapter.bindConversation(YddUtils.getUserId(), userStat)
            chatPageView.findViewById<RecyclerView>(R.id.window_im_recy).adapter = imageAdapter
            chatPageView.findViewById<RecyclerView>(R.id.im_text_msg_recy).layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return true
                    }
                }
            ArrayList<Any>()
            imageAdapter.setOnSelectedListener(ChatPageSelectedListener(chatPageView))
            // onTarget runs the same switch sequence as a row click. It also scrolls the
            // conversation list to row i first, so the chosen row is on screen.
            imageAdapter.setOnTargetListener(object : ImageImAdapter2.OnTargetListener {
                override fun onTarget(i: Int) {
                    audioOn = false
                    chatPageView.findViewById<RecyclerView>(R.id.window_im_recy)
                        .scrollToPosition(i)
                    val c2: ConversationInfo = imageAdapter.getItem(i) as ConversationInfo
                    imageAdapter.selectItem(i)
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
                        micIcon!!.visibility = View.VISIBLE
                    } else {
                        micIcon!!.visibility = View.GONE
                    }
                    textAdapter.loadFromRepository()
                    ChatManager.getInstance().setCommonChatInfo(c2.id)
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).adapter = textAdapter
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).scrollToPosition(textAdapter.itemCount - 1)
                    val userInfo = YddUtils.getUserInfo()
                    // The zudui button here needs a daren level above 1 and a target uid above
                    // 10000. A row click uses only daren > 0, and the page build uses daren > 0
                    // with a group id.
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
                        cpNameView!!.text = "断开"
                    } else {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#9D35E0"))
                        cpNameView!!.text = "连麦"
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
                    updateTargetState(targetUid.toInt())
                    applyTitleToView(targetUid, chatPageView.findViewById<TextView>(
                        R.id.window_im_title_user_name))

                }
            })
            chatPageView.findViewById<TextView>(R.id.window_im_title_user_name)
                .setOnClickListener(View.OnClickListener { showFamilyPanel() })

            imageAdapter.refreshList()
            imageAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View,
                    position: Int) {
                    // The old data observer is removed before the conversation is switched, so
                    // messages for the old conversation stop reaching textAdapter.
                    textAdapter.removeDataObserver2()
                    if (linearLayout!!.visibility == View.VISIBLE) {
                        stopRecording()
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
                    // The connectingUsers checks, the zudui and title visibility, and
                    // updateTargetState below all read targetUid as it stands after
                    // switchToChat(c.id), so they must stay after this call.
                    switchToChat(c.id)
                    if (connectingUsers.contains(targetUid)) {
                        micIcon!!.visibility = View.VISIBLE
                    } else {
                        micIcon!!.visibility = View.GONE
                    }
                    textAdapter.loadFromRepository()
                    ChatManager.getInstance().setCommonChatInfo(c.id)
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).adapter = textAdapter
                    // The adapter is set again before scrolling, so the list lands on the last
                    // message of the newly loaded conversation.
                    chatPageView.findViewById<RecyclerView>(
                        R.id.im_text_msg_recy).scrollToPosition(textAdapter.itemCount - 1)
                    if (connectingUsers.contains(targetUid)) {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#D32F30"))
                        cpNameView!!.text = "断开"
                    } else {
                        wheatLayout!!.getDelegate()
                            .setBackgroundColor(Color.parseColor("#9D35E0"))
                        cpNameView!!.text = "连麦"
                    }
                    val userInfo = YddUtils.getUserInfo()
                    if (userInfo.getDaren() > 0) {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.VISIBLE
                    } else {
                        chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui)
                            .visibility = View.GONE
                    }
                    if (targetUid != "") {
                        // Targets with a uid below 10000 hide the left title area. Other targets
                        // show it. The back icon is hidden in both cases.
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
                    updateTargetState(targetUid.toInt())
                    applyTitleToView(targetUid, chatPageView.findViewById<TextView>(
                        R.id.window_im_title_user_name))
                }
            }
            // With no group id, the back icon and left title area start hidden. A later selection
            // may show the left area again.
            if (chatGroupId == "") {
                chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back).visibility = View.GONE
                chatPageView.findViewById<LinearLayout>(R.id.window_im_title_left_linear).visibility = View.GONE
            }
            textAdapter.setErrorListener(object :TextImAdapter.ErrorListener{
                override fun onError3(msg: String) {
                   showToast(msg)
                }
            })

            if(!audioOn){
                avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi_gree)
            }else{
                avatarView2!!.setImageResource(R.mipmap.icon_window_yuyi)
            }
            avatarView2!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    stopRecording()
                    if (detailLayout!!.getVisibility() == View.VISIBLE) {
                        detailLayout!!.setVisibility(View.GONE)
                    }
                    // The flag is flipped before the event is posted, so MecallWinEventBus of type
                    // 1 carries the new state. It is posted together with the voice id for the
                    // current target.
                    audioOn = !audioOn
                    if(!audioOn){
                        micIcon!!.setImageResource(R.mipmap.icon_window_yuyi_gree)
                    }else{
                        micIcon!!.setImageResource(R.mipmap.icon_window_yuyi)
                    }
                    // targetUid must be a decimal string here, because toInt() throws on anything
                    // else, including "".
                    val voiceId = getVoiceId(targetUid.toInt())
                    EventBus.getDefault().post(MecallWinEventBus(1, audioOn, voiceId))
                }

            })
            val userInfo = YddUtils.getUserInfo()
            // This is only the starting visibility. Each later selection recomputes it in onTarget
            // or onItemClick.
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
            chatPageView.findViewById<ImageView>(R.id.chat_window_im_title_back)
                .setOnClickListener(View.OnClickListener {
                    // The type 2 event is posted before dismiss(), so subscribers get the current
                    // audioOn and target while the dialog is still showing.
                    EventBus.getDefault().post(MecallWinEventBus(2, audioOn, targetUid))
                    dismiss()
                    targetUid.length
                })
            fleetTabLayout!!.setOnClickListener(View.OnClickListener {
                stopRecording()
                if (detailLayout!!.visibility == View.VISIBLE) {
                    detailLayout!!.visibility = View.GONE
                }
                if (targetUid == "") {
                    showToast("未选定用户")
                    return@OnClickListener
                }
                // Follow or unfollow is chosen from the followText label. Only the exact text "关注"
                // leads to followUser.
                if (followText!!.text.toString() == "关注") {
                    followUser(targetUid)
                } else {
                    unfollowUser(targetUid)
                }
            })
            chatPageView.findViewById<RadiusRelativeLayout>(R.id.window_im_title_left_zudui).setOnClickListener ( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    stopRecording()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    // An invite needs both a fleet (fleet_id not 0) and a selected target. If
                    // either is missing, the same toast is shown.
                    if (userStat.getFleet().getFleet_id() != 0 && targetUid != "") {
                        inviteToFleet(targetUid, userStat.getFleet().getFleet_id())
                    } else {
                        showToast("您还没有组队")
                    }
                }

            })
            wheatLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?)  {
                    stopRecording()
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

            if(YddUtils.getUserInfo().getDaren()>0){
                chatPageView.findViewById<RadiusRelativeLayout>(
                    R.id.window_im_title_right_game).visibility = View.VISIBLE
            }else{
                chatPageView.findViewById<RadiusRelativeLayout>(
                    R.id.window_im_title_right_game).visibility = View.GONE
            }
            chatPageView.findViewById<RadiusRelativeLayout>(
                R.id.window_im_title_right_game).setOnClickListener( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    stopRecording()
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

            chatPageView.findViewById<ImageView>(R.id.window_im_voice_txt).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Voice-to-text starts only while linearLayout is GONE. A tap while it is
                    // showing does nothing.
                    if (linearLayout!!.visibility == View.GONE) {
                        startVoiceInput( object : StringCallback {
                            override fun onMessage(msg: String) {
                                val message = MessageInfoUtil.buildTextMessage(msg)
                                message.isWindow= true
                                C2CChatManagerKit.getInstance().sendMessage(message, false, object : IUIKitCallBack {
                                        override fun onSuccess(data: Any?) {
                                            Log.d("ImWindow", "发送成功")
                                        }

                                        override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                            // Send error 2041 gets its own toast text. Any other
                                            // code shows the generic failure text with errMsg
                                            // appended, and errMsg is force-unwrapped.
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
            chatPageView.findViewById<ImageView>(R.id.window_im_join_game).setOnClickListener( object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val bus = MecallAudioWinEventBus(3, false)
                    // A game_id of 0 is sent as game 1. The event is posted before the dialog is
                    // dismissed.
                    if (userStat.getFleet().getGame_id() == 0) {
                        bus.setGameId(1)
                    } else {
                        bus.setGameId(userStat.getFleet().getGame_id())
                    }
                    EventBus.getDefault().post(bus)
                    dismiss()
                }

            })
            //语音输入点击
            chatPageView.findViewById<ImageView>(R.id.window_im_input_audio_switch).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The button toggles between the text field and the press-to-talk area.
                    // Switching back to the keyboard dereferences listener with !!, so listener
                    // must be set by then.
                    if (chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).getVisibility() == View.VISIBLE) {
                        chatPageView.findViewById<ImageView>(R.id.window_im_input_audio_switch).setImageResource(R.mipmap.icon_window_keyboard_input)
                        chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).setVisibility(View.GONE)
                        chatPageView.findViewById<RelativeLayout>(R.id.window_im_input_voice_an).visibility = View.VISIBLE
                    } else {
                        chatPageView.findViewById<android.widget.ImageView>(R.id.window_im_input_audio_switch).setImageResource(R.mipmap.icon_window_voice_input)
                        chatPageView.findViewById<android.widget.EditText>(R.id.window_im_input_edtext).setVisibility(android.view.View.VISIBLE)
                        chatPageView.findViewById<android.widget.RelativeLayout>(R.id.window_im_input_voice_an).setVisibility(android.view.View.GONE)
                        listener!!.onInputAreaClick()
                    }
                }
            })
            chatPageView.findViewById<android.widget.RelativeLayout>(R.id.window_im_input_voice_an).setOnTouchListener(object : android.view.View.OnTouchListener {
                override fun onTouch(v: android.view.View?, event: android.view.MotionEvent?): Boolean {
                    if (event!= null) {
                        when (event.action) {
                            android.view.MotionEvent.ACTION_MOVE -> {
                                android.util.Log.d("ImWindow", "setOnTouchListener ACTION_MOVE" + event.y)
                                // The cancel zone starts 100 px above the point where the finger
                                // went down, since swipeWidth holds the ACTION_DOWN y. For
                                // example, a press at y=800 that moves to y=690 gives -110 and
                                // reports CANCEL. Moving back below y=700 reports STATE_START once
                                // and clears isRecording.
                                if (event.y - swipeWidth < -100) {
                                    isRecording = true
                                    if (listener != null) {
                                        listener!!.onRecordStatusChanged(InputListener.CANCEL)
                                    }
                                } else {
                                    if (isRecording && listener != null) {
                                        listener!!.onRecordStatusChanged(InputListener.STATE_START)
                                    }
                                    isRecording = false
                                }
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "松开结束"
                            }
                            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                                android.util.Log.d("ImWindow", "setOnTouchListener ACTION_UP")
                                // On release, isRecording keeps only whether the finger ended
                                // inside the same 100 px cancel zone as ACTION_MOVE. RECORDING is
                                // reported either way, and stopRecord() always runs, so the zone
                                // must be set here before completeRecord sees the result.
                                isRecording = if (event.y - swipeWidth < -100) true else false
                                if (listener != null) {
                                    listener!!.onRecordStatusChanged(InputListener.RECORDING)
                                }
                                AudioPlayer.getInstance().stopRecord()
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "按住说话"
                            }
                            // Every press sets both flags and stores its own y as the swipe
                            // origin. So the cancel test on MOVE and UP is always relative to the
                            // latest press, never an earlier one.
                            android.view.MotionEvent.ACTION_DOWN -> {
                                android.util.Log.d("ImWindow", "ACTION_DOWN" + event.y)
                                isListening = true
                                isRecording = true
                                swipeWidth = event.y
                                if (listener != null) {
                                    listener!!.onRecordStatusChanged(InputListener.STATE_START)
                                }
                                chatPageView.findViewById<android.widget.TextView>(R.id.window_im_input_voice_text_an).text = "松开结束"
                                AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
                                    override fun onCompletion(success: Boolean?) {
                                        // success is force-unwrapped, so the AudioPlayer callback
                                        // must never pass null here.
                                        completeRecord(success!!)
                                    }
                                })
                            }
                        }
                    }
                    return false
                }
            })
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen extract editor,
            // for example in landscape. This assignment replaces any other imeOptions set on the
            // field.
            chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).imeOptions = IME_FLAG_NO_EXTRACT_UI
            chatPageView.findViewById<RadiusTextView>(R.id.window_im_send).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    stopRecording()
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                    val msg: String = chatPageView.findViewById<EditText>(R.id.window_im_input_edtext).text.toString()
                    // Empty text is never sent. The field is cleared right after the send call,
                    // before the callback reports success or failure.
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
                TeamWheatItemClickListener(this, userStat))
            // With no fleet (fleet_id 0), the team page returns here with its input disabled. No
            // fleet info is fetched, and none of the send, audio, back or join-game listeners
            // below are attached.
            if (userStat.getFleet().getFleet_id() == 0) {
                if (userStat.getFleet().getFleet_id() == 0) {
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
            // The request body holds only fleet_id. It is turned to JSON and passed through
            // ApiService.encrypt before it goes to getFleetInfo.
            val params = HashMap<String, Any>()
            params["fleet_id"] = userStat.getFleet().getFleet_id()
            val json = JsonUtils.toJson(params)
            val encrypt = ApiService.encrypt(json)
            HttpClient.request(ApiService.getInstance().getFleetInfo(encrypt),
                object : HttpCallback2() {
                    override fun httpFail(data: String, code: Int) {
                        Log.d("ImWindow", "httpFail : $data")
                    }

                    override fun httpSuccess(data: String, code: Int) {
                        val info = Gson().fromJson(data, FleetInfo::class.java)
                        emptyText!!.text = info.getRes().getName()
                        // The count shown is the full users list from the response, on the mic or
                        // not.
                        titleView!!.text = info.getRes().getUsers().size.toString() + ""
                        // refreshAdapter runs before members and wheatMembers are filled from this
                        // response, so its effect applies to the lists as they were before.
                        refreshAdapter()
                        val image =
                            info.getRes().getOwner().getAvatar()
                        // The owner is always put at index 0 of members as a fresh User built from
                        // the owner fields, before any user from the list is added.
                        members.add(
                            0, User(image,
                                info.getRes().getOwner().getGender(),
                                info.getRes().getOwner().getNickname(),
                                info.getRes().getOwner().getUid(),
                                0, false))

                        // A user whose uid matches the owner goes to the front of wheatMembers
                        // whatever its in_mic value. Other users go to the mic row only when
                        // in_mic is 1. Separately, any user with in_mic 0 is also added to
                        // members.
                        for (user in info.getRes().getUsers()) {
                            if (user.getUid() == info.getRes().getOwner()
                                    .getUid()) {
                                wheatMembers.add(0, user)
                            } else if (user.getIn_mic() == 1) {
                                wheatMembers.add(user)
                            }
                            if (user.getIn_mic() == 0) {
                                members.add(user)
                            }
                        }
                        teamAdapter.setNewData(members)
                        // The mic row always shows at least six slots. For example, with two
                        // members on the mic (owner included), 6 - 2 = 4 placeholders with uid 0
                        // and an empty name are appended. With six or more members, nothing is
                        // appended.
                        val size = 6 - wheatMembers.size
                        if (size > 0) {
                            for (j in 1..size) {
                                wheatMembers.add(User(
                                    "https://img.example/uploads/oss/img/202204/15/093316s45mS99v.png",
                                    0, "", 0, 0, false))
                            }
                        }
                        teamWheatAdapter.setNewData(wheatMembers)
                    }
                })
            teamView.findViewById<ImageView>(
                R.id.window_im_team_join_game).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bus = MecallAudioWinEventBus(3, false)
                        // The same default as the chat page applies: a game_id of 0 is sent as
                        // game 1, then the dialog closes.
                        if (userStat.getFleet().getGame_id() == 0) {
                            bus.setGameId(1)
                        } else {
                            bus.setGameId(userStat.getFleet().getGame_id())
                        }
                        EventBus.getDefault().post(bus)
                        dismiss()
                    }
                })
            teamView.findViewById<ImageView>(
                R.id.window_im_team_title_back).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The owner check needs YddUtils.getUserId() to be a decimal string,
                        // because toInt() throws NumberFormatException otherwise. The owner closes
                        // the window with the fleet's video_open flag, and anyone else gets
                        // kickFromFleet.
                        if (userStat.getFleet().getOwner() == YddUtils.getUserId().toInt()) {
                            closeWindow(userStat.getFleet().getFleet_id(), userStat.getFleet().getVideo_open())
                        } else {
                            kickFromFleet(userStat.getFleet().getFleet_id())
                        }
                    }
                })
            // The group id is read once here. Both team send paths below keep using this value
            // even if userStat changes later.
            val chatGroup: String = userStat.getFleet().getChat_group_id()
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean { return true }
                }
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).adapter = commonTeamAdapter
            teamView.findViewById<RecyclerView>(R.id.im_text_msg_team_recy).scrollToPosition(commonTeamAdapter.itemCount - 1)
            // The team audio toggle is read once, when the page is built, from a package
            // preference that defaults to false. The key is cacheKeyPrefix followed by the decimal
            // audioKeyIndex, so index 3 appends "3".
            var isAudio = SharedPrefUtils.getPackageSpValue(context, cacheKeyPrefix + audioKeyIndex, false) as Boolean
            android.util.Log.d("ImWindow", "isAudio : $isAudio")
            if (isAudio) {
                teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
            } else {
                teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
            }
            teamView.findViewById<ImageView>(R.id.window_im_team_input_audio).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Each tap flips the local flag, posts it in a MecallAudioWinEventBus of type
                    // 1, and writes it back under the same key. This way the next page build
                    // restores the same state and icon.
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
            commonTeamAdapter.setListener(object : TextImTeamAdapter.MessageListListener {
                override fun onMessageListChanged(messageInfos: List<MessageInfo>) {
                    teamView.findViewById<RecyclerView>(
                        R.id.im_text_msg_team_recy).scrollToPosition(
                        commonTeamAdapter.itemCount - 1)
                }
            })
            teamView.findViewById<ImageView>(R.id.window_im_team_voice_txt)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Recognized speech goes to the fleet group captured above, not to the C2C
                        // target. Failures show only the generic toast.
                        if (linearLayout!!.visibility == View.GONE) {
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
            teamView.findViewById<RadiusTextView>(
                R.id.window_im_team_send).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val msg: String = teamView.findViewById<EditText>(
                            R.id.window_im_input_team).text.toString()
                        // As on the chat page, empty text is skipped and the field is cleared
                        // without waiting for the send result.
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
            // The CP page first loads with an empty cursor, and a refresh asks again with the same
            // empty cursor.
            loadCpDiscovery("")
            val layoutManager = LinearLayoutManager(context)
            cpPageView.findViewById<RecyclerView>(R.id.cp_recyclerview).layoutManager = layoutManager
            cpPageView.findViewById<RecyclerView>(R.id.cp_recyclerview)!!.adapter = cpAdapter
            cpPageView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    showNotice("")
                }
            })
            cpPageView.findViewById<SmartRefreshLayout>(R.id.cp_refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more pages with cpDiscovery.new_after. When that cursor is null or
                    // empty, it sends "" just as refresh does.
                    if (TextUtils.isEmpty(cpDiscovery.new_after)) {
                        showNotice("")
                    } else {
                        showNotice(cpDiscovery.new_after)
                    }
                }
            })
            cpAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    // Only taps on the cp_item_ta child open a chat. A tap anywhere else on the
                    // row is handled by the row click below, which opens the same chat.
                    if (view.id == R.id.cp_item_ta) {
                        val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                        openChatWith(item.uid.toString())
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
                    openChatWith(item.uid.toString())
                }
            }
            return cpPageView
        }else if (pos == followPageType) {
            // The follow list always restarts from page 1 when the page is built or refreshed.
            // Load-more calls showNotice2 without touching followLoadPage.
            followLoadPage = 1
            loadFollowDiscovery()
            val layoutManager = LinearLayoutManager(context)
            followPageView.findViewById<RecyclerView>(R.id.follow_recyclerview).layoutManager = layoutManager
            followPageView.findViewById<RecyclerView>(R.id.follow_recyclerview)!!.adapter = cpAdapter2
            followPageView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    followLoadPage=1
                    showNotice2()
                }
            })
            followPageView.findViewById<SmartRefreshLayout>(R.id.follow_refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    showNotice2()
                }
            })
            cpAdapter2?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                ) {
                    if (view.id == R.id.cp_item_ta) {
                        val item = adapter.getItem(position) as CpDiscovery.ResBean.ListBean
                        openChatWith(item.uid.toString())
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
                    openChatWith(item.uid.toString())
                }
            }
            return followPageView
        }
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.floating_chat_window_test, null)
        return view
    }
    interface ActionCallback {
        fun onConfirm()
    }

    /**
     * Used for voice input, which delivers the recognized text through onMessage.
     */
    interface StringCallback {
        fun onMessage(msg: String)
    }

}
