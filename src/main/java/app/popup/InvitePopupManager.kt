/*
 * Shows invitation and notice popups at the top of whichever activity is on top of the stack, and
 * routes incoming chat messages to them. onEvent receives each MessageInfo through EventBus on the
 * main thread, filters it with shouldNotify, and then either calls a show method or posts an
 * EventBus event, chosen by msg_type and msg_type_desc. Most show methods build their dialog
 * through createLayer or createDualButtonLayer, which first call dismissCurrent, so a new popup
 * replaces the one showing. The layer is kept in currentLayer and is usually closed by a delayed
 * message on the shared BaseApplication.handler. The agreed and cancelled flags are shared by all
 * popups and let the dismiss listeners tell an answered or replaced popup from one closed
 * unanswered, which reports false to its observers.
 */
package app.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Message
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.activity.ActivityStackManager
import app.network.ApiService
import app.network.NetworkClient
import app.ringing.CallWaitingAlert
import app.ui.RouteHelper
import app.ui.AppSession

import callback.ValueCallback2

import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.activity.GameMatchActivity
import com.draravia.fruit.activity.GameMatchFreeChargeActivity
import com.draravia.fruit.activity.SplashActivity
import com.draravia.fruit.activity.LantaRenActivity
import com.draravia.fruit.anylayer.AnyLayer
import com.draravia.fruit.anylayer.Layer
import com.draravia.fruit.anylayer.dialog.DialogLayer
import com.draravia.fruit.bean.ActivityNoticeBean
import com.draravia.fruit.bean.BlackInviteBean
import com.draravia.fruit.bean.MatchNoticeBean
import com.draravia.fruit.bean.PKInviteBean
import app.dialog4.DayCardDialog
import app.valnetro.PkInviteDialog
import com.draravia.fruit.im.chat.ChatActivity
import com.draravia.fruit.im.chat.DialogChatActivity
import com.draravia.fruit.im.main.MainActivity
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.draravia.ydd.activity.CommonLocalWebviewAct
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import com.tencent.qcloud.tim.uikit.bean.FamilyInviteBean
import com.tencent.qcloud.tim.uikit.bean.FleetMsgData
import com.tencent.qcloud.tim.uikit.bean.MengXinBean
import com.tencent.qcloud.tim.uikit.bean.MicUserBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import log.LogUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.draravia.commlib.bean.GroupWindowEventBus
import com.draravia.fruit.eventbus.GameOrderEventBus
import com.draravia.fruit.eventbus.GameQuickStartEventBus
import com.draravia.fruit.eventbus.MicJoinEventBus
import com.tencent.qcloud.tim.uikit.bean.StartGameBus
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig
import com.tencent.qcloud.tim.uikit.service.HttpService
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils
import com.draravia.fruit.utils.NotificationsUtils
import app.json.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

/**
 * Holds the state of a single current popup, since every field is shared by whichever popup was
 * built last. The show methods must run on the main thread, because they touch views and the
 * main-thread handler.
 */
class InvitePopupManager {
    /**
     * Set to true by dismissCurrent only when it closes a popup that is showing, so the
     * onDismissing listeners skip telling observers about a popup that was replaced or closed by
     * code. It is reset to false for each new popup.
     */
    private var cancelled: Boolean = false
    /**
     * Set to true by a button click before the observer is called, and set back to false if the
     * observer refuses to close. The dismiss listeners read it to decide whether the popup was
     * answered.
     */
    private var agreed: Boolean = false
    /**
     * True only from the end of showConveneTips until the next dismissCurrent.
     * JoinCountDownTimer.onFinish closes the popup only while it is true.
     */
    private var conveneActive: Boolean? = null
    /**
     * Cleared by init, dismissCurrent and an accepted click in createDualButtonLayer.
     * dismissIfPendingInvite and AcceptCountDownTimer.onFinish act only when it is exactly true.
     */
    private var pendingInvite: Boolean? = null
    /**
     * The format string with one integer placeholder that tickHandler fills with the remaining
     * seconds. It is a single field, so the latest startCountdown call sets the format for every
     * running countdown.
     */
    private var countdownFormat: String? = null
    /**
     * Held through a WeakReference so that the manager does not keep a closed dialog, and the
     * activity behind it, from being collected. Each show method overwrites it, and every close
     * path reads it with get() and isShow() first.
     */
    var currentLayer: WeakReference<DialogLayer>? = null
    /**
     * Created on the first showConveneTips and reused after that. Each later call cancels the old
     * countdown before the timer is started again.
     */
    private var conveneTimer: JoinCountDownTimer? = null
    /**
     * The label that AcceptCountDownTimer rewrites on each tick. While it is null, the ticks
     * change nothing.
     */
    private var acceptCountView: TextView? = null
    /**
     * Bound in showConveneTips to the convene accept button, which JoinCountDownTimer rewrites
     * with the seconds left.
     */
    private var joinCountView: TextView? = null

    private val mainWebActivities = arrayOf<Class<*>>(
        DialogChatActivity::class.java,
        MainActivity::class.java,
        CommonLocalWebviewAct::class.java,
        ThirdPlatformWebViewActivity::class.java
    )

    private val chatActivities = arrayOf<Class<*>>(
        ChatActivity::class.java,
        DialogChatActivity::class.java,
        MainActivity::class.java
    )

    /**
     * showLiveStation returns without showing its popup when the top activity is, or extends, one
     * of these classes.
     */
    private val voiceActivities = arrayOf<Class<*>>(
        LantaRenActivity::class.java,
        DialogChatActivity::class.java,
        SplashActivity::class.java,
        GameMatchActivity::class.java,
        GameMatchFreeChargeActivity::class.java
    )

