package com.draravia.fruit.im.window

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.BaseDialog
import app.json.JsonUtils
import app.network.ApiService
import app.utils.YddUtils
import callback.HttpCallback2
import callback.HttpClient
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.fruit.bean.FamilyUserOnline
import com.draravia.fruit.bean.FamilyLantaRenBean
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.im.window.model.Family1
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import org.greenrobot.eventbus.EventBus

class MainDialog : BaseDialog() {

    @JvmField
    var familyTitleText: TextView? = null

    @JvmField
    var familyTitleNumText: TextView? = null

    @JvmField
    var audioKeyIndex = 0

    @JvmField
    var micLayout: RadiusRelativeLayout? = null

    @JvmField
    var nameText: TextView? = null

    @JvmField
    var countText: TextView? = null

    @JvmField
    var sendButton: RadiusTextView? = null

    @JvmField
    var recordState = 0

    @JvmField
    var inputListener: InputListener? = null

    @JvmField
    var animating = false

    @JvmField
    var audioImage: ImageView? = null

    @JvmField
    var emptyText: TextView? = null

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

    @JvmField
    var liveIndex = 0

    @JvmField
    val lazyValue = lazy { Gson() }

    @JvmField
    val topView: View

    @JvmField
    val bottomView: View

    @JvmField
    val chatPageView: View

    @JvmField
    val fourthPageView: View

    @JvmField
    val chatBar: View

    @JvmField
    val baseView: View

    @JvmField
    val roomId: String

    @JvmField
    val followPageType: Int

    @JvmField
    val chatPageType: Int

    @JvmField
    val fleetMode: Int

    @JvmField
    val familyMode: Int

    @JvmField
    val cpPageType: Int

    @JvmField
    val onlineUsers: MutableList<OnlineUser>

    /**
     * Must be assigned before createFamilyPage reaches a family with a non-zero family_id, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var ImTeamAdapter: TextImTeamAdapter

    @JvmField
    val familyWheatAdapter: ImageImFamilyWheatAdapter

    @JvmField
    val familyTeamAdapter: ImageImFamilyTeamAdapter

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler

    /**
     * onRecordStatusChanged receives one of the STATE_* values 1 to 5. recordState starts at 0,
     * which matches none of them.
     */
    interface InputListener {
        fun onInputAreaClick()

        fun onRecordStatusChanged(currentState: Int)

        companion object {
            const val STATE_DEFAULT = 1

            const val STATE_RECORDING = 2

            const val STATE_CANCEL = 3

            const val STATE_WANT_TO_CANCEL = 4

            const val STATE_NOT_INITIATED = 5
        }
    }

    interface ActionCallback {
        fun onConfirm()
    }

    interface StringCallback {
        fun onMessage(string: String)
    }

