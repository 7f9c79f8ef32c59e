/*
 * Drives a voice room's seat flow against the server. Each action builds a params map keyed by the
 * current room id and sends it through the lazily built API service inside launchTryDefault. On
 * success it refreshes lists, pushes state into RoomManager or LiveData, and sends a RoomManager
 * invitation so other members react. Callers pass optional success, fail and complete callbacks,
 * and complete runs after either branch. Opening a mike starts one shared countdown job that
 * closes that user's mike once pkTime seconds pass, and closing a mike cancels it.
 */
package com.draravia.fruit.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.account.GiftAnimLoader
import api.AppApiService
import api.AppConfig
import com.draravia.corelib.BaseViewModel
import com.draravia.fruit.bean.AnimBean
import com.draravia.fruit.bean.ConfigListBean
import com.draravia.fruit.bean.InvitationUserBean
import com.draravia.fruit.bean.OpenRoomBean
import com.draravia.fruit.bean.LantaRenPlayerBean
import com.draravia.fruit.lantaren.InvitationType
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.CacheConfig
import lantaren.RoomManager
import lantaren.SeatStatus
import app.ui.AppSession

/**
 * Holds the room's observable state; each LiveData below is created lazily on first access and
 * starts from the default value shown.
 */
class LantaRenViewModel : BaseViewModel() {

    /**
     * 语音房接口的调用实例
     */
    private val apiService: AppApiService by lazy {
        // Built on first use from CacheConfig.factory with AppConfig.URL as the base, and reused
        // for every request in this view model.
        CacheConfig.factory.createService(AppApiService::class.java, AppConfig.URL)
    }


    /**
     * 当前房间的基础信息
     */
    val roomInfo: MutableLiveData<OpenRoomBean> by lazy { MutableLiveData() }
    /**
     * Filled only by a successful loadConfigList and stays null until then.
     */
    var configList: ConfigListBean? = null
    /**
     * Starts as RequestMicStatus; rebindHostWithPush reads it to choose which exit request to send
     * first.
     */
    val seatStatus: MutableLiveData<SeatStatus> by lazy {
        MutableLiveData(
            SeatStatus.RequestMicStatus()
        )
    }
    /**
     * Waiting list, replaced as a whole by each successful loadWaitList.
     */
    val playerList: MutableLiveData<LantaRenPlayerBean> by lazy {
        MutableLiveData(
            LantaRenPlayerBean(ArrayList())
        )
    }
    /**
     * Starts empty; loadLivePlayList hands seat data to RoomManager.setSeatList rather than
     * writing this value.
     */
    val seatList: MutableLiveData<List<TRTCLantaRenDef.SeatInfo>> by lazy {
        MutableLiveData(
            ArrayList()
        )
    }

    /** 上麦倒计时的总秒数 (默认为 30秒) */
    val pkTime: MutableLiveData<Int> by lazy {
        // Overwritten by RoomManager.fetchPkTime after a successful join, and reread on every
        // countdown tick so a change takes effect mid-count.
        MutableLiveData(
            30
        )
    }

    /** 是否已关注房主 */
    val followState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /** 当前上麦倒计时剩余秒数 */
    val pkCountdown: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    val durationLive: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    /** 邀请列表人数 */
    val inviteCount: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    /** 房间人数（进出房间时由房间回调更新） */
    val memberCount: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    /** 房间群成员数（群资料与成员进出更新） */
    val groupMemberCount: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    /** 上麦倒计时的协程 Job */
    private var countdownJob: Job? = null


    // =========================================================================
    // 麦位管理 API (上下麦 / 允许 / 拒绝)
    // =========================================================================

    /**
     * 让指定用户上麦，成功后开始倒计时
     */
    fun openMikeUser(uid: String, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        // The room id is read when the method is called, before the request is launched, so a
        // later room change does not alter this request.
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId(),
            "player_uid" to uid
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.openMike(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                // The order on success is: the caller's success callback, a seat reload, the
                // OpenMike notice to that user, and then the countdown. Starting the countdown
                // cancels any countdown still running for another user without closing that user's
                // mike.
                loadLivePlayList()
                RoomManager.sendInvitation(listOf(uid), InvitationType.OpenMike)
                // 倒计时结束后自动下麦
                startPkCountdown(uid)
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            // Runs after the success or the fail branch, so callers can clear loading UI in one
            // place.
            complete?.invoke()
        }
    }