    /**
     * An empty list, so every isActivityInList check against it returns false. The activity
     * notice, black invite, match notice and LantaRen popups therefore show over any screen.
     */
    private val noticeBlockedActivities = emptyArray<Class<*>>()

    /**
     * Read by isTopBlockedByFleet, which matches subclasses of these classes as well.
     */
    private val fleetBlockedActivities = arrayOf<Class<*>>(
        CommonLocalWebviewAct::class.java,
        GameMatchActivity::class.java,
        LantaRenActivity::class.java,
        GameMatchFreeChargeActivity::class.java
    )

    /**
     * Read by isTopInChatOnly; an activity that extends either class also matches.
     */
    private val chatOnlyActivities = arrayOf<Class<*>>(
        ChatActivity::class.java,
        DialogChatActivity::class.java
    )

    /**
     * An empty list, so the check in showConveneTips never stops the convene popup.
     */
    private val conveneBlockedActivities = emptyArray<Class<*>>()

    /**
     * These are the what codes on the shared BaseApplication.handler that route to tickHandler and
     * dismissHandler. dismissCurrent removes pending messages by these same codes.
     */
    private val tickMessageId = 11
    private val dismissMessageId = 12
    /**
     * The auto-close delay passed to scheduleDismiss: 10 s for most popups, and 20 s for the
     * LantaRen info popup.
     */
    private val popupDurationMs = 10000L
    private val lantaRenDurationMs = 20000L

    /**
     * Each show method calls tryLock before building its popup and unlock after showing it.
     * getPopupLock hands the same lock to other code.
     */
    private val popupLock = ReentrantLock()
    /**
     * Added to the end time in startCountdown so that the first tick still rounds down to the full
     * count. For example, with 5 s the end is now+5020; a tick a few milliseconds later sees about
     * 5015 ms left, and 5015 / 1000 = 5 rather than 4.
     */
    private val tagOffsetMs = 20L

    /**
     * Runs for each dismissMessageId posted by scheduleDismiss and closes whatever popup is
     * current at that moment. Unlike dismissCurrent it leaves cancelled false, so the onDismissing
     * listeners report an unanswered popup to its observers.
     */
    private val dismissHandler = object : ValueCallback2<Message> {
        override fun accept(message: Message) {
            currentLayer?.get()?.takeIf { it.isShow() }?.dismiss()
        }
    }

    /**
     * Runs one tick of a startCountdown countdown. It reads the end time stored in the view's tag,
     * writes the whole seconds left through countdownFormat, and posts itself again one second
     * later.
     */
    private val tickHandler = object : ValueCallback2<Message> {
        override fun accept(data: Message) {
            val timeTv = data.obj as TextView
            val endTime = timeTv.tag as Long
            // Whole seconds left, rounded toward zero. For example, an end time 3400 ms away gives
            // 3.
            val leftSecond = ((endTime - System.currentTimeMillis()) / 1000).toInt()
            timeTv.text = countdownFormat?.let { String.format(it, leftSecond) }
            // The chain stops once 1 s or less is left: the label shows 1 and the current popup is
            // closed at once, instead of one second later.
            if (leftSecond > 1) {
                // Each repost carries the same TextView in obj, so the next tick reads the same
                // tag.
                val message = BaseApplication.handler.obtainMessage().apply {
                    what = getTickMessageId()
                    obj = data.obj
                }
                BaseApplication.handler.sendMessageDelayed(message, 1000L)
            } else {
                currentLayer?.get()?.takeIf { it.isShow() }?.dismiss()
            }
        }
    }

    /**
     * Registers both callbacks at construction, before any show method can post their ids. The
     * flags start as false rather than null, so the == true checks read a defined value.
     */
    init {
        registerHandlers()
        conveneActive = false
        pendingInvite = false
    }

