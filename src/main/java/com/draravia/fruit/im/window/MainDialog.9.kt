package com.draravia.fruit.im.window

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import c9.BaseDialog
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.commlib.bean.MsgServerWinEventBus
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.corelib.smarttablayout.SmartTabLayout
import com.draravia.fruit.bean.FamilySwitchLiveEventBus
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OnlineUser
import com.draravia.fruit.bean.User1
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.utils.ChatManager
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import callback.HttpCallback2
import callback.HttpClient
import app.popup.LantaRenManager
import app.network.ApiService
import org.greenrobot.eventbus.EventBus
import app.json.JsonUtils
import app.ui.YddUtils
import org.greenrobot.eventbus.Subscribe

class MainDialog : BaseDialog {
    var audioButtonText: TextView? = null
    var statusCode: Int = 0
    var topLayout: RadiusRelativeLayout? = null
    var emptyText: TextView? = null
    var titleText: TextView? = null
    var tabIndex: Int = 0
    var voiceLayout: RadiusRelativeLayout? = null
    var bottomLayout: RadiusLinearLayout? = null
    var voiceToTextName: TextView? = null
    var recordProgress: ProgressBar? = null
    var subtitleText: TextView? = null
    var cancelButton: RadiusTextView? = null
    var confirmButton: RadiusTextView? = null
    var userBar: RadiusRelativeLayout? = null
    var userBarIcon: ImageView? = null
    var inputListener: InputListener? = null
    var userBarName: TextView? = null
    var userBarTag: ImageView? = null
    private var peopleIcon: ImageView? = null
    var userBarNum: TextView? = null
    var kickText: TextView? = null
    var invitationText: TextView? = null
    var userBarClose: ImageView? = null
    var familyBg: ImageView? = null
    var familyText: TextView? = null
    var fleetData: FleetFL? = null
    var voiceData: UserVoiceFL? = null
    var mode: Int = 0
    var recordingView: View? = null
    var recordingIcon: ImageView? = null
    var recordingTips: TextView? = null
    var startY: Float = 0.0f
    private val lazyValue: Lazy<Any> = lazy { Any() }
    val baseView: View
    val fourthPageView: View
    val secondPageView: View
    val thirdPageView: View
    val windowTitle: String
    val messageTabIndex: Int
    val defaultTabIndex: Int
    val user1List: List<User1>
    val userList: List<User>
    val allOnlineUsers: List<OnlineUser>
    val onlineList: List<OnlineUser>
    var teamWheatAdapter: TextImTeamAdapter
    var mode2: String
    val imageTeamAdapter: ImageImTeamAdapter