    /**
     * 让指定用户下麦并停止倒计时
     */
    fun closeMikeUser(uid: String, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId(),
            "player_uid" to uid
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.closeMike(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                loadLivePlayList()
                RoomManager.sendInvitation(listOf(uid), InvitationType.CloseMike)
                // When the countdown itself triggers this close, the countdown has already been
                // stopped, and this second stop only sets pkCountdown to 0 again.
                stopPkCountdown()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 关注房主
     */
    fun followHost(success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "t_uid" to (roomInfo.value?.host_uid ?: "")
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.addFollow(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                followState.value = true
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 拒绝指定用户上麦
     */
    fun denyPlayUser(uid: String, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId(),
            "player_uid" to uid
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.denyPlay(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                // Deny and allow only refresh the seat list; unlike opening or closing a mike,
                // they send no invitation.
                loadLivePlayList()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 允许指定用户上麦
     */
    fun allowPlayer(uid: String, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId(),
            "player_uid" to uid
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.allowPlay(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                loadLivePlayList()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }


    // =========================================================================
    // 基础配置 / 列表拉取 API
    // =========================================================================

    /**
     * 获取配置列表，并把各等级的座驾动画交给动画加载器
     */
    fun loadConfigList() {
        launchTryDefault {
            val resp = apiService.getConfigList()
            if (resp.isSuccess) {
                configList = resp.res

                // Each level entry becomes an AnimBean of its car name and animation; the list is
                // null when configList or leve_list is null.
                val animList = configList?.leve_list?.map { item ->
                    AnimBean(item.car_name, item.car_animation)
                }
                // The batch download is moved to the IO dispatcher, so it does not run on the
                // dispatcher that launched the request.
                withContext(Dispatchers.IO) {
                    GiftAnimLoader.getInstance().downloadAll(animList)
                }
            }
        }
    }

    /**
     * 拉取当前房间的邀请列表人数
     */
    fun loadInviteList() {
        val params = hashMapOf<String, Any>(
            "room_id" to RoomManager.getRoomId(),
            "online" to 0
        )
        launchTryDefault {
            val resp = apiService.getInviteUserList(mapToRequestBody(params))
            Log.d("test1111", "getInviteList: $resp")
            if (resp.isSuccess) {
                // The cast requires res to be an InvitationUserBean.ResBean; any other type throws
                // a ClassCastException inside the launched block.
                inviteCount.value = (resp.res as InvitationUserBean.ResBean).getList().size.toLong()
            }
        }
    }

    /**
     * 拉取排麦列表
     */
    fun loadWaitList() {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.getWaitList(reqBody)
            if (resp.isSuccess) {
                playerList.value = resp.res
            }
        }
    }

    /**
     * 加入排麦，并通知房主
     */
    fun joinWaitRoom(success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.joinWait(reqBody)
            if (resp.isSuccess) {
                // Notifies the host with ApplyMike after joining; if roomInfo is not loaded, the
                // target uid is empty.
                RoomManager.sendInvitation(listOf(roomInfo.value?.host_uid ?: ""), InvitationType.ApplyMike)
                success?.invoke()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 退出排麦，刷新排麦列表并通知房主
     */
    fun exitWaitAndApply(success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.exitWait(reqBody)
            if (resp.isSuccess) {
                // The waiting list is reloaded before the host is notified, and the same ApplyMike
                // type is sent as when joining.
                loadWaitList()
                RoomManager.sendInvitation(listOf(roomInfo.value?.host_uid ?: ""), InvitationType.ApplyMike)
                success?.invoke()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 自己下麦
     */
    fun exitPlayRoom(success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.exitPlay(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
                loadLivePlayList()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 拉取麦上用户列表并交给房间管理
     */
    fun loadLivePlayList() {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.getLivePlayList(reqBody)
            if (resp.isSuccess) {
                // Seat data goes to RoomManager; the cast requires res to be a LantaRenPlayerBean.
                RoomManager.setSeatList((resp.res as LantaRenPlayerBean).list)
            }
        }
    }

    /**
     * 重新加载当前房间信息
     */
    fun loadOpenRoom() {
        launchTryDefault {
            val resp = apiService.getOpenRoom()
            if (resp.isSuccess) {
                // RoomManager is updated before the LiveData, so observers that read RoomManager
                // see the new room.
                RoomManager.setRoomInfo(resp.res as OpenRoomBean)
                roomInfo.value = resp.res
            }
        }
    }

    // =========================================================================
    // 进房
    // =========================================================================

    /**
     * 加载房间信息后进入房间，进房结果码为 0 时视为成功
     */
    fun loadRoomInfo(success: (() -> Unit)? = null, fail: (() -> Unit)? = null) {
        launchTryDefault {
            // The loading view is set to state 1 before the request; only a join result of 0 moves
            // it to state 2.
            viewState.value = BaseViewModel.LoadingViewConfig(1)
            val resp = apiService.getOpenRoom()
            if (resp.isSuccess) {
                val rBean = resp.res as OpenRoomBean
                RoomManager.setRoomInfo(rBean)
                roomInfo.value = rBean
                // Only an if_follow of 1 counts as followed; any other value sets followState to
                // false.
                followState.value = rBean.if_follow == 1

                // The join runs only after room info is stored, and pkTime is fetched only once
                // the join reports error code 0.
                RoomManager.joinRoom(rBean.room_id) { errorCode, _ ->
                    if (errorCode == 0) {
                        viewState.value = BaseViewModel.LoadingViewConfig(2)
                        // the PK time the host saved for the room (DialogPKSetting)
                        RoomManager.fetchPkTime { pkTime.value = it }
                        success?.invoke()
                    } else {
                        fail?.invoke()
                    }
                }
            } else {
                fail?.invoke()
            }
        }
    }

    /**
     * 先按当前麦位状态退出排麦或下麦，再换绑主持人
     */
    fun rebindHostWithPush(isPush: Boolean, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        // Waiting users leave the queue, and users with an open or closed mic leave the seat; any
        // other status sends nothing. These exits launch their own requests, and the rebind
        // request below does not wait for them.
        val status = seatStatus.value
        if (status is SeatStatus.WaitingStatus) {
            exitWaitAndApply()
        } else if (status is SeatStatus.MicOpenStatus || status is SeatStatus.MicClosedStatus) {
            exitPlayRoom()
        }
        val params = hashMapOf<String, Any>(
            "room_id" to RoomManager.getRoomId(),
            "is_push" to if (isPush) 1 else 0
        )
        launchTryDefault {
            val resp = apiService.rebindHost(mapToRequestBody(params))
            if (resp.isSuccess) {
                success?.invoke()
                // AnchorChange is addressed to the current user's own uid, then loadOpenRoom
                // refreshes roomInfo and RoomManager.
                RoomManager.sendInvitation(listOf(AppSession.getUidString()), InvitationType.AnchorChange)
                loadOpenRoom() // 刷新最新状态
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 解绑主持人并通知
     */
    fun unbindHostAndNotify(success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any>(
            "room_id" to RoomManager.getRoomId()
        )
        launchTryDefault {
            val resp = apiService.unbindHost(mapToRequestBody(params))
            if (resp.isSuccess) {
                success?.invoke()
                RoomManager.sendInvitation(listOf(AppSession.getUidString()), InvitationType.AnchorChange)
                loadOpenRoom() // 刷新最新房主身份
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }

    /**
     * 发送房间文本消息
     */
    fun sendText(text: String, success: (() -> Unit)? = null, fail: ((Int, String) -> Unit)? = null, complete: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any?>(
            "room_id" to RoomManager.getRoomId(),
            "content" to text,
            "second_msg_type" to 1
        )
        launchTryDefault {
            val reqBody = buildJsonBody(JsonUtils.toJson(params))
            val resp = apiService.sendLiveKingMsg(reqBody)
            if (resp.isSuccess) {
                success?.invoke()
            } else {
                fail?.invoke(resp.code, resp.msg)
            }
            complete?.invoke()
        }
    }


    // =========================================================================
    // 上麦倒计时
    // =========================================================================

    /**
     * 开始上麦倒计时，每秒减一；到时后停止计时，并让该用户下麦。
     */
    fun startPkCountdown(userId: String? = null) {
        // Runs on the main dispatcher because the LiveData value setter must be called on the main
        // thread. The loop runs until the current pkTime is reached; the starting pkTime defaults
        // to 30 when it is null, and a start of zero or less runs no ticks, so nobody is closed
        // automatically.
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            pkCountdown.value = pkTime.value
            // Worked example with pkTime 30: pkCountdown shows 30, then 29 after the first second,
            // and 1 after 29 seconds. On the 30th tick, i reaches 30, the count drops to 0 and
            // closeMikeUser runs. If pkTime drops to 10 while i is 15, the next tick (i = 16) ends
            // the countdown at once.
            val count = pkTime.value ?: 30
            var i = 0
            // count never changes, so the loop ends only through cancellation. stopPkCountdown
            // cancels this very job, and the next withContext/delay throws a cancellation that
            // exits the loop.
            while (count > 0) {
                i++
                withContext(Dispatchers.IO) { delay(1000) }
                // 每次重新读取 pkTime，以便中途修改生效
                if (i >= (pkTime.value ?: 30)) {
                    stopPkCountdown()
                    userId?.let { closeMikeUser(it) }
                } else {
                    // Decrements by one per tick; if pkCountdown was set to null from a null
                    // pkTime, it stays null.
                    pkCountdown.value = pkCountdown.value?.minus(1)
                }
            }
        }
    }

    /**
     * 停止上麦倒计时
     */
    fun stopPkCountdown() {
        // Cancels only a running job, but always resets the displayed count to 0, even when no
        // countdown is active.
        countdownJob?.takeIf { it.isActive }?.cancel()
        pkCountdown.value = 0
    }
}