    /**
     * Reports the answer to a black-hall invite: invite_state 3 for agree and 2 for refuse, with
     * invite_type fixed at 1. The invite page opens only when the server reports success and the
     * answer was agree. A failed request is only logged, so a refusal that fails leaves no other
     * trace.
     */
    fun postBlackInviteResponse(context: Context, isAgree: Boolean, blackInviteBean: BlackInviteBean) {
        val map = HashMap<String, Any>()
        map["invite_uid"] = blackInviteBean.invite_uid
        map["fleet_id"] = blackInviteBean.fleet_id
        map["invite_state"] = if (isAgree) 3 else 2
        map["invite_type"] = 1
        val requestBody = ApiService.createRequestBody(map)
        // A new scope tied to no lifecycle, so the request and the page opening still run after
        // the popup or its screen has closed. The work runs on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val resModel = NetworkClient.apiService.acceptInviteCooperativeUsers(requestBody)
                if (resModel.isSuccess && isAgree) {
                    RouteHelper.openBlackInvitePage(context, blackInviteBean)
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
            }
        }
    }

    /**
     * The dismissHandler closes whichever popup is current when the message arrives.
     * dismissCurrent removes pending dismiss messages, so an older popup's timer cannot close the
     * popup that replaced it.
     */
    fun scheduleDismiss(delay: Long) {
        BaseApplication.handler.sendEmptyMessageDelayed(dismissMessageId, delay)
    }

    /**
     * Resets the convene and pending state, stops the call-waiting alert and the convene timer,
     * closes the shown popup, and drops pending tick and dismiss messages. createLayer and
     * createDualButtonLayer call it first, so every built popup starts with no leftover timers.
     */
    fun dismissCurrent() {
        conveneActive = false
        pendingInvite = false
        CallWaitingAlert.stopCallWaiting()
        conveneTimer?.cancel()
        // cancelled is set before dismiss so that the onDismissing listener, which runs during
        // dismiss, sees it and does not report a refusal for a popup that code replaced.
        currentLayer?.get()?.takeIf { it.isShow() }?.let {
            cancelled = true
            it.dismiss()
        }
        BaseApplication.handler.removeMessages(tickMessageId)
        BaseApplication.handler.removeMessages(dismissMessageId)
    }

    /**
     * Closes the popup only when pendingInvite is true; while it is false or null, nothing
     * changes.
     */
    fun dismissIfPendingInvite() {
        if (pendingInvite == true) {
            dismissCurrent()
        }
    }

    /**
     * Called from init, and public so that the callbacks can be registered again on the shared
     * handler.
     */
    fun registerHandlers() {
        BaseApplication.handler.registerCallback(dismissMessageId, dismissHandler)
        BaseApplication.handler.registerCallback(tickMessageId, tickHandler)
    }

    fun isTopBlockedByFleet(): Boolean {
        val activity = ActivityStackManager.getInstance().topActivity
        return isActivityInList(fleetBlockedActivities, activity)
    }

    fun isTopInChatOnly(): Boolean {
        val activity = ActivityStackManager.getInstance().topActivity
        return isActivityInList(chatOnlyActivities, activity)
    }

    /**
     * Uses isAssignableFrom, so a subclass of a listed class also matches; for example, a screen
     * that extends ChatActivity matches a ChatActivity entry. An empty list returns false.
     */
    fun isActivityInList(list: Array<Class<*>>, activity: Activity): Boolean {
        for (cls in list) {
            if (cls.isAssignableFrom(activity::class.java)) {
                return true
            }
        }
        return false
    }

    fun setAgreed(value: Boolean) {
        agreed = value
    }

    fun setCancelled(value: Boolean) {
        cancelled = value
    }

    /**
     * Shows an activity notice whose single button opens the activity page and closes the popup. A
     * null observer is passed to createLayer, so this popup gets no agree or refusal reporting,
     * and it closes itself after popupDurationMs.
     */
    fun showActivityNotice(activityNoticeBean: ActivityNoticeBean) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(noticeBlockedActivities, activity)) {
            return
        }
        popupLock.tryLock()

        // createLayer closes the previous popup and resets agreed and cancelled before this one is
        // built.
        val layer = createLayer(R.layout.notification_match, R.id.tv_enter, activity, null)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val titleTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_title) as TextView?
                val contentTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_content) as TextView?
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val enterBtn = viewHolder.getView(R.id.tv_enter) as TextView?
                enterBtn?.setText("查看详情")
                titleTv?.text = activityNoticeBean.title
                contentTv?.text = activityNoticeBean.content
                ImageLoader2.loadWithError(
                    iconIv,
                    activityNoticeBean.icon,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
            }
        })
        layer.onClick(object : Layer.OnClickListener {
            override fun onClick(viewHolder: Layer, target: View) {
                RouteHelper.openActivityPage(activity)
                viewHolder.dismiss()
            }
        }, R.id.tv_enter)
        // The layer is stored before scheduleDismiss, so the delayed message closes this popup and
        // not the one it replaced.
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a black-hall invite with agree and refuse buttons, which closes after popupDurationMs.
     * The click handler answers through postBlackInviteResponse, and the dismiss listener sends a
     * refusal for a popup that closes without a tap. That listener checks only agreed, not
     * cancelled, so it also runs when dismissCurrent closes the popup.
     */
    fun showBlackInvite(blackInviteBean: BlackInviteBean) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(noticeBlockedActivities, activity)) {
            return
        }
        popupLock.tryLock()

        // A null observer means createLayer adds no listeners, so the click and dismiss handling
        // below are the only ones on this popup.
        val layer = createLayer(R.layout.dialog_black_invite, R.id.tv_agree, activity, null)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val titleTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_title) as TextView?
                val bonusTv = viewHolder.getView(R.id.tv_bonus) as TextView?
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                titleTv?.text = blackInviteBean.info
                if (bonusTv != null) {
                    // The bonus is divided by 10000 and printed with two decimals. For example, a
                    // bonus of 25000 gives 2.50 in the label.
                    val amount = blackInviteBean.bonus.toDouble() / 10000.0
                    bonusTv.text = String.format("奖金%.2f元", amount)
                }
                ImageLoader2.loadWithError(
                    iconIv,
                    blackInviteBean.avatar,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
            }
        })
        layer.onClick(object : Layer.OnClickListener {
            override fun onClick(viewHolder: Layer, target: View) {
                // Both buttons share this handler, and the clicked view id decides the answer. The
                // dismiss callback below posts a refusal only for a popup closed unanswered.
                val isAgree = target.id == R.id.tv_agree
                setAgreed(true)
                postBlackInviteResponse(activity, isAgree, blackInviteBean)
                viewHolder.dismiss()
            }
        }, R.id.tv_refuse, R.id.tv_agree)
        layer.onDismissListener(object : Layer.OnDismissListener {
            override fun onDismissing(viewHolder: Layer) = Unit
            override fun onDismissed(viewHolder: Layer) {
                if (!isAgreed()) {
                    postBlackInviteResponse(activity, false, blackInviteBean)
                }
            }
        })
        currentLayer = WeakReference(layer)
        layer.show()
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a message tip from a user, unless a forced update is pending or the top screen is a
     * chat with that same user. dataObserver is tied to tv_accept through createLayer, and it
     * receives false when the popup closes unanswered.
     */
    fun showStationTips(
        userName: String?,
        headImgUrl: String?,
        uid: String?,
        gender: Int?,
        msgContent: String?,
        dataObserver: NotifyListener<Boolean>?
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (YddApp.forceUpdate) {
            return
        }
        // The check applies only when the top screen is ChatActivity or a subclass of it; on any
        // other screen the tip shows even for the user being chatted with.
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            // Kotlin's String?.equals returns true when both sides are null, so a null uid with a
            // null ChatActivity.chatId also suppresses the popup. A uid of "123" against a chatId
            // of "123" returns early.
            val isChatting = uid.equals(ChatActivity.chatId, false)
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()

        val layer = createLayer(R.layout.popup_station_tips, R.id.tv_accept, activity, dataObserver)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val nameTv = viewHolder.getView(R.id.tv_user_name) as TextView?
                val tipsTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_tips) as TextView?
                ImageLoader2.loadWithError(
                    iconIv,
                    headImgUrl,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
                // Only gender 2 selects the female icon; null or any other value shows the male
                // icon.
                genderIv?.setImageResource(
                    if (gender != null && gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                nameTv?.text = userName
                tipsTv?.text = msgContent
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows the convene invite with an accept and a refuse button. Instead of scheduleDismiss, a
     * 90 s JoinCountDownTimer counts down on the accept button and closes the popup when it
     * finishes. Both observers are wired only when dataObserverTwo is non-null, because
     * createDualButtonLayer adds its listeners only when both are set.
     */
    fun showConveneTips(
        userName: String?,
        gender: Int?,
        headImgUrl: String?,
        label: String?,
        msgContent: String?,
        dataObserver: NotifyListener<Boolean>,
        dataObserverTwo: NotifyListener<Boolean>?
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(conveneBlockedActivities, activity)) {
            return
        }
        val timer = conveneTimer
        if (timer == null) {
            // 90000 ms in ticks of 1000 ms, so the accept label counts down from about 89 s.
            conveneTimer = JoinCountDownTimer(90000L, 1000L)
        } else {
            timer.cancel()
        }
        popupLock.tryLock()
        val layer = createDualButtonLayer(
            activity,
            R.layout.popup_station_convene_tips,
            R.id.convene_go_voice_accept,
            dataObserver,
            R.id.convene_go_voice_refuse,
            dataObserverTwo
        )
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(R.id.convene_user_head_portrait) as ImageView?
                val genderIv = viewHolder.getView(R.id.convene_user_head_gender) as ImageView?
                val nameTv = viewHolder.getView(R.id.convene_user_name_tv) as TextView?
                val labelTv = viewHolder.getView(R.id.convene_label) as TextView?
                val contentTv = viewHolder.getView(R.id.convene_msg_content_tv) as TextView?
                joinCountView = viewHolder.getView<View>(R.id.convene_go_voice_accept)!! as TextView
                ImageLoader2.loadWithError(
                    iconIv,
                    headImgUrl,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
                labelTv?.text = label
                if (gender != null && gender == 2) {
                    genderIv?.setImageResource(R.mipmap.icon_user_head_female)
                } else {
                    genderIv?.setImageResource(R.mipmap.icon_user_head_male)
                }
                nameTv?.text = userName
                // The content is rendered as HTML markup, not as plain text.
                contentTv?.text = Html.fromHtml(msgContent)
            }
        })
        // These steps come after createDualButtonLayer because its dismissCurrent sets
        // conveneActive to false and cancels conveneTimer. Doing them earlier would leave the
        // convene flag cleared and the timer stopped.
        conveneActive = true
        conveneTimer!!.start()
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        popupLock.unlock()
    }

    /**
     * Shows a family invite over the top screen, unless that screen is a chat with uid.
     * dataObserver is tied to tv_accept, and the popup closes after popupDurationMs.
     */
    fun showFamilyInvite(
        uid: String?,
        gender: Int?,
        bean: FamilyInviteBean,
        dataObserver: NotifyListener<Boolean>
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            val isChatting = uid.equals(ChatActivity.chatId, false)
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()

        val layer = createLayer(R.layout.popup_family_invite, R.id.tv_accept, activity, dataObserver)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val nameTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_name) as TextView?
                val areaTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_area) as TextView?
                val tipsTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_tips) as TextView?
                ImageLoader2.load(
                    iconIv,
                    bean.avatar,
                    R.drawable.head_portrait,
                    -1
                )
                genderIv?.setImageResource(
                    if (gender != null && gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                nameTv?.text = bean.game_name
                areaTv?.text = bean.area
                if (tipsTv != null) {
                    // The user count is followed by a fixed suffix; for example, 12 becomes "12人".
                    val countText = "${bean.user_count}人"
                    tipsTv.text = countText
                }
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a fleet invite with one accept button, skipped when the top screen is a chat with uid.
     * The first button id is 0, but rejectObserver still receives false through the dismiss
     * listener when the popup closes unanswered.
     */
    fun showFleetInvite(
        uid: String?,
        headImgUrl: String?,
        gender: Int?,
        bean: FleetMsgData,
        rejectObserver: NotifyListener<Boolean>,
        acceptObserver: NotifyListener<Boolean>
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            val isChatting = uid.equals(ChatActivity.chatId, false)
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()

        val layer = createDualButtonLayer(
            activity,
            R.layout.popup_fleet_invite,
            0,
            rejectObserver,
            R.id.tv_accept,
            acceptObserver
        )
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val infoTv = viewHolder.getView(R.id.tv_info) as TextView?
                val areaTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_area) as TextView?
                ImageLoader2.load(
                    iconIv,
                    headImgUrl,
                    R.drawable.head_portrait,
                    -1
                )
                genderIv?.setImageResource(
                    if (gender != null && gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                infoTv?.text = bean.name
                areaTv?.setText(R.string.invite_fleet_sub_title)
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a game invite with reject and accept buttons, each tied to its own observer, and skips
     * it while the top screen is a chat with uid.
     */
    fun showGameInvite(
        uid: String?,
        headImgUrl: String?,
        gender: Int?,
        bean: FleetMsgData,
        rejectObserver: NotifyListener<Boolean>,
        acceptObserver: NotifyListener<Boolean>
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            val isChatting = uid.equals(ChatActivity.chatId, false)
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()

        val layer = createDualButtonLayer(
            activity,
            R.layout.popup_game_invite,
            R.id.tv_reject,
            rejectObserver,
            R.id.tv_accept,
            acceptObserver
        )
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val areaTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_area) as TextView?
                ImageLoader2.load(
                    iconIv,
                    headImgUrl,
                    R.drawable.head_portrait,
                    -1
                )
                genderIv?.setImageResource(
                    if (gender != null && gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                areaTv?.text = bean.area
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows the live station popup unless the top screen is one of voiceActivities. The text is a
     * string resource rendered as HTML, and the observer is tied to agree_tv.
     */
    fun showLiveStation(observer: NotifyListener<Boolean>?) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(voiceActivities, activity)) {
            return
        }
        popupLock.tryLock()

        val layer = createLayer(R.layout.pp_station_live, R.id.agree_tv, activity, observer)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val contentTv = viewHolder.getView(R.id.station_content_tv) as TextView?
                contentTv?.text = Html.fromHtml(activity.getString(R.string.live_pk_station1))
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a match notice whose button closes the popup and then opens a fleet page. A ready
     * value of exactly 1 opens the fleet invite page with the room id; any other value opens the
     * plain fleet page.
     */
    fun showMatchNotice(matchNoticeBean: MatchNoticeBean) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(noticeBlockedActivities, activity)) {
            return
        }
        popupLock.tryLock()
        val layer = createLayer(R.layout.notification_match, R.id.tv_enter, activity, null)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val titleTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_title) as TextView?
                val contentTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_content) as TextView?
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                titleTv?.text = matchNoticeBean.title
                contentTv?.text = matchNoticeBean.info
                ImageLoader2.loadWithError(
                    iconIv,
                    matchNoticeBean.match_logo,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
            }
        })
        layer.onClick(object : Layer.OnClickListener {
            override fun onClick(viewHolder: Layer, target: View) {
                viewHolder.dismiss()
                if (matchNoticeBean.ready == 1) {
                    RouteHelper.openFleetInvitePage(
                        activity,
                        matchNoticeBean.fleet_room_id,
                        matchNoticeBean.fleet_id,
                        matchNoticeBean.gameType
                    )
                } else {
                    RouteHelper.openFleetPage(activity, matchNoticeBean.fleet_id, matchNoticeBean.gameType)
                }
            }
        }, R.id.tv_enter)
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a mic link invite with reject and accept buttons, unless the top screen is a chat with
     * the inviting user.
     */
    fun showMicInvite(
        bean: MicUserBean,
        rejectObserver: NotifyListener<Boolean>,
        acceptObserver: NotifyListener<Boolean>
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            // f_uid is turned into an Int and then into text, so it is compared with chatId in
            // plain integer form.
            val isChatting = bean.f_uid.toInt().toString() == ChatActivity.chatId
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()
        val layer = createDualButtonLayer(
            activity,
            R.layout.popup_mic_invite,
            R.id.tv_reject,
            rejectObserver,
            R.id.tv_accept,
            acceptObserver
        )
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val nameTv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name) as TextView?
                ImageLoader2.load(
                    iconIv,
                    bean.avatar,
                    R.drawable.head_portrait,
                    -1
                )
                genderIv?.setImageResource(
                    if (bean.gender != null && bean.gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                nameTv?.text = bean.nickname
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a new-user popup whose tv_accept button goes to dataObserver, unless the top screen is
     * already a chat with that user.
     */
    fun showNewUser(bean: MengXinBean, dataObserver: NotifyListener<Boolean>) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (ChatActivity::class.java.isAssignableFrom(activity::class.java)) {
            val isChatting = bean.uid.toString() == ChatActivity.chatId
            if (isChatting) {
                return
            }
        }
        popupLock.tryLock()
        val layer = createLayer(R.layout.popup_new_user, R.id.tv_accept, activity, dataObserver)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val iconIv = viewHolder.getView(com.fruitgarden.qiqiwan.R.id.iv_avatar) as ImageView?
                val genderIv = viewHolder.getView(R.id.iv_gender) as ImageView?
                val nameTv = viewHolder.getView(R.id.tv_user_name) as TextView?
                ImageLoader2.load(
                    iconIv,
                    bean.avatar,
                    R.drawable.head_portrait,
                    -1
                )
                // Only gender 2 selects the female icon; any other value shows the male one.
                genderIv?.setImageResource(
                    if (bean.gender == 2) R.mipmap.icon_user_head_female else R.mipmap.icon_user_head_male
                )
                nameTv?.text = bean.nickname
            }
        })
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(popupDurationMs)
        popupLock.unlock()
    }

    /**
     * Shows a voice room info popup that closes after lantaRenDurationMs, the longer 20 s delay.
     * Agree goes to dataObserver through createLayer, and the cancel button only closes the popup.
     */
    fun showLantaRenInfo(
        userName: String?,
        headImgUrl: String?,
        userGender: Int?,
        infoText: String?,
        dataObserver: NotifyListener<Boolean>?
    ) {
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        if (isActivityInList(noticeBlockedActivities, activity)) {
            return
        }
        popupLock.tryLock()
        val layer = createLayer(R.layout.dialog_voice_room_info, R.id.tv_voice_agree, activity, dataObserver)
        layer.bindData(object : Layer.DataBinder {
            override fun bindData(viewHolder: Layer) {
                val userNameTv = viewHolder.getView(R.id.user_name) as TextView?
                val userAvatarIv = viewHolder.getView(R.id.user_avatar) as ImageView?
                val userGenderIv = viewHolder.getView(R.id.user_gender) as ImageView?
                val infoTv = viewHolder.getView(R.id.voice_room_info_text) as TextView?
                userNameTv?.text = userName
                ImageLoader2.loadWithError(
                    userAvatarIv,
                    headImgUrl,
                    R.drawable.head_portrait,
                    R.drawable.head_portrait,
                    -1
                )
                userGenderIv?.setImageResource(
                    if (userGender != null && userGender == 2) R.drawable.icon_woman else R.drawable.icon_man
                )
                infoTv?.text = infoText
            }
        })
        layer.onClick(object : Layer.OnClickListener {
            override fun onClick(viewHolder: Layer, target: View) {
                // agreed is not set here, so closing through cancel reaches the onDismissing
                // listener and the observer receives false.
                viewHolder.dismiss()
            }
        }, R.id.tv_voice_cancel)
        currentLayer = WeakReference(layer)
        layer.show(true, false)
        scheduleDismiss(lantaRenDurationMs)
        popupLock.unlock()
    }

    /**
     * Builds a top-anchored, swipe-dismissable dialog for one agree button. The old popup is
     * closed before the flags are reset, because dismissCurrent sets cancelled, and the new popup
     * must start as neither answered nor cancelled.
     */
    private fun createLayer(
        layoutId: Int,
        agreeId: Int,
        activity: Activity,
        observer: NotifyListener<Boolean>?
    ): DialogLayer {
        dismissCurrent()
        agreed = false
        cancelled = false
        val layer = AnyLayer.dialog(activity)
            .avoidStatusBar(true)
            .contentView(layoutId)
            .gravity(Gravity.TOP)
            .outsideInterceptTouchEvent(false)
            .swipeDismiss(4)
            .animStyle(DialogLayer.AnimStyle.TOP)
        // With a null observer, no click or dismiss listener is added, and the caller attaches its
        // own.
        if (observer != null) {
            layer.onClick(object : Layer.OnClickListener {
                override fun onClick(viewHolder: Layer, target: View) {
                    setAgreed(true)
                    // The observer's return value decides whether the popup closes. For example, a
                    // tap sets agreed, observer(true) returns true, the popup closes, and
                    // onDismissing sees agreed and stays silent. If it returns false, agreed goes
                    // back to false and the popup stays, so a later swipe still reports false.
                    if (observer.onObservedNotify(isAgreed())) {
                        viewHolder.dismiss()
                    } else {
                        setAgreed(false)
                    }
                }
            }, agreeId)
            layer.onDismissListener(object : Layer.OnDismissListener {
                override fun onDismissing(viewHolder: Layer) {
                    // A popup that was answered, or replaced through dismissCurrent, is skipped.
                    // Otherwise the observer is told false once as the popup closes.
                    if (isAgreed() || isCancelled()) {
                        return
                    }
                    observer.onObservedNotify(isAgreed())
                }

                override fun onDismissed(viewHolder: Layer) = Unit
            })
        }
        return layer
    }

    /**
     * Like createLayer, but with two buttons, each tied to its own observer, and both observers
     * receive true from their own button. An accepted close also clears pendingInvite. If either
     * observer is null, no listener at all is added, so neither button reports anything.
     */
    private fun createDualButtonLayer(
        activity: Activity,
        layoutId: Int,
        agreeId: Int,
        firstObserver: NotifyListener<Boolean>?,
        agreeIdTwo: Int,
        secondObserver: NotifyListener<Boolean>?
    ): DialogLayer {
        dismissCurrent()
        agreed = false
        cancelled = false
        val layer = AnyLayer.dialog(activity)
            .avoidStatusBar(true)
            .contentView(layoutId)
            .gravity(Gravity.TOP)
            .outsideInterceptTouchEvent(false)
            .swipeDismiss(4)
            .animStyle(DialogLayer.AnimStyle.TOP)
        if (firstObserver != null && secondObserver != null) {
            layer.onClick(object : Layer.OnClickListener {
                override fun onClick(viewHolder: Layer, target: View) {
                    setAgreed(true)
                    if (firstObserver.onObservedNotify(isAgreed())) {
                        pendingInvite = false
                        viewHolder.dismiss()
                    } else {
                        setAgreed(false)
                    }
                }
            }, agreeId)
            layer.onClick(object : Layer.OnClickListener {
                override fun onClick(viewHolder: Layer, target: View) {
                    setAgreed(true)
                    if (secondObserver.onObservedNotify(isAgreed())) {
                        pendingInvite = false
                        viewHolder.dismiss()
                    } else {
                        setAgreed(false)
                    }
                }
            }, agreeIdTwo)
            layer.onDismissListener(object : Layer.OnDismissListener {
                override fun onDismissing(viewHolder: Layer) {
                    if (isAgreed() || isCancelled()) {
                        return
                    }
                    // An unanswered close tells both observers false, first then second,
                    // regardless of which button is the reject one.
                    firstObserver.onObservedNotify(isAgreed())
                    secondObserver.onObservedNotify(isAgreed())
                }

                override fun onDismissed(viewHolder: Layer) = Unit
            })
        }
        return layer
    }

    /**
     * A countdown for the accept label, written each tick as the whole seconds left; for example,
     * 9500 ms left shows 9. It is an inner class so it reads the manager's fields, and it closes
     * the popup on finish only while pendingInvite is true.
     */
    @SuppressLint("SetTextI18n")
    inner class AcceptCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            if (pendingInvite == true) {
                dismissCurrent()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            acceptCountView?.let {
                it.text = "接受" + millisUntilFinished / 1000 + "s"
            }
        }
    }

    /**
     * The 90 s countdown for the convene accept button; for example, 89999 ms left shows 89. On
     * finish it calls dismissCurrent only while conveneActive is true, and dismissCurrent itself
     * cancels this timer.
     */
    @SuppressLint("SetTextI18n")
    inner class JoinCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            if (conveneActive == true) {
                dismissCurrent()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            joinCountView?.let {
                it.text = "参与" + millisUntilFinished / 1000 + "s"
            }
        }
    }

    /**
     * A message that reached the app (HttpService.onReceiveMsg, registered by YddApp): the mic
     * link's news (msg_type 8, 135 to 150) go to the screens as MicJoinEventBus with the second type
     * as the event, and an invitation (mic link, fleet, family, game) shows its popup over the top
     * screen, whose buttons answer it as the invitation's card in the chat does. A new user (137)
     * shows the popup that opens a chat with them, the day card (141) its dialog; the black-hall invite
     * (msg_type 517), the activity notice (8/1101), the match notice (8/90) and the PK invite (9/900,
     * 9/905) show their own popups. The free match's pairing (other msg_type 9) goes to the waiting
     * room as GameQuickStartEventBus, a player's answer to a game order (1000/1008 took it,
     * 1000/1003 refused it) to the waiting paid match as GameOrderEventBus. While the app is in the
     * background, a message also posts the message notification, and the match notice posts its own
     * instead of its popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: MessageInfo) {
        // The bean may be null; every use below goes through safe calls or returns at the bean
        // null check.
        val bean = MsgTypeUtils.getMsgStringBean(info)
        // The family room's news (its group's msg_type 2: live_id, family_id, stat): the voice
        // follows the room's state, and the panel reloads the room's seats.
        if (info.isGroup && bean?.msg_type == CustomMsgConfig.TX_MSG_GROUP_FAMILY && bean.messageDataBean != null) {
            LantaRenManager.getInstance().onLiveStatusMessage(bean.messageDataBean)
            EventBus.getDefault().post(GroupWindowEventBus(bean.msg_type, bean.msg_data))
            return
        }
        // Past this check no group message continues, because shouldNotify rejects every message
        // where info.isGroup is true.
        if (!shouldNotify(info)) {
            return
        }
        // Computed before the background check so that, in the background, a match notice skips
        // the general notification and gets the match notification from the when below.
        val matchNotice = bean?.msg_type == CustomMsgConfig.TX_MSG_CHAT_NOTICE
                && bean.msg_type_desc == CustomMsgConfig.TX_SUB_NOTIFY_MATCH_FAMILY
        if (YddApp.isAppBackground() && !matchNotice) {
            // The notification body is the text form of info.extra, or an empty string when extra
            // is null.
            NotificationsUtils.sendNotification(BaseApplication.getContext().getString(R.string.app_name), info.extra?.toString() ?: "")
        }
        // A message whose custom bean is null stops here, after the background notification, if
        // one was sent.
        bean ?: return
        val second = bean.msg_type_desc
        // The HTTP service is looked up through its ARouter path on each message and is used only
        // by the invite callbacks below.
        val httpService = ARouter.getInstance().build("/http/UikitHttp").navigation() as HttpService
        // The range is inclusive at both ends, and the branch returns, so no subtype in this range
        // reaches the when or the msg_type 1 handling.
        if (bean.msg_type == CustomMsgConfig.TX_MSG_CHAT_NOTICE
            && second >= CustomMsgConfig.TX_SUB_MIC_INVITE && second <= CustomMsgConfig.TX_SUB_FAMILY_KICK) {
            EventBus.getDefault().post(MicJoinEventBus(bean.messageDataBean, second))
            val micUser = JsonUtils.fromJson(bean.msg_data, MicUserBean::class.java)
            if (second == CustomMsgConfig.TX_SUB_MIC_INVITE && micUser?.f_uid != null) {
                // The reject observer calls the server only when its button passes true; an
                // unanswered close passes false and sends nothing. Both observers return true, so
                // a tap always closes the popup. The accept call passes 1 along with the user id.
                showMicInvite(micUser,
                    { if (it) httpService.micJoinReject(micUser.f_uid); true },
                    { if (it) httpService.micJoinAccept(micUser.f_uid, 1); true })
            }
            if (second == CustomMsgConfig.TX_SUB_MENGXIN) {
                // A new-user body that does not parse ends onEvent without a popup.
                val newUser = JsonUtils.fromJson(bean.msg_data, MengXinBean::class.java) ?: return
                showNewUser(newUser) { if (it) RouteHelper.openChatWithUser(newUser.uid.toString()); true }
            }
            if (second == CustomMsgConfig.TX_SUB_DAY_CARD) {
                ActivityStackManager.getInstance().topActivity?.let { DayCardDialog.show(it, bean) }
            }
            return
        }
        when {
            bean.msg_type == CustomMsgConfig.TX_MSG_BLACK_HALL_INVITE ->
                JsonUtils.fromJson(bean.msg_data, BlackInviteBean::class.java)?.let { showBlackInvite(it) }
            bean.msg_type == CustomMsgConfig.TX_MSG_CHAT_NOTICE && second == CustomMsgConfig.TX_SUB_NOTIFY_ACTIVITY ->
                JsonUtils.fromJson(bean.msg_data, ActivityNoticeBean::class.java)?.let { showActivityNotice(it) }
            bean.msg_type == CustomMsgConfig.TX_MSG_CHAT_NOTICE && second == CustomMsgConfig.TX_SUB_NOTIFY_MATCH_FAMILY ->
                JsonUtils.fromJson(bean.msg_data, MatchNoticeBean::class.java)?.let {
                    if (YddApp.isAppBackground()) NotificationsUtils.sendMatchNotification(it) else showMatchNotice(it)
                }
            // This branch sits before the general TX_MSG_MATCH branch, because only the first
            // matching branch runs; otherwise PK invites would be posted as
            // GameQuickStartEventBus.
            bean.msg_type == CustomMsgConfig.TX_MSG_MATCH && (second == CustomMsgConfig.TX_MSG_MATCH_MSG_INVITE
                    || second == CustomMsgConfig.TX_MSG_MATCH_MSG_INVITE_GROUP) ->
                JsonUtils.fromJson(bean.msg_data, PKInviteBean::class.java)?.let { showPkInvite(second, it) }
            // Reached only by TX_MSG_MATCH messages that are not one of the two invite subtypes
            // above.
            bean.msg_type == CustomMsgConfig.TX_MSG_MATCH ->
                bean.messageDataBean?.let { EventBus.getDefault().post(GameQuickStartEventBus(it)) }
            // The boolean in the event is true for IM_AGREE_ORDER and false for IM_REFUSE_ORDER.
            bean.msg_type == CustomMsgConfig.IM_PLACE_ORDER && (second == CustomMsgConfig.IM_AGREE_ORDER
                    || second == CustomMsgConfig.IM_REFUSE_ORDER) ->
                bean.messageDataBean?.let { EventBus.getDefault().post(GameOrderEventBus(second == CustomMsgConfig.IM_AGREE_ORDER, it)) }
        }
        // The when above does not return, so only messages whose msg_type is 1 go on to the invite
        // subtypes below.
        if (bean.msg_type != 1) {
            return
        }
        when (second) {
            CustomMsgConfig.IM_MSG_SUB_FLEET_INVITE -> {
                val fleet = JsonUtils.fromJson(bean.msg_data, FleetMsgData::class.java) ?: return
                // Gender is passed as null, so the male icon is shown. The reject observer does
                // nothing except allow the popup to close, and accept joins the fleet with the
                // sender's id as an Int.
                showFleetInvite(info.fromUser, bean.messageDataBean?.avatar, null, fleet, { true },
                    { if (it) httpService.fleet2Join(info.fromUser.toInt(), fleet.fleet_id, fleet.game_id); true })
            }
            CustomMsgConfig.IM_MSG_SUB_FAMILY_INVITE -> {
                val family = JsonUtils.fromJson(bean.msg_data, FamilyInviteBean::class.java) ?: return
                // Only an accepted tap calls the server; a close without a tap passes false and
                // sends nothing.
                showFamilyInvite(info.fromUser, null, family) { agreed ->
                    if (agreed) {
                        httpService.FamilyInviteAccept(family.family_id, info.fromUser)
                    }
                    true
                }
            }
            CustomMsgConfig.IM_MSG_SUB_GAME_INVITE -> {
                val game = JsonUtils.fromJson(bean.msg_data, FleetMsgData::class.java) ?: return
                // Accepting posts StartGameBus with the game id, the sender and an empty third
                // argument; rejecting only closes the popup.
                showGameInvite(info.fromUser, bean.messageDataBean?.avatar, null, game, { true },
                    { if (it) EventBus.getDefault().post(StartGameBus(game.game_id, info.fromUser, "")); true })
            }
        }
    }

    /** The PK invite over the top screen; a joined match opens its fleet page, as RouteHelper.acceptPkInvite does. */
    private fun showPkInvite(second: Int, invite: PKInviteBean) {
        // This dialog is not built through createLayer, so currentLayer, scheduleDismiss and
        // dismissCurrent do not control it.
        val top = ActivityStackManager.getInstance().topActivity ?: return
        val dialog = PkInviteDialog(top, second, invite)
        dialog.setOnInviteResultListener(object : PkInviteDialog.Listener {
            override fun onResult(isJoin: Boolean, invite: PKInviteBean) {
                // A join passes the room id as "0" and widens fleet_id to Long; declining does
                // nothing here.
                if (isJoin) RouteHelper.openFleetInvitePage(top, "0", invite.fleet_id.toLong(), invite.game_type)
            }
        })
        dialog.show()
    }

    /**
     * Returns false for the user's own current message, for messages from the configured
     * customer-service uid or the fixed sender "8004", and for every group message; any other
     * message passes.
     */
    fun shouldNotify(info: MessageInfo): Boolean {
        if (info.isSelf && info.isCurrentMessage) {
            return false
        }
        // The config is null-checked before customerServiceUid is read, so a missing dictionary
        // only skips this one check.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().fruitConfig != null) {
            if (AppSession.getDictRes().fruitConfig.customerServiceUid == info.fromUser) {
                return false
            }
        }
        if (info.fromUser == "8004") {
            return false
        }
        if (info.isGroup) {
            return false
        }
        return true
    }

    /**
     * Starts a per-second countdown on view through tickHandler. The end time, in milliseconds,
     * goes into the view's tag, and the first tick is sent at once. For example, timeSec 10 stores
     * now+10020, the labels go 10, 9, … down to 1, and at 1 the current popup is closed.
     */
    fun startCountdown(timeSec: Long, view: TextView?, format: String?) {
        countdownFormat = format
        val message = BaseApplication.handler.obtainMessage(tickMessageId).apply {
            what = tickMessageId
            obj = view
        }
        view?.tag = timeSec * 1000 + System.currentTimeMillis() + tagOffsetMs
        BaseApplication.handler.sendMessage(message)
    }

    fun isAgreed(): Boolean {
        return agreed
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    /**
     * tickHandler reads the id through this getter when it posts the next tick.
     */
    fun getTickMessageId(): Int {
        return tickMessageId
    }

    fun getTagOffsetMs(): Long {
        return tagOffsetMs
    }

    fun getPopupDurationMs(): Long {
        return popupDurationMs
    }

    fun getLantaRenDurationMs(): Long {
        return lantaRenDurationMs
    }

    fun getDismissMessageId(): Int {
        return dismissMessageId
    }

    /**
     * Gives other code the same lock that the show methods bracket their work with.
     */
    fun getPopupLock(): ReentrantLock {
        return popupLock
    }
}