    // Receives the state of the voice recording (1 to 5) and clicks on the input area.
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

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The guard keeps a repeated onCreate from registering this dialog twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Restores the mode saved on the last dismiss, defaulting to 0 when nothing is stored.
        val o4 = SharedPrefUtils.getPackageSpValue(
            context,
            FloatingService.pageWindowPosKey,
            0
        ) as Int
        this.mode = o4
        setOnDismissListener(object :
            DialogInterface.OnDismissListener {
            // An active recording (recordState 1) is stopped and the current room unmuted before
            // the dialog goes away. The current mode is then saved under the same key it was read
            // from in onCreate, and a type-1 family switch event is posted.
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
        this.bottomLayout = findViewById<RadiusLinearLayout>(R.id.voice_to_text_linear)
        this.voiceToTextName = findViewById<TextView>(R.id.voice_to_text_name)
        this.recordProgress = findViewById<ProgressBar>(R.id.voice_to_text_pro)
        this.cancelButton = findViewById<RadiusTextView>(R.id.voice_to_text_clear)
        this.confirmButton = findViewById<RadiusTextView>(R.id.voice_to_text_ok)
        this.recordingView = findViewById<RelativeLayout>(R.id.voice_recording_window_view)
        this.recordingIcon = findViewById<ImageView>(R.id.recording_window_icon)
        this.recordingTips = findViewById<TextView>(R.id.recording_window_tips)
        this.userBar = findViewById<RadiusRelativeLayout>(R.id.alert_tool_im_user_bar)
        this.userBarIcon = findViewById<ImageView>(R.id.alert_tool_im_user_bar_icon)
        this.userBarName = findViewById<TextView>(R.id.alert_tool_im_user_bar_name)
        this.userBarTag = findViewById<ImageView>(R.id.alert_tool_im_user_bar_tag)
        this.peopleIcon = findViewById<ImageView>(R.id.alert_tool_im_user_bar_icon_people)
        this.userBarNum = findViewById<RadiusTextView>(R.id.alert_tool_im_user_bar_num)
        this.invitationText = findViewById<TextView>(R.id.alert_tool_im_user_bar_invitation)
        this.kickText = findViewById<TextView>(R.id.alert_tool_im_user_bar_kick)
        this.userBarClose = findViewById<ImageView>(R.id.alert_tool_im_user_bar_close)
        this.familyBg = findViewById<ImageView>(R.id.alert_tool_im_user_faimly_bg)
        this.familyText = findViewById<TextView>(R.id.alert_tool_im_user_faimly_text)
        this.inputListener = object : InputListener {

            override fun onInputAreaClick() {
            }

            // Status 1 resets the seats and keeps listening unchanged. Status 2 refreshes the
            // list, 3 dismisses the panel, and 4 or 5 update the seat with that status. Each of 2
            // to 5 turns listening off first. Any other value is ignored.
            override fun onRecordStatusChanged(i4: Int) {
                if (i4 != 1) {
                    if (i4 == 2) {
                        this@MainDialog.setListening(false)
                        this@MainDialog.refreshCpList(this@MainDialog)
                        return
                    } else if (i4 != 3) {
                        if (i4 == 4 || i4 == 5) {
                            this@MainDialog.setListening(false)
                            this@MainDialog.updateSeat(this@MainDialog, i4)
                            return
                        } else {
                            return
                        }
                    } else {
                        this@MainDialog.setListening(false)
                        this@MainDialog.dismissPanel(this@MainDialog)
                        return
                    }
                }
                this@MainDialog.resetSeats(this@MainDialog)
            }
        }
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setCustomTabView(
            R.layout.dialog_voicechatroom_gift_title_view,
            R.id.tv_left_tab
        )
        findViewById<ImageView>(R.id.window_im_minimize).setOnClickListener {
            this@MainDialog.sendLingfuli()
        }
        findViewById<ImageView>(R.id.window_im_close).setOnClickListener {
            showCloseDialog(currentIndex) }
        val arrayListOf = ArrayList<String>()

        // The first tab title depends on the user. A user marked isDaren gets "用户". Anyone else,
        // and a missing user info, gets "达人". Five fixed titles follow, so the pager always has
        // six pages.
        var userInfo = YddUtils.getUserInfo()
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

        showLoadingAnimation()
        // Each page view is its own key: instantiateItem adds it and returns it, isViewFromObject
        // compares by identity, and destroyItem removes it again.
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
                val pageView: View = this@MainDialog.getPageView(position)
                container.addView(pageView)
                return pageView
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setOnTabClickListener(object :
            SmartTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                // Opening the team tab clears its red-dot marker. getTabView must return a view
                // for this index or the assertion throws.
                if(position==teamPagerIndex) {
                    var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout)
                        .getTabView(teamPagerIndex)
                    var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
                    tv.visibility = View.GONE;
                }
            }
        })

        findViewById<ViewPager>(R.id.viewPagerInfo).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i4: Int, f2: Float, i5: Int) {}
            // The selected index is stored in pageSize and a type-2 family switch event is posted
            // for every selection, before the page-specific handling below.
            override fun onPageSelected(i4: Int) {
                Log.d("imwin1", "onPageSelected"+i4)
                    this@MainDialog.pageSize = i4
                    EventBus.getDefault().post(FamilySwitchLiveEventBus(2, mode))

                if(i4==teamPagerIndex){
                    var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout)
                        .getTabView(teamPagerIndex)
                    var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
                    tv.visibility = View.GONE;
                }else{
                    this@MainDialog.stopRecording()
                    // detailLayout must already be set here, because the non-null assertion throws
                    // otherwise.
                    if (detailLayout!!.visibility == View.VISIBLE) {
                        detailLayout!!.visibility = View.GONE
                    }
                }

                // On the fleet page the chat is switched only if a fleet exists (fleet_id != 0)
                // and video_open is 0.
                if (i4 == fleetType) {
                    if (fleet2 != null && fleet2!!.fleet_id != 0 && fleet2!!.video_open == 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(fleet2!!.chat_group_id)
                        Log.d("imwin", "group_id:" + fleet2!!.chat_group_id)
                        cpTeamAdapter.init(fleet2!!.chat_group_id, "", fleet2!!.owner)
                        cpTeamAdapter.loadRepositoryData()
                        // The flag is read per tab, under cacheKeyPrefix + currentIndex, and
                        // defaults to false. The audio event is posted only when it is true.
                        val booleanValue =
                            SharedPrefUtils.getPackageSpValue(
                                context,
                                cacheKeyPrefix + currentIndex,
                                false
                            ) as Boolean
                        if (booleanValue) {
                            EventBus.getDefault()
                                .post(MecallAudioWinEventBus(1, booleanValue))
                        }
                        // These returns leave onPageSelected entirely, so the family, live and
                        // team checks below are skipped for this selection. With no one on the
                        // mic, or with the current user already on it, the room is not entered.
                        if (onMicUsers.size == 0) {
                            return
                        }
                        for (user2 in onMicUsers) {
                            // Integer.parseInt throws NumberFormatException if the user id is not
                            // numeric.
                            if (user2.uid == Integer.parseInt(YddUtils.getUserId())) {
                                return
                            }
                        }
                        Log.d("imwin", "StartListenSubAudio" + fleet2!!.chat_group_id)
                        LantaRenManager.getInstance()
                            .enterRoomAsAudience(
                                fleet2!!.chat_group_id
                            )
                    }
                } else {
                    // On any page other than the fleet page, the fleet's audio room is left when a
                    // fleet exists, whatever video_open is. The same early returns apply: it stays
                    // joined when no one is on the mic or the current user is.
                    if (fleet2 != null && fleet2!!.fleet_id != 0) {
                        Log.d("imwin", "actList2$onMicUsers")
                        if (onMicUsers.size == 0) {
                            return
                        }
                        for (user2 in onMicUsers) {
                            if (user2.uid == Integer.parseInt(YddUtils.getUserId())) {
                                return
                            }
                        }
                        Log.d("imwin", "CloseSubAudio" + fleet2!!.chat_group_id)
                        LantaRenManager.getInstance()
                            .exitRoom2(fleet2!!.chat_group_id)
                    }
                }
                if (i4 == pageIndex) {
                    if (voiceInfo != null && voiceInfo!!.res.family.family_id != 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(voiceInfo!!.res.family.chat_group_id)
                        Log.d("imwin", "group_id:" + voiceInfo!!.res.family.chat_group_id)
                        micTeamAdapter.init(voiceInfo!!.res.family.chat_group_id, "", 0)
                        micTeamAdapter.loadRepositoryData()
                    }
                    // A leave prompt is offered when the family page is selected while any users
                    // are connecting.
                    if (connectingUsers.size > 0) {
                        showLeaveAlert(
                            LeaveAlertCallbackA(),
                            LeaveAlertCallbackB(),
                            LeaveAlertCallbackC()
                        )
                    }
                }
                if (i4 == liveType) {
                    if (voiceInfo != null && voiceInfo!!.res.live.live_id != 0) {
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance()
                            .setGroupChatInfo(voiceInfo!!.res.live.chat_group_id)
                        Log.d("imwin", "group_id:" + voiceInfo!!.res.live.chat_group_id)
                        liveTeamAdapter.init(voiceInfo!!.res.live.chat_group_id, "", 0)
                        liveTeamAdapter.loadRepositoryData()
                    }
                }
                // An empty targetUid skips this, so the team page keeps whatever conversation the
                // adapters last held.
                if (i4 == teamPagerIndex && targetUid.isNotEmpty()) {
                    Log.d("imwin", "tUid:" + targetUid)
                    cpTeamAdapter.release()
                    ChatManager.getInstance().setCommonChatInfo(targetUid)
                    textAdapter.setConversation(targetUid)
                    textAdapter.loadFromRepository()
                }
            }

            override fun onPageScrollStateChanged(i4: Int) {}
        })
        // The pager is attached only after the custom tab layout and the adapter are set, so the
        // tabs are built from the six titles and contain the red-dot view.
        findViewById<SmartTabLayout>(R.id.window_smarttablayout).setViewPager(findViewById<ViewPager>(R.id.viewPagerInfo))
        val map = HashMap<String, Any>()
        HttpClient.enqueue(
            ApiService.getInstance().postBody(ApiService.requestBody(JsonUtils.toJson(map))),
            object : HttpCallback2() {
                override fun httpFail(str: String, i4: Int) {
                    Log.d("imwin", "httpFail : $str")
                }

                override fun httpSuccess(str: String, i4: Int) {
                    Log.d("imwin", "初始化：httpSuccess : $str")
                    val voiceInfo = Gson().fromJson<UserVoiceFL>(
                        str,
                        UserVoiceFL::class.java
                    )
                    // Team data is cleared first so that a repeated success does not append the
                    // same users again. connectingUsers gets each uid as a String and teamUsers
                    // the user object, both in response order.
                    this@MainDialog.resetTeamData()
                    this@MainDialog.setFleet(voiceInfo.res.fleet)
                    for (i in voiceInfo.res.user_list.indices) {
                        this@MainDialog.connectingUsers.add(voiceInfo.res.user_list[i].uid.toString())
                        this@MainDialog.teamUsers.add(voiceInfo.res.user_list[i])
                    }
                    setStatus(voiceInfo.res.fleet.fleet_id)
                    // All pages are built from this one response, so they show the same snapshot.
                    this@MainDialog.createPageView(this@MainDialog.teamPagerIndex, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.fleetType, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.listPagerIndex, voiceInfo.res)
                    this@MainDialog.createPageView(this@MainDialog.maxFleetSize, voiceInfo.res)
                    setUserVoice(voiceInfo)
                    this@MainDialog.createFamilyPage(this@MainDialog.pageIndex, voiceInfo.res.family)
                    this@MainDialog.createLiveView(this@MainDialog.liveType, voiceInfo.res.live)
                }
            })
        // Cancelling releases the team chat adapter. A dismiss that is not a cancel does not run
        // this.
        setOnCancelListener {
            Log.d("imwin", "onCancel")
            this@MainDialog.cpTeamAdapter.release()
        }

    }
    @Subscribe
    fun onEvent(msgEventBus: MsgServerWinEventBus) {
        // Only callState 1 shows the red dot on the message tab. Other states leave it unchanged.
        if (msgEventBus.callState == 1) {
            var tabView = findViewById<SmartTabLayout>(R.id.window_smarttablayout).getTabView(messageTabIndex)
            var tv = tabView!!.findViewById<RadiusRelativeLayout>(R.id.tv_left_tab_red)
            tv.visibility = View.VISIBLE;
        } else {
            msgEventBus.callState
        }
    }

    /**
     * Unlike the first load, this does not reset team data or rebuild the team, fleet or list
     * pages. It only updates the fleet, the status, the voice info and the family page.
     */
    fun refreshVoiceInfo() {
        val map = HashMap<String, Any>()
        HttpClient.enqueue(
            ApiService.getInstance().postBody(ApiService.requestBody(JsonUtils.toJson(map))),
            object : HttpCallback2() {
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
                    createFamilyPage(pageIndex, voiceInfo.res.family)
                }
            })
    }

    fun getOnlineUsers(): List<OnlineUser> {
        return onlineList
    }

    fun getTabBarView(): View {
        return fourthPageView
    }

    /**
     * This replaces the icon found in onCreate, and later uses of peopleIcon act on the new view.
     */
    fun setPeopleIcon(imageView: ImageView?){
        this.peopleIcon =imageView
    }

}
