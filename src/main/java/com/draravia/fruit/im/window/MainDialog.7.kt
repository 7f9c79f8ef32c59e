package com.draravia.fruit.im.window

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import dialog.BaseDialog
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.fruit.bean.FamilyUserOnline
import com.draravia.fruit.bean.Guide
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.UserLiveRoomBean
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.Live2
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.im.window.model.Users
import com.draravia.ydd.R
import com.draravia.ydd.bean.BaseBean
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import callback.HttpCallback2
import callback.HttpClient
import app.network.ApiService
import app.json.JsonUtils
import app.popup.LantaRenManager
import org.greenrobot.eventbus.EventBus

/**
 * Hosts a fleet, family or live room in a small window. Network results are reported through
 * showToast, and room-wide changes go out as MecallAudioWinEventBus events through EventBus.
 */
class MainDialog: BaseDialog() {
    var userVoiceInfo: UserVoiceFL? = null

    var nameView: TextView? = null
    var avatarView3: ImageView? = null
    var avatarView2: ImageView? = null
    var confirmButton: RadiusTextView? = null
    var recordProgress: ProgressBar? = null
    var detailLayout: RadiusRelativeLayout? = null
    var inputListener: InputListener? = null
    lateinit var animation: AnimationDrawable

    val chatBar: View

    var audioInputIcon : ImageView ? = null
    var iconView : ImageView ? = null

    var containerView: View ?  = null
    var titleView: TextView ? = null

    var isRecording = false
    var isCanceled = false

