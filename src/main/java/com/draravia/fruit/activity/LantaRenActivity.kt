package com.draravia.fruit.activity

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.GiftAnimLoader
import model.ModelCallback2
import com.fruitgarden.qiqiwan.R as FruitR
import com.google.android.material.button.MaterialButton
import com.google.gson.reflect.TypeToken
import com.draravia.commlib.utils.SizeUtils
import com.draravia.commlib.widget.RecyclerViewSpacesItemDecoration
import com.draravia.corelib.BaseVMActivity
import com.draravia.fruit.adapter.LantaRenMsgAdapter
import com.draravia.fruit.adapter.LantaRenRankAdapter
import com.draravia.fruit.adapter.LantaRenUserAdapter
import com.draravia.fruit.bean.LantaRenGiftMsgData
import com.draravia.fruit.bean.LantaRenInviteMsgBean
import com.draravia.fruit.bean.LantaRenMikeMsgBean
import com.draravia.fruit.bean.LantaRenMsgBean
import com.draravia.fruit.bean.LantaRenMsgData
import com.draravia.fruit.bean.LantaRenPlayerBean
import com.draravia.fruit.dialog.EditRoomInfoDialog
import com.draravia.fruit.dialog.MikeManageDialog
import com.draravia.fruit.dialog.LantaRenEditDialog
import com.draravia.fruit.dialog.LantaRenMikeDialog
import com.draravia.fruit.dialog.LantaRenSettingDialog
import com.draravia.fruit.dialog.LantaRenWaitMikeDialog
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.fruit.lantaren.InvitationType
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.fruit.lantaren.TRTCLantaRenListener
import com.draravia.ydd.R
import com.draravia.ydd.activity.CommonLocalWebviewAct
import com.draravia.ydd.databinding.ActivityLantaRenBinding
import com.draravia.ydd.evenbus.UpUserEvenBus
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import app.dialog2.CommonDialog
import app.dialog2.ConfirmDialog
import app.dialog2.GiftPanel
import app.dialog2.InvitationDialog
import app.dialog2.UserInteractionDialog
import app.model.GiftSendParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ui.loading.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.yanzhenjie.permission.AndPermission
import com.zyyoona7.popup.EasyPopup
import permission.PermissionRationaleCallback
import app.json.JsonUtils
import toast.ToastUtils2
import app.ui.AppSession
import lantaren.RoomManager
import lantaren.SeatStatus

/**
 * 语音房
 */
class LantaRenActivity : BaseVMActivity<LantaRenViewModel>(), TRTCLantaRenListener {

    /**
     * Coroutine started by showInvitedEnterPop to run DelayedRefreshCoroutine. It is kept so that
     * a newer invite can cancel the running one before starting its own.
     */
    private var invitedEnterJob: Job? = null
    /**
     * Null until set through the companion's setGiftList. sendGift will not open a panel while
     * this is null or empty.
     */
    private var giftList: List<GiftListBean.ResBean.GiftBean>? = null
    /**
     * The most recent GiftPanel built by sendGift, replaced on each call; onDestroy calls
     * registerBus on whichever one is held.
     */
    private var giftSendJob: GiftPanel? = null

    /**
     * Requested once from initView through requestPermissions.
     */
    private val requiredPermissions: Array<String> =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

    /**
     * Backs the four-column seat grid; refreshSeats always gives it exactly eight items.
     */
    private val userAdapter by lazy { LantaRenUserAdapter() }
    /**
     * Holds chat, gift, mic and entry events, plus an optional notice header added by
     * addNoticeHeader.
     */
    private val msgAdapter by lazy { LantaRenMsgAdapter(null) }
    /**
     * Filled from roomInfo.king_rank by the observer in initParams.
     */
    private val rankAdapter by lazy { LantaRenRankAdapter() }