    /**
     * Builds the family page only when pos equals familyMode; any other position gets chatPageView
     * unchanged. Each call re-binds adapters and replaces click listeners on the shared chatBar
     * view.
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
                if (getGuides()[i].uid != 0) { // 在麦上
                    // A seat uid of 0 means the seat is empty. Tapping your own seat leaves the
                    // mic without a confirmation.
                    if (getGuides()[i].uid == YddUtils.getUserId().toInt()) {
                        leaveMic()
                    } else {
                        // When the current user's id equals getCurrentTab(), the team bar is shown
                        // in mode 0 with kick-from-fleet and kick-from-mic actions. Otherwise mode
                        // 2 is used and both actions do nothing.
                        if (YddUtils.getUserId().toInt() == getCurrentTab()) {
                            // The seat is read again by index when an action fires, so it acts on
                            // whoever holds seat i at that moment, not when the seat was tapped.
                            showConfirmDialog(this@MainDialog, getGuides()[i].uid.toString(), object : ActionCallback {
                                override fun onConfirm() {
                                    showTeamBar(0, object : ActionCallback {
                                        override fun onConfirm() {
                                            kickFromFleet(getGuides()[i].uid)
                                        }
                                    }, object : ActionCallback {
                                        override fun onConfirm() {
                                            kickFromMic(getGuides()[i].uid)
                                        }
                                    }, false)
                                }
                            })
                        } else {
                            showConfirmDialog(this@MainDialog, getGuides()[i].uid.toString(), object : ActionCallback {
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
                    // Taking an empty seat is refused if the user already holds any seat in the
                    // list.
                    for (guide in getGuides()) {
                        if (guide.uid == YddUtils.getUserId().toInt()) {
                            showToast("你已经在麦上了")
                            return@setOnItemClickListener
                        }
                    }
                    // All three alert choices end in upMic(i), so the choice only matters for what
                    // showLeaveAlert itself does.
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

            // A family_id of 0 disables the input field and skips every request and listener
            // below.
            if (mfamilyModel.family_id != 0) {
                view.findViewById<EditText>(R.id.window_im_input_family).isEnabled = true
                val paramsMap = HashMap<String, Any>()
                paramsMap["family_id"] = mfamilyModel.family_id
                val params = JsonUtils.toJson(paramsMap)
                // The online-user request runs only after the voice room loads. It needs bean to
                // put the family owner at index 0.
                HttpClient.request(ApiService.getInstance().getFamilyLantaRen(ApiService.toRequestBody(params)),
                    object : HttpCallback2 {
                        override fun httpFail(data: String, code: Int) {
                            Log.d("chatdebug", "httpFail : " + data)
                        }

                        override fun httpSuccess(data1: String, code: Int) {
                            val bean = Gson().fromJson(data1, FamilyLantaRenBean::class.java)
                            // The pager jumps to getMode() each time room data arrives.
                            findViewById<ViewPager>(R.id.viewPagerInfo).currentItem = getMode()
                            // Seats are cleared before refilling so repeated loads don't stack
                            // duplicates.
                            getGuides().clear()

                            // The non-null assertions throw if these views were never assigned.
                            getSecondaryText()!!.text = bean.res.family.family_name
                            getTertiaryText()!!.text = bean.res.live.user_count.toString()

                            Log.d("chatdebug", "1 familyList" + getOnlineUserList().size)
                            // Shows the current online list right away; the nested request
                            // replaces it once users arrive.
                            getFamilyTeamAdapter().setNewData(getOnlineUserList())
                            setPageIndex(bean.res.family.owner)

                            for (guide in bean.res.live.guide) {
                                getGuides().add(guide)
                            }
                            getFamilyWheatAdapter().setNewData(getGuides())
                            Log.d("chatdebug1", "Init Family")
                            refreshAdapter()

                            HttpClient.request(ApiService.getInstance().getFamilyUserOnline(ApiService.toRequestBody(params)),
                                object : HttpCallback2 {
                                    override fun httpFail(data: String, code: Int) {
                                        Log.d("chatdebug", "httpFail : " + data)
                                    }

                                    override fun httpSuccess(data: String, code: Int) {
                                        val online = Gson().fromJson(data, FamilyUserOnline::class.java)
                                        // Any status other than "ok" leaves the list as it was.
                                        if (online.status.equals("ok")) {
                                            getOnlineUserList().clear()
                                            // The owner entry always comes first, ahead of the
                                            // server's list. For example, 3 users from the server
                                            // give a list size of 4.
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
                // Tapping a member always opens the team bar in mode 2, and both of its actions do
                // nothing.
                familyTeamAdapter.setOnItemClickListener { _, _, position ->
                    showConfirmDialog(this@MainDialog, getOnlineUserList()[position].uid.toString(), object : ActionCallback {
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
                view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).adapter = ImTeamAdapter
                // Opens the chat scrolled to the latest message.
                view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).scrollToPosition(ImTeamAdapter.itemCount - 1)

                // The voice preference is read from the key roomId + audioKeyIndex, with false as
                // the default. For example, room "r" with index 0 reads key "r0".
                var isAudio = SharedPrefUtils.getSpValue(this.context, roomId + audioKeyIndex, false) as Boolean
                Log.d("chatdebug", "isAudio : " + isAudio)
                if (isAudio) {
                    view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(R.mipmap.icon_window_yuyi)
                } else {
                    view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(R.mipmap.icon_window_yuyi_gree)
                }

                view.findViewById<ImageView>(R.id.window_im_family_input_audio).setOnClickListener {
                    // Flips the local captured by this listener, so later clicks keep toggling
                    // from the latest value.
                    isAudio = !isAudio
                    Log.d("chatdebug", "isAudio2 : " + isAudio)
                    // Posts type 1 with the new state so subscribers can mute or unmute audio.
                    EventBus.getDefault().post(MecallAudioWinEventBus(1, isAudio))
                    SharedPrefUtils.putSpValue(context, cacheKeyPrefix + currentIndex, isAudio)

                    if (isAudio) {
                        view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(
                            R.mipmap.icon_window_yuyi)
                    } else {
                        view.findViewById<ImageView>(R.id.window_im_family_input_audio).setImageResource(
                            R.mipmap.icon_window_yuyi_gree)
                    }
                }

                ImTeamAdapter.setListener { list ->
                    view.findViewById<RecyclerView>(R.id.im_text_msg_family_recy).scrollToPosition(micTeamAdapter.itemCount - 1)
                }

                //点击语音发送按钮
                view.findViewById<ImageView>(R.id.window_im_family_voice_txt).setOnClickListener {
                    // Voice input starts only while recordLinearLayout is GONE. A tap while it is
                    // shown does nothing.
                    if (recordLinearLayout!!.visibility == View.GONE) {
                        startVoiceInput(object : StringCallback {
                            // Recognized speech goes out as a plain group text message to the same
                            // gid as typed text.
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

                // Stops the keyboard from replacing the window with a full-screen extract editor
                // in landscape.
                view.findViewById<EditText>(R.id.window_im_input_family).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
                view.findViewById<RadiusTextView>(R.id.window_im_family_send).setOnClickListener {
                    val str_input_msg = view.findViewById<EditText>(R.id.window_im_input_family).text.toString()
                    // Empty input is ignored, but whitespace-only text has length > 0 and is sent.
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
                        // The field is cleared as soon as the send is issued. The error callback
                        // only shows a toast and does not restore the text.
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
        // Branches are checked top to bottom, so if two mode values are equal the earlier view
        // wins.
        return when (pos) {
            liveIndex -> topView
            followPageType -> bottomView
            chatPageType -> chatPageView
            fleetMode -> fourthPageView
            familyMode -> chatBar
            cpPageType -> baseView
            else -> LayoutInflater.from(context).inflate(R.layout.floating_chat_window_test, null)
        }
    }

    fun getOnlineUserList(): MutableList<OnlineUser> {
        return onlineUsers
    }

    fun getSendButton(): RadiusTextView? {
        return sendButton
    }

    fun setCountText(view: TextView?) {
        countText = view
    }
}
