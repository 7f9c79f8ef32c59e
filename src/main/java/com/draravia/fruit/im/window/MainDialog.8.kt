package com.draravia.fruit.im.window

import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import callback.HttpCallback2
import callback.HttpClient
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.google.gson.Gson
import com.draravia.fruit.bean.MecallAudioWinEventBus
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.utils.ChatManager
import com.draravia.ydd.R
import com.draravia.ydd.bean.BaseBean
import dialog.BaseDialog
import org.greenrobot.eventbus.EventBus
import app.json.JsonUtils
import app.network.ApiService
import toast.ToastUtils2

/**
 * chatType selects which of commonType, fleetType, familyType or liveType refreshAdapter binds.
 * The view setters store views that the loaders update later.
 */
class MainDialog : BaseDialog() {

    var pageIndex = 0

    private var bottomLayout: RadiusLinearLayout? = null

    private var followLayout: RadiusRelativeLayout? = null

    private var avatarView: ImageView? = null

    private var inputListener: InputListener? = null

    private var familyTitleBar: TextView? = null

    private var animating = false

    private var recording = false

    private var cancelView: TextView? = null

    private var nameView: TextView? = null

    private var idView: TextView? = null

    private var leftIcon: ImageView? = null

    private var ivArrow: ImageView? = null

    private var countView: TextView? = null

    private var fleetInfo: FleetFL? = null

    private var userVoiceInfo: UserVoiceFL? = null

    private var otherDetail: OtherDetailBean.ResBean? = null

    var chatType = 0

    private val topView: View
    private val bottomView: View
    private val mIdBar: View
    private val mChatBar: View

    val mFamilyBar: View

    val mFleetBar: View

    private val dialogTag: String

    // Chat types compared against chatType
    private val commonType: Int
    val fleetType: Int
    private val familyType: Int
    val liveType: Int

    private var commonTeamAdapter: TextImTeamAdapter
    private var chatAdapter: TextImTeamAdapter
    private var liveTeamAdapter: TextImTeamAdapter
    private var textAdapter: TextImAdapter

    var targetUid: String

    var imageAdapter: ImageImAdapter2

    val liveAdapter: ImageImLiveAdapter

    var cpAdapter: WindowCPAdapter

    var handler: Handler

    /**
     * onRecordStatusChanged receives one of the values below, from STATE_START (1) to FAILED (5).
     */
    interface InputListener {
        fun onRecordStatusChanged(status: Int)
        fun onInputAreaClick()

        companion object {
            const val STATE_START = 1
            const val RECORDING = 2
            const val CANCEL = 3
            const val MODE_FOUR = 4
            const val FAILED = 5
        }
    }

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

    interface ActionCallback {
        fun onConfirm()
    }