    /**
     * Sized from the screen: 85% of the width by 60% of the height, so a 1080x2400 screen gives
     * 918x1440 px. showNoticePop fills and shows it.
     */
    private val noticePop by lazy {
        EasyPopup(this).setContentView(R.layout.dialog_voice_room_notice).setWidth((resources.displayMetrics.widthPixels * 0.85).toInt())
            .setHeight((resources.displayMetrics.heightPixels * 0.6).toInt()).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).apply()
    }

    /**
     * Shown beside a seat by showAnchorOptions. That only happens after
     * setUserClickListeners(true), i.e. in the host role. Its buttons are rebound on every show.
     */
    private val anchorOptionsPop by lazy {
        EasyPopup(this).setContentView(R.layout.popup_anchor_options)
            .setFocusable(true).apply()
    }

    /**
     * Neither focusable nor dimming, so the room stays usable while an invite notice is up.
     * showInvitedEnterPop rebinds its content for each invite.
     */
    private val invitedEnterPop by lazy {
        EasyPopup(this).setContentView(R.layout.pop_invite_enter_msg)
            .setFocusAndOutsideEnable(false).setBackgroundDimEnable(false).apply()
    }
    /**
     * Only reached from outside through peekUpMikeTipsPop.
     */
    private val upMikeTipsPop by lazy {
        EasyPopup(this).setContentView(R.layout.popup_upmike_tips)
            .setFocusAndOutsideEnable(false).setBackgroundDimEnable(false).apply()
    }

    /**
     * Gives a short haptic pulse when anchor options open.
     */
    private val vibrator: Vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * Casts the base class's mBinding on first use. This fails with ClassCastException if the
     * inflated layout's binding is of another type.
     */
    private val binding by lazy { mBinding as ActivityLantaRenBinding }

    /**
     * Written only through setMikeGranted. While true, startAutoApplyMike returns without starting
     * RoomStartCoroutine.
     */
    private var mikeGranted: Boolean = false

    /**
     * Steps run in order: store the list, reload the wait list, redraw the grid, then maybe stop
     * the PK countdown. Next comes the host short-cut, and last the viewer's own-seat audio
     * handling. For example, a viewer found in a seat with status 0 ends in MicClosedStatus.
     */
    override fun onSeatListChanged(seatInfoList: MutableList<TRTCLantaRenDef.SeatInfo>?) {
        Log.d("test1111", "onSeatListChange: $seatInfoList")
        viewModel.seatList.value = seatInfoList
        viewModel.loadWaitList()
        refreshSeats(seatInfoList)
        // Becomes true if any seat has status 1. A null or empty list leaves it false, so the
        // countdown is stopped.
        var inMike = false
        seatInfoList?.forEach {
            if (it.status == 1) {
                inMike = true
            }
        }
        if (!inMike) {
            viewModel.stopPkCountdown()
        }
        // The host always goes through onMikeGranted, and the return skips the per-seat audio
        // checks below.
        if (AppSession.getUidString() == viewModel.roomInfo.value?.host_uid) {
            onMikeGranted()
            return
        }
        var isInSeat = false
        seatInfoList?.forEach {
            if (it.uid == AppSession.getUidString()) {
                isInSeat = true
                // Status 0 on the viewer's own seat maps to startAudio and MicClosedStatus. Any
                // other status maps to stopAudio and MicOpenStatus. Both branches call pause
                // first.
                if (it.status == 0) {//禁麦
                    RoomManager.pause()
                    RoomManager.startAudio()
                    viewModel.seatStatus.value = SeatStatus.MicClosedStatus()
                } else {
                    RoomManager.pause()
                    RoomManager.stopAudio()
                    viewModel.seatStatus.value = SeatStatus.MicOpenStatus()
                }
            }
        }
        // The viewer holds no seat. Unless the initParams observer already put them in
        // WaitingStatus, the status resets to RequestMicStatus and an automatic apply is tried.
        // resume runs in both cases.
        if (!isInSeat) {
            if (viewModel.seatStatus.value !is SeatStatus.WaitingStatus) {
                viewModel.seatStatus.value = SeatStatus.RequestMicStatus()
                startAutoApplyMike()
            }
            RoomManager.resume()
        }
    }

    /**
     * The text is parsed as CustomMsgStringBean, and only msg_type 6 goes on. msg_type_desc then
     * picks the payload bean and the display type: 1→2 (chat), 405→3 (gift), 406→4, 407→5, 403→6,
     * 404→7. 408 updates the invite count and returns without a list entry. Any other desc falls
     * through and adds the bean with its default type.
     */
    override fun onUserEnterSeat(msg: String, userInfo: TRTCLantaRenDef.UserInfo?) {
        Log.d("test1111", "onRecvRoomTextMsg: $msg")
        val msgBean = LantaRenMsgBean()
        val type = object : TypeToken<CustomMsgStringBean>() {}.type
        val msgStringBean: CustomMsgStringBean = JsonUtils.getGson().fromJson(msg, type)
        if (msgStringBean.msg_type != 6) {
            return
        }
        when (msgStringBean.msg_type_desc) {
            //聊天消息
            1 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenMsgData>() {}.type
                val speakerMsg = JsonUtils.getGson().fromJson<LantaRenMsgData>(gsonStr, type)
                msgBean.type = 2
                msgBean.avatar = userInfo?.userAvatar
                msgBean.name = userInfo?.userName
                msgBean.msg = speakerMsg.content
                msgBean.uid = userInfo?.userId
            }
            //礼物消息
            405 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenGiftMsgData>() {}.type
                val giftMsg = JsonUtils.getGson().fromJson<LantaRenGiftMsgData>(gsonStr, type)
                msgBean.type = 3
                msgBean.name = userInfo?.userName
                msgBean.uid = userInfo?.userId
                // Recipients are joined by commas, so nick names A and B give "A,B".
                msgBean.giftUser = giftMsg.user_info.joinToString(",") { it.nick_name }
                // A count of 1 shows only the gift name; a count of 3 gives "<name> X3".
                if (giftMsg.number == 1) {
                    msgBean.giftText = giftMsg.gift_name
                } else {
                    msgBean.giftText = giftMsg.gift_name + " X" + giftMsg.number
                }
                //播放动画
                if (!binding.lottieAnimationView.isAnimating) {
                    GiftAnimLoader.getInstance().loadAnimation(
                        binding.lottieAnimationView,
                        giftMsg.gift_id,
                        giftMsg.gift_animation
                    )
                }
            }
            // 406 and 407 carry only a mic number. They differ only in display type (4 versus 5),
            // and no name or uid is set.
            406 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenMikeMsgBean>() {}.type
                val mikeBean = JsonUtils.getGson().fromJson<LantaRenMikeMsgBean>(gsonStr, type)
                msgBean.type = 4
                msgBean.mikeNum = mikeBean.mike_num
            }
            407 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenMikeMsgBean>() {}.type
                val mikeBean = JsonUtils.getGson().fromJson<LantaRenMikeMsgBean>(gsonStr, type)
                msgBean.type = 5
                msgBean.mikeNum = mikeBean.mike_num
            }
            //邀请消息
            408 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenInviteMsgBean>() {}.type
                val mikeBean = JsonUtils.getGson().fromJson<LantaRenInviteMsgBean>(gsonStr, type)
                viewModel.inviteCount.value = mikeBean.invite_num.toLong()
                if (mikeBean.host_uid == AppSession.getUidString()) {
                    showInvitedEnterPop(mikeBean)
                }
                return
            }
            // 403 and 404 take the name and uid from the payload rather than from userInfo.
            403 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenMikeMsgBean>() {}.type
                val mikeBean = JsonUtils.getGson().fromJson<LantaRenMikeMsgBean>(gsonStr, type)
                msgBean.type = 6
                msgBean.name = mikeBean.nickname
                msgBean.uid = mikeBean.uid
                msgBean.mikeNum = mikeBean.mike_num
            }
            404 -> {
                val gsonStr = msgStringBean.msg_data
                val type = object : TypeToken<LantaRenMikeMsgBean>() {}.type
                val mikeBean = JsonUtils.getGson().fromJson<LantaRenMikeMsgBean>(gsonStr, type)
                msgBean.type = 7
                msgBean.name = mikeBean.nickname
                msgBean.uid = mikeBean.uid
                msgBean.mikeNum = mikeBean.mike_num
            }
        }
        // A null userInfo queries an empty uid. Both callbacks add the message, so it always
        // appears; only a successful lookup sets level from role (1 when role is null), and the
        // error path keeps the bean's default level.
        RoomManager.fetchUserProfile(userInfo?.userId ?: "", onSuccess = {
            msgBean.level = (it?.role ?: 1L).toInt()
            msgAdapter.addData(msgBean)
            binding.rvMessageList.scrollToPosition(msgAdapter.itemCount - 1)
        }, onError = {
            msgAdapter.addData(msgBean)
            binding.rvMessageList.scrollToPosition(msgAdapter.itemCount - 1)
        })
    }

    override fun onRecvRoomTextMsg(userId: String?, msg: String?) {

    }

    override fun onRoomInfoChanged(roomInfoData: TRTCLantaRenDef.RoomInfo?) {
    }

    override fun onSeatMuteChanged(index: Int, isMute: Boolean) {
    }

    override fun onSeatLockChanged(index: Int, isLock: Boolean) {
    }

    override fun onInvitationCancelled(
        inviteId: String?,
        invitee: String?
    ) {
    }

    override fun onInvitationAccepted(inviteId: String?, invitee: String?) {

    }

    override fun getLayoutId(): Int = R.layout.activity_voice_room

    /**
     * The four-column grid shows the eight refreshSeats slots as two rows. The rank row is
     * horizontal and gets a -12dp spacing through the item decoration. The layout's data binding
     * receives the view model, this lifecycle owner and a RoomActions instance whose methods the
     * layout calls.
     */
    override fun initView() {
        requestPermissions()
        hideTitleBarView()
        binding.rvUser.layoutManager = GridLayoutManager(this, 4)
        binding.rvUser.adapter = userAdapter
        binding.rvMessageList.layoutManager = LinearLayoutManager(this)
        binding.rvMessageList.adapter = msgAdapter
        binding.rvRank.layoutManager =
            LinearLayoutManager(this).also { it.orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvRank.addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                SizeUtils.dp2px(this, -12f),
                0,
                0,
                0
            )
        )
        binding.rvRank.adapter = rankAdapter
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        binding.setClickHandler(RoomActions())
    }

    /**
     * No granted or denied callback is attached, so the screen carries on whatever the user
     * answers.
     */
    private fun requestPermissions() {

        AndPermission.with(this).runtime().permission(requiredPermissions).rationale(PermissionRationaleCallback()).start()

    }

    /**
     * The listener is set before loading starts so that no room callback is missed. If room info
     * fails to load, a toast is shown and the activity finishes.
     */
    override fun initData() {
        RoomManager.setLantaRenListener(this)
        loadGiftList()
        viewModel.loadConfigList()
        viewModel.loadRoomInfo(InitRoomAction(this@LantaRenActivity)) {
            ToastUtils2.show("进入房间失败，请重新进入")
            finish()
        }
    }

    /**
     * Whenever the wait list changes, finding the current uid in it sets WaitingStatus.
     * onSeatListChanged relies on this to avoid pushing a queued viewer back to RequestMicStatus.
     */
    override fun initParams() {
        //申请上麦
        viewModel.playerList.observe(this, object : Observer<LantaRenPlayerBean> {
            override fun onChanged(value: LantaRenPlayerBean) {
                viewModel.playerList.value?.list?.forEach {
                    if (it.uid == AppSession.getUidString()) {
                        viewModel.seatStatus.value = SeatStatus.WaitingStatus()
                    }
                }
            }
        })
        viewModel.roomInfo.observe(this) {
            rankAdapter.setNewData(it?.king_rank)
        }
    }

    override fun onMemberCountChanged(memberCount: Int) {
        viewModel.memberCount.value = memberCount
    }

    override fun onUserJoinRoom(userInfo: TRTCLantaRenDef.UserInfo?) {
        viewModel.groupMemberCount.value = viewModel.groupMemberCount.value?.minus(1L)
    }

    /**
     * Only the first seat with this uid is updated and redrawn. forEachIndexed is inline, so the
     * return leaves this method and ends the scan.
     */
    override fun onUserExitRoom(userId: String?) {
        userAdapter.data.forEachIndexed { index, seatInfo ->
            if (seatInfo.uid == userId) {
                userAdapter.getItem(index)?.online = 1
                userAdapter.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Adds an entry message (type 1). The entry animation for the sender's level plays only when
     * the profile lookup succeeds.
     */
    override fun onUserUpdated(userInfo: TRTCLantaRenDef.UserInfo?) {
        viewModel.groupMemberCount.value = viewModel.groupMemberCount.value?.plus(1L)
        val msgBean = LantaRenMsgBean()
        msgBean.type = 1
        msgBean.name = userInfo?.userName
        msgBean.uid = userInfo?.userId
        RoomManager.fetchUserProfile(userInfo?.userId ?: "", onSuccess = {
            msgBean.level = (it?.role ?: 1L).toInt()
            msgAdapter.addData(msgBean)
            binding.rvMessageList.scrollToPosition(msgAdapter.itemCount - 1)
            //播放进场
            showLevelAnimation(msgBean.level)
        }, onError = {
            msgAdapter.addData(msgBean)
            binding.rvMessageList.scrollToPosition(msgAdapter.itemCount - 1)
        })
    }

    override fun onUserEvent(userId: String?, type: String?, userInfo: TRTCLantaRenDef.UserInfo?) {
    }

    override fun onUserAudioChanged(userId: String?) {
    }

    override fun onRoomDestroyed(roomId: String?) {
    }

    override fun onError(errorCode: Int, errorMsg: String?) {

    }

    override fun onWarning(warningCode: Int, warningMsg: String?) {

    }

    override fun onSeatStatusChanged(index: Int, seatInfo: TRTCLantaRenDef.UserInfo?) {
    }

    override fun onUserVolumeChanged(userId: String?, volume: Int) {
    }

    override fun onSeatUserChanged(index: Int, seatInfo: TRTCLantaRenDef.UserInfo?) {
    }

    /**
     * With true, tapping a seat opens the anchor options. With false, tapping another user's seat
     * opens the gift panel for that seat alone (own seat and empty indexes are ignored), and the
     * action listener opens the wait dialog. The true branch does not replace an action listener
     * set earlier.
     */
    private fun setUserClickListeners(isMikeBeen: Boolean) {
        if (isMikeBeen) {
            userAdapter.setViewClickListener(this::showAnchorOptions)
        } else {
            userAdapter.setViewClickListener { _, index ->
                val seat = userAdapter.getItem(index) ?: return@setViewClickListener
                val users: List<TRTCLantaRenDef.SeatInfo> = listOf(seat)
                if (AppSession.getUidString() == users[0].uid) return@setViewClickListener
                sendGift(users)
            }
            userAdapter.setActionListener {
                showWaitMikeDialog()
            }
        }

    }

    /**
     * Installs the non-host seat listeners as well; tapping a message opens that sender's profile.
     */
    private fun setMsgClickListener() {
        setUserClickListeners(false)
        msgAdapter.setMsgClickListener {
            showUserInfo(it.uid)
        }
    }

    /**
     * Always hands the adapter eight slots, with blank SeatInfo where the list has no entry. For
     * example, three seats fill indexes 0–2 and leave 3–7 blank. The list must hold at most eight
     * entries, because a ninth indexes past data and throws.
     */
    private fun refreshSeats(list: List<TRTCLantaRenDef.SeatInfo>?) {
        val data: MutableList<TRTCLantaRenDef.SeatInfo> = ArrayList(8)
        for (i in 0..7) {
            data.add(TRTCLantaRenDef.SeatInfo())
        }
        list?.forEachIndexed { index, seatInfo ->
            data[index] = seatInfo
        }
        userAdapter.setNewData(data)
    }

    /**
     * A null cmd becomes "" and lands in the empty else branch. An apply-mike invitation reloads
     * the wait list only when the current uid is among the invitees. AnchorChange reloads the open
     * room, which is what sendGift triggers on other clients.
     */
    override fun onRecvInvitation(inviteId: String?, sender: String?, inviteList: MutableList<String>, cmd: String?, content: String?) {
        Log.d("test1111", "onReceiveNewInvitation: $cmd  $content $sender $inviteList")
        when (cmd ?: "") {
            InvitationType.ApplyMike.type -> {
                if (inviteList.contains(AppSession.getUidString())) {
                    viewModel.loadWaitList()
                }
            }
            InvitationType.CloseMike.type -> {
                viewModel.stopPkCountdown()
            }
            InvitationType.OpenMike.type -> {
                viewModel.startPkCountdown()
            }
            InvitationType.AnchorChange.type -> {
                viewModel.loadOpenRoom()
            }
            else -> {
            }
        }
    }


    /**
     * Serializes gift_type 6 and second_id 1 to JSON, wraps it in a Ref.ObjectRef and runs
     * LoadGiftListTask on the IO dispatcher. Until giftList is set, sendGift refuses to open a
     * panel.
     */
    fun loadGiftList() {
        val params: MutableMap<String, Any> = HashMap()
        params["gift_type"] = 6
        params["second_id"] = 1
        val requestBody = Ref.ObjectRef<String>()
        requestBody.element = JsonUtils.toJson(params)
        //开启读取礼物列表的协程
        CoroutineScope(Dispatchers.IO).launch {
            LoadGiftListTask(this@LantaRenActivity, requestBody).run()
        }
    }

    /**
     * The pulse lasts 30 ms at amplitude 20 on API 26+, and 50 ms on older releases. A null seat
     * stops after the vibration.
     */
    fun showAnchorOptions(view: View, position: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // API 26 及以上使用 createOneShot 方法
            vibrator.vibrate(VibrationEffect.createOneShot(30, 20))

        } else {

            // API 26 以下使用过时的 vibrate 方法，传入毫秒数

            vibrator.vibrate(50)

        }


        val seat = userAdapter.getItem(position)
        if (seat != null) {
            anchorOptionsPop.showAtAnchorView(
                view,
                2,
                0,
                0,
                SizeUtils.dpToPxByDensity(this, -25f)
            )
            // The listeners are rebound on every show so that they capture this seat and not one
            // from an earlier show. A seat with status 0 labels the mic button to open the mic;
            // any other status labels it to close.
            val itemView = anchorOptionsPop.contentView
            if (seat.status == 0) {
                itemView.findViewById<MaterialButton>(R.id.btn_mike).text = "开麦"
            } else {
                itemView.findViewById<MaterialButton>(R.id.btn_mike).text = "关麦"
            }
            itemView.findViewById<MaterialButton>(R.id.btn_info).setOnClickListener {
                showUserInfo(seat.uid)
                anchorOptionsPop.dismiss()
            }
            itemView.findViewById<MaterialButton>(R.id.btn_gift).setOnClickListener {
                val list: List<TRTCLantaRenDef.SeatInfo> = listOf(seat)
                sendGift(list)
                anchorOptionsPop.dismiss()
            }
            itemView.findViewById<MaterialButton>(R.id.btn_mike).setOnClickListener(
                SeatInfoClickListener(this, seat)
            )
            itemView.findViewById<MaterialButton>(R.id.btn_deny).setOnClickListener(
                KickSeatClickListener(this, seat)
            )
            itemView.findViewById<MaterialButton>(FruitR.id.btn_cancel).setOnClickListener {
                anchorOptionsPop.dismiss()
            }
        }
    }

    /**
     * Back never finishes directly; showLeaveDialog picks the exit path from the seat status.
     */
    override fun onBackPressed() {
        showLeaveDialog()
    }

    /**
     * Both RoomManager listeners are cleared before super.onDestroy so that no room callback
     * reaches this activity afterwards.
     */
    override fun onDestroy() {
        RoomManager.setLantaRenListener(null)
        RoomManager.setCallbackListener(null)
        super.onDestroy()
        giftSendJob?.registerBus()
    }

    /**
     * onSeatListChanged calls this each time a non-waiting viewer has no seat. The mikeGranted
     * flag is what stops repeated attempts.
     */
    private fun startAutoApplyMike() {
        if (mikeGranted) return
        CoroutineScope(Dispatchers.Main).launch {
            RoomStartCoroutine(this@LantaRenActivity).execute()
        }
    }

    /**
     * For the host this runs on every seat-list change. It sets ConnectRequestStatus, stops audio,
     * installs the seat listeners that open anchor options, and reloads the wait list.
     */
    private fun onMikeGranted() {
        viewModel.seatStatus.value = SeatStatus.ConnectRequestStatus()
        RoomManager.pause()
        RoomManager.stopAudio()
        setUserClickListeners(true)
        viewModel.loadWaitList()
    }

    /**
     * Reverses onMikeGranted: back to RequestMicStatus, audio started and resumed, and the viewer
     * seat listeners reinstalled.
     */
    private fun onMikeRevoked() {
        viewModel.seatStatus.value = SeatStatus.RequestMicStatus()
        RoomManager.startAudio()
        RoomManager.resume()
        setUserClickListeners(false)
    }


    // ---- for the room's action classes (InitRoomAction, RoomStartCoroutine, ...)

    fun callSetMsgClickListener() = setMsgClickListener()

    fun callAddNoticeHeader() = addNoticeHeader()

    fun callShowNoticePop() = showNoticePop()

    /**
     * These hand out the lazy popups and the binding; the first call is the one that creates the
     * popup.
     */
    fun peekNoticePop(): EasyPopup = noticePop

    fun peekInvitedEnterPop(): EasyPopup = invitedEnterPop

    fun peekUpMikeTipsPop(): EasyPopup = upMikeTipsPop

    fun peekBinding(): ActivityLantaRenBinding = binding

    fun setMikeGranted(granted: Boolean) {
        mikeGranted = granted
    }

    /**
     * Static-style entry points that take the activity. They let helper classes call private
     * members such as onMikeGranted and read or replace giftList.
     */
    companion object {
        fun callOnMikeGranted(activity: LantaRenActivity) = activity.onMikeGranted()

        fun callOnMikeRevoked(activity: LantaRenActivity) = activity.onMikeRevoked()

        fun peekAnchorOptionsPop(activity: LantaRenActivity): EasyPopup = activity.anchorOptionsPop

        fun setGiftList(activity: LantaRenActivity, list: List<GiftListBean.ResBean.GiftBean>?) {
            activity.giftList = list
        }

        fun peekGiftList(activity: LantaRenActivity): List<GiftListBean.ResBean.GiftBean>? = activity.giftList
    }

    /**
     * Bound as the layout's click handler. As an inner class it shares the activity's view model,
     * dialogs and gift logic.
     */
    inner class RoomActions {
        val activity: LantaRenActivity
            get() = this@LantaRenActivity

        fun leaveRoom() {
            showLeaveDialog()
        }

        /**
         * The loading dialog is shown first; DismissDialogAction receives this instance when
         * followHost is called.
         */
        fun requestMicPermission() {
            showLoadingDialog(this@LantaRenActivity)
            viewModel.followHost(FollowSuccessAction, LogMessageAction, DismissDialogAction(this))
        }

        fun shareRoom() {
            InvitationDialog(RoomManager.getRoomId()).showIfHidden()
        }

        /**
         * Request or waiting status opens the wait dialog, and an open or closed mic opens the mic
         * dialog. ConnectRequestStatus (host) or a null status opens nothing.
         */
        fun showMikeOrWait() {
            val status = viewModel.seatStatus.value
            if (status is SeatStatus.RequestMicStatus || status is SeatStatus.WaitingStatus) {
                LantaRenWaitMikeDialog().show(this@LantaRenActivity.supportFragmentManager, "")
            } else if (status is SeatStatus.MicOpenStatus || status is SeatStatus.MicClosedStatus) {
                LantaRenMikeDialog().show(this@LantaRenActivity.supportFragmentManager, "")
            }
        }

        fun openHostPermission() {
            showOpenHostDialog()
        }

        /**
         * Passes the room id as JSON such as {"roomId":"<id>"} under "extras.params" in the bundle
         * from getKingRankingBundle.
         */
        fun openRoomWebPage() {
            val json = JsonUtils.toJson(mapOf("roomId" to RoomManager.getRoomId()))
            val bundle = AppSession.getKingRankingBundle()
            bundle.putString("extras.params", json)
            jumpActivity(
                CommonLocalWebviewAct::class.java,
                bundle
            )
        }

        fun showMikeManage() {
            MikeManageDialog().show(this@LantaRenActivity.supportFragmentManager, "")
        }

        fun showRoomSetting() {
            LantaRenSettingDialog().show(
                this@LantaRenActivity.supportFragmentManager,
                ""
            )
        }
        fun showHostProfile() {
            showUserInfo(viewModel.roomInfo.value?.host_uid)

        }
        fun showRoomEditDialog() {
            val mikeDialog = LantaRenEditDialog()
            mikeDialog.setOnSendListener(SendMessageAction(this))
            mikeDialog.show(
                this@LantaRenActivity.supportFragmentManager,
                ""
            )
        }

        fun showNotice() {
            showNoticePop()
        }

        /**
         * The host is first removed from the seat list, then re-added at index 0 from roomInfo
         * unless host_uid is "0". Finally the current user is dropped. For example, seats [H, A,
         * me] with host H give [H, A]. A missing wealth level defaults to 1.
         */
        fun sendGiftToAllSeats() {
            val users = mutableListOf<TRTCLantaRenDef.SeatInfo>()
            // the seats but the host's (the seat list holds the host too), so each is given once
            users.addAll(viewModel.seatList.value?.filter { it.uid != viewModel.roomInfo.value?.host_uid } ?: emptyList())
            if (viewModel.roomInfo.value?.host_uid != "0") {
                val hostInfo = TRTCLantaRenDef.SeatInfo()
                hostInfo.avatar = viewModel.roomInfo.value?.host_avatar
                hostInfo.uid = viewModel.roomInfo.value?.host_uid
                hostInfo.nickname = viewModel.roomInfo.value?.host_nickname
                hostInfo.wealth_level = viewModel.roomInfo.value?.host_wealth_level ?: 1
                users.add(0, hostInfo)
            }
            val filterUsers = ArrayList<TRTCLantaRenDef.SeatInfo>()
            for (user in users) {
                if (user.uid != AppSession.getUidString()) {
                    filterUsers.add(user)
                }
            }

            sendGift(filterUsers)
        }


        fun showHostLeaveConfirm() {
            val dialog = CommonDialog(this@LantaRenActivity).apply {
                setTitleText("确定离开主持位")
                setContentText("确定离开主持位置，不再主持了嘛？")
                setOnConfirmClick(StepDownHostAction(this@RoomActions))
            }
            dialog.show()
        }

        /**
         * A null has_host counts as false and opens the open-host dialog.
         */
        fun showHostOptions() {
            if (viewModel.roomInfo.value?.has_host == true) {
                ConfirmDialog(this@LantaRenActivity).apply {
                    setOnConfirmListener(TakeHostSeatAction(this@RoomActions))
                }.show()

            } else {
                showOpenHostDialog()
            }
        }

    }

    /**
     * Same check as the first branch of showMikeOrWait, for the seat grid's action listener. Any
     * other status does nothing.
     */
    fun showWaitMikeDialog() {
        val status = viewModel.seatStatus.value
        if (status is SeatStatus.RequestMicStatus || status is SeatStatus.WaitingStatus) {
            LantaRenWaitMikeDialog().show(this@LantaRenActivity.supportFragmentManager, "")
        }
    }

    /**
     * Picks the first level config whose level matches. If the config list has not loaded yet or
     * has no match, no animation plays.
     */
    fun showLevelAnimation(level: Int) {
        var levelConfig = viewModel.configList?.leve_list?.firstOrNull { it.level == level }
        if (levelConfig != null) {
            GiftAnimLoader.getInstance().loadGiftAnimation(binding.lottieAnimationView, levelConfig.car_name, levelConfig.car_animation)
        }
    }

    private fun showOpenHostDialog() {
        val dialog = CommonDialog(this).apply {
            setContentText("开通主持人权限，需联系客服小安进行开通，点击联系小安")
            setConfirmButtonText("联系小安")
            setOnConfirmClick(LoadCustomerServiceAction)
        }
        dialog.show()
    }

    /**
     * The view model comes from Koin's getViewModel.
     */
    override fun createViewModel(): LantaRenViewModel {
        return getViewModel()
    }

    /**
     * Tapping your own uid does nothing. The follow result is written into followState only when
     * the profile belongs to the host.
     */
    fun showUserInfo(uid: String?) {

        if (AppSession.getUidString() == uid) {
            return
        }
        val dialog = UserInteractionDialog(uid)
        dialog.setChatListener(ShowNicknameDialogCallback(this))
        if (uid == viewModel.roomInfo.value?.host_uid) {
            dialog.setFollowListener(object : ModelCallback2<Boolean> {
                override fun onResult(followed: Boolean?) {
                    viewModel.followState.value = followed
                }

            })
        }
    }

    /**
     * Three exits by seat status. ConnectRequestStatus (host) confirms through ExitRoomAction, and
     * RequestMicStatus simply finishes. Any other status (waiting, mic open or closed, or null)
     * goes through CloseRoomAction.
     */
    private fun showLeaveDialog() {
        val dialog = CommonDialog(this)
        val status = viewModel.seatStatus.value
        if (status is SeatStatus.ConnectRequestStatus) {
            dialog.setTitleText("确定离开主持位")
            dialog.setContentText("确定离开主持位置，不再主持了嘛？")
            dialog.setOnConfirmClick(ExitRoomAction(this))
        } else if (status is SeatStatus.RequestMicStatus) {
            dialog.setTitleText("退出聊天室")
            dialog.setContentText("退出聊天室将不再收听该直播，是否确认退出！")
            dialog.setConfirmButtonText("退出")
            dialog.setOnConfirmClick {
                finish()
            }
        } else {
            dialog.setTitleText("退出聊天室")
            dialog.setContentText("退出聊天室将自动下麦，是否确定退出")
            dialog.setConfirmButtonText("退出")
            dialog.setOnConfirmClick(CloseRoomAction(this))
        }
        dialog.show()
    }

    /**
     * A running refresh job is cancelled first. The popup is shown only if not already visible,
     * its click target and name are replaced with this invite's, and then a new
     * DelayedRefreshCoroutine job is started.
     */
    fun showInvitedEnterPop(mikeBean: LantaRenInviteMsgBean) {
        if (invitedEnterJob?.isActive == true) {
            invitedEnterJob?.cancel()
        }
        if (!invitedEnterPop.isShowing()) {
            invitedEnterPop.showAsDropDown(binding.cvRoomInfo, 0, SizeUtils.dpToPxByDensity(this, 10f))
        }
        val itemView = invitedEnterPop.contentView
        itemView.setOnClickListener(InviteClickListener(mikeBean))
        itemView.findViewById<TextView>(R.id.name).text = mikeBean.nickname
        invitedEnterJob = CoroutineScope(Dispatchers.Main).launch {
            DelayedRefreshCoroutine(this@LantaRenActivity).execute()
        }
    }

    override fun onUserLeaveSeat(userId: String?) {
        // Mirrors onUserExitRoom: only the first seat with this uid is marked offline.
        userAdapter.data.forEachIndexed { index, seatInfo ->
            if (seatInfo.uid == userId) {
                userAdapter.getItem(index)?.online = 0
                userAdapter.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * getString formats the care value into the notice resource, and a null care is formatted as
     * the text "null". Each call adds another header.
     */
    private fun addNoticeHeader() {
        val header = View.inflate(this, R.layout.item_room_voice_notice, null)
        header.findViewById<TextView>(R.id.notice).text = Html.fromHtml(
            getString(
                R.string.voice_room_notice,
                viewModel.roomInfo.value?.care
            )
        )
        msgAdapter.addHeaderView(header)
    }

    /**
     * Group info arrives asynchronously, so the popup shows at once and its text and member count
     * fill in later; an error leaves them unchanged. The edit icon is hidden when the config
     * forbids editing, and otherwise shown only in host status.
     */
    private fun showNoticePop() {
        RoomManager.fetchGroupInfo({
            noticePop.contentView.findViewById<TextView>(FruitR.id.tv_content).text = it?.notification
            viewModel.groupMemberCount.value = it?.memberCount?.toLong()
        }, {
        })
        val mIvEdit = noticePop.contentView.findViewById<ImageView>(R.id.iv_edit)
        val config = AppSession.getDictRes().fruitConfig
        if (!config.isEditChatRoomNotice) {
            mIvEdit.setVisibility(View.GONE)
        } else {
            mIvEdit.setOnClickListener {
                EditRoomInfoDialog().show(this@LantaRenActivity.supportFragmentManager, "")
                noticePop.dismiss()
            }
            if (viewModel.seatStatus.value is SeatStatus.ConnectRequestStatus) {
                mIvEdit.setVisibility(View.VISIBLE)
            } else {
                mIvEdit.setVisibility(View.GONE)
            }
        }
        // The x offset is 15% of the screen width divided by 4, so a 1080 px width gives 40 px
        // (162 / 4 = 40.5, truncated). The y offset is 30 px.
        noticePop.showAsDropDown(
            binding.cvRoomInfo,
            (resources.displayMetrics.widthPixels * 0.15 / 4).toInt(),
            30
        )
    }

    /**
     * An empty recipient list or an unloaded gift list each shows a toast and returns. Otherwise a
     * new GiftPanel replaces giftSendJob. After a send, the code posts UpUserEvenBus and reloads
     * the open room. If the host was a recipient, it reloads again and sends an AnchorChange
     * invitation naming the current user.
     */
    fun sendGift(users: List<TRTCLantaRenDef.SeatInfo>) {
        if (users.isEmpty()) {
            ToastUtils2.showShort("没有可送礼的人,请勿重复点击")
            return
        }
        if (giftList.isNullOrEmpty()) {
            ToastUtils2.showShort("礼物列表数据正在加载中,请稍后重试")
            return
        }
        giftSendJob = GiftPanel(RoomManager.getRoomId(), users, giftList!!)
        giftSendJob?.showGiftDialog()
        giftSendJob?.setSendCallback(object : ModelCallback2<GiftSendParams> {
            override fun onResult(value: GiftSendParams?) {
                EventBus.getDefault().post(UpUserEvenBus())
                viewModel.loadOpenRoom()
                val invited = value!!.getUidList()
                if (invited.contains(viewModel.roomInfo.value?.host_uid)) {
                    viewModel.loadOpenRoom()
                    RoomManager.sendInvitation(
                        listOf(AppSession.getUidString()),
                        InvitationType.AnchorChange
                    )
                }
            }
        })
    }

}