    /**
     * Requires userVoiceInfo to be set. If it is null, the !! throws before any request is made.
     */
    fun kickFromMic(uid: Int) {

        val  map = HashMap<String, Any>()
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        map["uid"] = uid

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().kickOffMic( ApiService.createBody(infoJson) ), object : HttpCallback2 {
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
     * Handler() binds to the looper of the thread that builds the dialog, so the hide runnable
     * runs on that thread.
     */
    var handler: Handler = Handler()
    /**
     * Reuses one in-window text view instead of a system toast. It hides again 800 ms after each
     * call.
     */
    fun showToast(msg: String) {
        val toastTextView = findViewById<RadiusTextView>(R.id.alert_tool_bar_toast)
        toastTextView.visibility = View.VISIBLE
        toastTextView.text = msg

        val runnable = Runnable {
            val toastTextView = findViewById<RadiusTextView>(R.id.alert_tool_bar_toast)
            toastTextView.visibility = View.GONE
        }
        handler.postDelayed(runnable, 800)
    }

    interface StringCallback {
        fun onMessage(message: String)
    }
    val  topView : View

    val  chatPageView : View


    var fleetMode: Int = 0

    var connectText: TextView ? = null
    var statusText: TextView ? = null
    var countText: TextView ? = null

    var familyTitleBar: TextView ?  = null
    var cpTitleView: TextView ?  = null
    var liveTitleText: TextView ? = null

    var avatar: ImageView? = null
    var audioKeyIndex : Int = 0
    val mode: Int

    val liveIndex : Int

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
            // Seat clicks are only logged.
            liveWheatAdapter.setOnItemClickListener() { adapter, _, position ->
                Log.d("windowLog","位置2 : ${position}")
            }


            // A viewer click opens a confirm dialog keyed by that user's uid as a string.
            liveAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                showConfirmDialog(onlineUsers[position].uid.toString(), object : ActionCallback {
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
                // The view is reused, so the input must be switched back on explicitly when a live
                // id exists.
                view.findViewById<EditText>(R.id.window_im_input_live).isEnabled = false
                // Returning here skips both requests and all chat and audio wiring for live_id 0.
                return view
            } else {
                view.findViewById<EditText>(R.id.window_im_input_live).isEnabled = true
            }

            val userLiveInfoJson : HashMap<String, Any> = HashMap<String, Any>()
            // The same body is sent to both the room-info and online-user requests.
            userLiveInfoJson["live_id"] =  mliveModel.live_id

            val userLiveInfoParam = JsonUtils.toJson(userLiveInfoJson)

            // The two requests run concurrently, and their responses can arrive in either order.
            HttpClient.request(ApiService.getService().getUserLiveRoom(ApiService.createBody(userLiveInfoParam)), object : HttpCallback2 {
                override fun httpFail(data: String, code: Int) {
                    Log.d("windowLog","httpFail : ${data}")
                }

                override fun httpSuccess(data: String, code: Int) {
                    val userLiveRoomInfo = Gson().fromJson(data,UserLiveRoomBean::class.java)
                    val viewPager = findViewById<ViewPager>(R.id.viewPagerInfo)
                    // Switches the pager to the page for this dialog's mode once room data is
                    // back.
                    viewPager.setCurrentItem(mode)
                    refreshAdapter()

                    // statusText must already be bound, or the !! throws inside the callback.
                    statusText!!.text = "御龙弌天"

                    countText!!.text = Html.fromHtml("仙侠 / <font color='#FF8E01'>${userLiveRoomInfo.res.live.user_count}</font>人正在看") //人数



                    val beanImage = userLiveRoomInfo.res.live.master.avatar

                    // Clearing before the insert makes the room master entry 0 of the list this
                    // response sets. It also drops any users the other request appended earlier.
                    onlineUsers.clear()
                    //房主
                    onlineUsers.add(0, OnlineUser(beanImage,0,userLiveRoomInfo.res.live.master.nickname,userLiveRoomInfo.res.live.master.uid)) //房主图标

                    liveAdapter.setNewData(onlineUsers)

                    Log.d("windowLog1","Init Live")
                }
            });




            HttpClient.request(ApiService.getService().getLiveOnlineUsers(ApiService.createBody(userLiveInfoParam)), object : HttpCallback2 {
                override fun httpFail(data: String, code: Int) {
                    Log.d("windowLog","httpFail : ${data}")
                }

                override fun httpSuccess(data: String, code: Int) {
                    val jsonData = Gson().fromJson(data,FamilyUserOnline::class.java)
                    // Users are appended only when status is "ok". Failures and other statuses
                    // leave the list unchanged.
                    if (jsonData.status.equals("ok")) {
                        for ( user : OnlineUser in jsonData.res.list ) {
                            onlineUsers.add(user)
                        }

                        liveAdapter.setNewData(onlineUsers)
                    }
                }
            });


            // Both the text send and the voice send below post to this group id.
            val chat_group_id = mliveModel.chat_group_id

            //初始化聊天区域
            val recyclerView_live = view.findViewById<RecyclerView>(R.id.im_text_msg_live_recy)
            recyclerView_live.layoutManager = object : LinearLayoutManager(context) {}
            recyclerView_live.adapter = liveTeamAdapter

            recyclerView_live.scrollToPosition(liveTeamAdapter.itemCount - 1) //定位到底部

            // The audio flag is stored per room and index, defaulting to false. For example,
            // roomId "r1" with audioKeyIndex 0 reads the key "r10".
            var isAudio =  SharedPrefUtils.getPackageSpValue(context, "${roomId}${audioKeyIndex}",false) as Boolean



            Log.d("windowLog","isAudio : $isAudio")

            if (isAudio) {
                view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
            } else {
                view.findViewById<ImageView>(R.id.window_im_live_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
            }

            view.findViewById<ImageView>(R.id.window_im_live_input_audio).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flip is broadcast as event type 1, persisted under the same key, and
                    // then shown. This keeps the icon and the stored value in step.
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
                    // Keeps the chat pinned to the newest message after each change.
                    view.findViewById<RecyclerView>(R.id.im_text_msg_live_recy).scrollToPosition(liveTeamAdapter.itemCount - 1) //定位到底部
                }
            })

            //****************************分割聊天
            view.findViewById<ImageView>(R.id.window_im_live_voice_txt).setOnClickListener(object : View.OnClickListener { //语音编辑按钮
                override fun onClick(v: View) {
                    val layout = recordLinearLayout

                    // A visible record layout means input is already in progress, so a second tap
                    // does nothing.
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

            view.findViewById<RadiusTextView>(R.id.window_im_live_send).setOnClickListener(object : View.OnClickListener { //聊天按钮
                override fun onClick(v: View) {
                    val content = view.findViewById<EditText>(R.id.window_im_input_live).text.toString()

                    // Any non-empty text is sent, including whitespace only.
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

                        // The box is cleared as soon as the send is issued, without waiting for
                        // the result.
                        view.findViewById<EditText>(R.id.window_im_input_live).setText("")

                    }

                }
            })

            return view
        } else {
            return chatPageView
        }

    }

    interface ActionCallback {
        fun onConfirm()
    }

    fun leaveFleet() {
        Log.d("windowLog","离开车队")

        showTipDialog("是否关闭",  "是否关闭小窗并退出", object : ActionCallback {
            override fun onConfirm() {
                // The window closes before event type 2 goes out, and no request is made.
                dismiss()
                EventBus.getDefault().post(MecallAudioWinEventBus(2,false))
                showToast("发送成功")
            }
        })
    }
    /**
     * This parameter shadows the dialog's own mode property. Mode 1 only changes the prompt text.
     */
    fun disbandFleet(fleetId: Int,mode: Int) {
        Log.d("windowLog","离开车队")
        var msg = "你确定退出并解散临时车队吗"

        if (mode == 1) {
            msg = "将解散视频直播车队"
        }

        showTipDialog("确认关闭",  msg, object : ActionCallback {
            override fun onConfirm() {

                // The dialog is dismissed before the request. The close event (type 2) is posted
                // only if the request succeeds.
                dismiss()
                val  map = HashMap<String, Any>()
                map["fleet_id"] = fleetId

                val infoJson = JsonUtils.toJson(map)

                HttpClient.request(ApiService.getService().dismissFleet( ApiService.createBody(infoJson) ), object : HttpCallback2 {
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

        val  map = HashMap<String, Any>()
        map["fleet_id"] = fleetId
        map["in_mic"] = inMic

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().fleetUpMic( ApiService.createBody(infoJson) ), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                Log.d("windowLog","httpFail : ${data}")
                    showToast(data)
            }

            override fun httpSuccess(data: String, code: Int) {
                Log.d("windowLog","httpSuccess Fleet2UpMic : ${data}")

                val jsonData = JsonUtils.fromJson(data, BaseBean::class.java)

                // An HTTP success can still carry a failed body, so its msg is shown and the voice
                // room is left untouched.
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

    fun kickFromFleet(fleetId: Int, uid: Int) {

        val  map = HashMap<String, Any>()
        map["fleet_id"] = fleetId
        map["uid"] = uid

        val infoJson = JsonUtils.toJson(map)

        HttpClient.request(ApiService.getService().kickFleetUser( ApiService.createBody(infoJson) ), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                Log.d("windowLog","httpFail : ${data}")
                showToast(data)
            }

            override fun httpSuccess(data: String, code: Int) {
                Log.d("windowLog","httpSuccess : ${data}")

                // An HTTP success can still carry a failed body, so success is announced only
                // after isOk().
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
        for (user in users) {
            if (user.uid == uid) {
                return user.voice_id
            }
        }
        return ""
    }

    var fleetInfo: FleetFL? = null

    val roomId: String

    var users : List<Users>
    val guides : List<Guide>

    val  messages: List<MessageInfo>

    var  liveTeamAdapter: TextImTeamAdapter

    var chatGroupId : String

    val  teamWheatAdapter : ImageImTeamWheatAdapter
    val  familyWheatAdapter : ImageImFamilyWheatAdapter
    val  liveWheatAdapter : ImageImLiveWheatAdapter

    val  teamAdapter : ImageImTeamAdapter
    val  liveAdapter : ImageImLiveAdapter

    val  baseView: View

    /**
     * Record status values passed to onRecordStatusChanged: 1 start, 2 recording, 3 cancel, 4
     * stop, 5 failed.
     */
    interface InputListener {
        fun onInputAreaClick()
        fun onRecordStatusChanged(recordStatus: Int)
        companion object {
            const val STATE_START = 1
            const val RECORDING = 2
            const val CANCEL = 3
            const val STATE_STOP = 4
            const val FAILED = 5
        }
    }

}