    /**
     * Stores the fetched detail, then colours gzTv by new_tag and sets the follow button from
     * if_follow. A null res stops before anything is stored. A null gzTv keeps the stored detail
     * but skips the colour and follow updates. httpFail does nothing, so a network failure shows
     * no message; only a parsed non-"ok" status shows the failure toast.
     */
    fun loadUserDetail(uid: String, gzTv: TextView?) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().getUserDetail(body)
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
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green1))
                    } else if (otherDetailBean.res.new_tag == 2) {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green2))
                    } else if (otherDetailBean.res.new_tag == 1) {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.green3))
                    } else {
                        gzTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                    // if_follow 1 means the user is already followed, so the button offers
                    // unfollow on grey. Any other value offers follow on red.
                    if (otherDetailBean.res.if_follow == 1) {
                        followText!!.text = "取关"
                        wheatPanel!!.delegate.setBackgroundColor(Color.parseColor("#44474E"))
                    } else {
                        followText!!.text = "关注"
                        wheatPanel!!.delegate.setBackgroundColor(Color.parseColor("#D32F30"))
                    }
                } else {
                    ToastUtils2.show("加载失败！")
                }
            }

            override fun httpFail(str: String, t: Int) {}
        }, 0)
    }

    /**
     * Makes the same request as loadUserDetail without touching views. onConfirm runs only after
     * the detail is stored, so the callback can read it. It never runs on a null res, a failed
     * status or a network failure.
     */
    fun loadUserDetailThen(uid: String, callback: ActionCallback) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().getUserDetail(body)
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
     * userVoiceInfo must already be set. The live_id is taken from its family entry, not its live
     * entry.
     */
    fun kickFromFleet(uid: Int) {
        val params = HashMap<String, Any>()
        params["live_id"] = userVoiceInfo!!.res.family.live_id
        params["uid"] = uid
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().kickOffMic(body)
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

    fun setOtherDetail(otherDetailBean: OtherDetailBean.ResBean?) {
        this.otherDetail = otherDetailBean
    }

    fun sendLingfuli() {
        val params = HashMap<String, Any>()
        val json = JsonUtils.toJson(params)
        val body = ApiService.toBody(json)
        val call = ApiService.getApi().sendLingfuli(body)
        HttpClient.request(call, object : HttpCallback2 {
            override fun httpSuccess(str: String, t: Int) {
                Log.d("mainlog", "SendLingfuli ：httpSuccess : $str")
                val baseBean = Gson().fromJson(str, BaseBean::class.java)
                // Both branches toast the server msg. Only a status other than "fail" moves the
                // pager to teamPagerIndex and switches to chat "8000".
                if (baseBean.status.equals("fail")) {
                    showToast(baseBean.msg)
                } else {
                    showToast(baseBean.msg)
                    (findViewById(R.id.viewPagerInfo) as ViewPager).currentItem = teamPagerIndex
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
        showConfirmDialog("确认关闭", "关闭后，自动退出该房间", object : ActionCallback {
            override fun onConfirm() {
                dismiss()
                val params = HashMap<String, Any>()
                params["fleet_id"] = fleet
                val json = JsonUtils.toJson(params)
                val body = ApiService.toBody(json)
                val call = ApiService.getApi().closeFleet(body)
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
        // Common chat releases the team adapter before pointing ChatManager and textAdapter at
        // targetUid.
        if (chatType == commonType) {
            Log.d("mainlog", "tUid:$targetUid")
            commonTeamAdapter.release()
            ChatManager.getInstance().setCommonChatInfo(targetUid)
            textAdapter.setConversation(targetUid)
            textAdapter.loadFromRepository()
        } else if (chatType == fleetType) {
            // Fleet chat is bound only when fleetInfo is set, fleet_id is non-zero and video_open
            // is 0. Otherwise the adapters keep their previous state.
            if (fleetInfo != null) {
                if (fleetInfo!!.fleet_id != 0) {
                    if (fleetInfo!!.video_open == 0) {
                        // Each group branch runs the same order: remove the text adapter's
                        // observer, set the group in ChatManager, init the group adapter, then
                        // load its stored data.
                        textAdapter.removeDataObserver2()
                        ChatManager.getInstance().setGroupChatInfo(fleetInfo!!.chat_group_id)
                        Log.d("mainlog1", "LoadAdapterNew:" + fleetInfo!!.chat_group_id)
                        // Only fleets pass an owner to init. The family and live branches pass 0.
                        commonTeamAdapter.init(fleetInfo!!.chat_group_id, "", fleetInfo!!.owner)
                        commonTeamAdapter.loadRepositoryData()
                    }
                }
            }
        } else if (chatType == familyType) {
            // Unlike the fleet and live branches there is no null check here, so userVoiceInfo
            // must already be set whenever chatType equals familyType.
            if (userVoiceInfo!!.res.family.family_id != 0) {
                textAdapter.removeDataObserver2()
                ChatManager.getInstance().setGroupChatInfo(userVoiceInfo!!.res.family.chat_group_id)
                Log.d("mainlog1", "LoadAdapterNew:" + userVoiceInfo!!.res.family.chat_group_id)
                chatAdapter.init(userVoiceInfo!!.res.family.chat_group_id, "", 0)
                chatAdapter.loadRepositoryData()
            }
        } else if (chatType == liveType) {
            if (userVoiceInfo != null) {
                if (userVoiceInfo!!.res.live.live_id != 0) {
                    textAdapter.removeDataObserver2()
                    ChatManager.getInstance().setGroupChatInfo(userVoiceInfo!!.res.live.chat_group_id)
                    Log.d("mainlog1", "LoadAdapterNew:" + userVoiceInfo!!.res.live.chat_group_id)
                    liveTeamAdapter.init(userVoiceInfo!!.res.live.chat_group_id, "", 0)
                    liveTeamAdapter.loadRepositoryData()
                }
            }
        }
    }

    fun showFleetFullDialog() {
        // The limit of 5 is fixed in the message text. Confirming only closes this dialog.
        val spanned = Html.fromHtml("你当前麦路已达<font color='#FF6C5E'>5</font>路，请关闭其中 任意连麦后再尝试")
        showConfirmDialog("不能邀请连麦", spanned, object : ActionCallback {
            override fun onConfirm() {
                dismiss()
            }
        })
    }

}
