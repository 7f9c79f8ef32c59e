package app.valnetro

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.PKInviteBean
import com.draravia.fruit.eventbus.RechargeEventBus
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus
import com.draravia.ydd.R
import com.draravia.ydd.activity.game.bean.CreateIsVoiceBean
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils
import api.AppApiService
import api.AppConfig
import app.account.UserInfoLoader
import app.activity.ActivityStackManager
import app.dialog2.RechargeDialog
import app.json.JsonUtils
import app.network.ApiService
import app.network.CacheConfig
import app.ui.AppSession
import toast.ToastUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.setOnClickDelay
import network.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

/**
 * PK 邀请弹窗
 */
class PkInviteDialog(
    context: Context?,
    private val secondMsgType: Int,
    val pkInviteBean: PKInviteBean
) : BaseDialog<PkInviteDialog>(context) {

    var listener: Listener? = null

    private val api: AppApiService by lazy {
        CacheConfig.createService(AppApiService::class.java, AppConfig.URL)
    }

    // ---------- 生命周期 ----------
    override fun onCreateView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pk_invitation_new, null)
        // Back and outside taps cannot close the dialog, so it ends only through accept, refuse or
        // an event.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Registration is paired with the unregister in dismiss. The guard keeps a second
        // onCreateView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        view.findViewById<RadiusTextView>(R.id.pk_invitation_new_accept)
            .setOnClickDelay(1500) { handleSecondType() }
        view.findViewById<RadiusTextView>(R.id.pk_invitation_new_refuse)
            .setOnClickDelay(1500) { refuseInvite() }

        // The dialog takes 85% of the screen width.
        widthScale(0.85f)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        ImageLoader2.loadImage(findViewById<ImageView>(R.id.pk_invitation_new_avater), pkInviteBean.avatar,
            R.drawable.head_portrait, R.drawable.head_portrait, -1)
        findViewById<TextView>(R.id.pk_invitation_new_nickname).setText(pkInviteBean.nickname)
        ImageLoader2.loadImage(findViewById<ImageView>(R.id.pk_invitation_new_game_icon), pkInviteBean.logo,
            R.drawable.head_portrait, R.drawable.head_portrait, -1)
        NobleStatusUtils.setImageNobleIcon(
            findViewById<ImageView>(R.id.pk_invitation_new_grade),
            pkInviteBean.vip_level
        )
        findViewById<TextView>(R.id.pk_invitation_new_game_title).setText(pkInviteBean.text)
        findViewById<TextView>(R.id.pk_invitation_new_game_silver_coin)
            .setText("需:" + pkInviteBean.ticket.toString() + "银币")
        // Game type 3 counts questions, all others rounds; win_target 5 shows "5题" or "5局".
        if (pkInviteBean.game_type == 3) {
            findViewById<TextView>(R.id.pk_invitation_new_game_silver_num)
                .setText(pkInviteBean.win_target.toString() + "题")
        } else {
            findViewById<TextView>(R.id.pk_invitation_new_game_silver_num)
                .setText(pkInviteBean.win_target.toString() + "局")
        }
        // Only gender 2 gets the female icon; every other value, 0 included, shows the male one.
        if (pkInviteBean.gender == 2) {
            findViewById<ImageView>(R.id.pk_invitation_new_gender).setImageResource(R.mipmap.icon_game_female)
        } else {
            findViewById<ImageView>(R.id.pk_invitation_new_gender).setImageResource(R.mipmap.icon_game_male)
        }
    }

    override fun dismiss() {
        // Unregisters first, so recharge or payment events arriving after close cannot restart the
        // join.
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    // ---------- 业务分支 ----------

    /**
     * 无语音卡时先发起请求, 成功后弹出充值窗
     * @return true 表示已处理 (调用方应 return)
     */
    private fun joinRoleWithRecharge(typeTitle: Int): Boolean {
        val u = AppSession.getUserInfo()
        if (u.getCommon().getVoice_card() > 0) return false
        val m = HashMap<String, Any>().apply { put("fleet_id", pkInviteBean.fleet_id) }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The match is locked by fleet_id before the recharge dialog opens. On failure or
                // exception only a toast shows and the invite dialog stays open.
                val res = api.lockPkMatch(ApiService.createJsonBody(JsonUtils.toJson(m)))
                if (res.isSuccess) {
                    RechargeDialog.showWithIndex(
                        ActivityStackManager.getInstance().getTopActivity(),
                        10, typeTitle
                    )
                } else ToastUtils2.show(res.msg)
            } catch (t: Throwable) { ToastUtils2.show("请求失败") }
        }
        // Returns true as soon as the lock request is launched, before its result is known.
        // Callers must stop there and not open the role dialog as well.
        return true
    }

    /** 根据 tmp_type (22 / 25) 发起对应的加入请求 */
    private fun joinByTmpType() {
        // Any tmp_type other than 22 or 25 sends nothing and leaves the dialog open.
        if (pkInviteBean.tmp_type == 22) {
            val m = HashMap<String, Any>().apply { put("play_site_id", pkInviteBean.play_site_id) }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val res = api.joinPkGame(ApiService.createJsonBody(JsonUtils.toJson(m)))
                    if (res.isSuccess) { listener?.onResult(true, pkInviteBean); dismiss() }
                    else if (res.code == 5005) showRoleDialog(1)
                    else { ToastUtils2.show(res.msg); dismiss() }
                } catch (t: Throwable) { ToastUtils2.show("网络请求失败"); dismiss() }
            }
        } else if (pkInviteBean.tmp_type == 25) {
            val m = HashMap<String, Any>().apply {
                put("fleet_id", pkInviteBean.fleet_id); put("password", "")
            }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // This endpoint takes the map through toRequestBody, not createJsonBody like
                    // the other calls.
                    val res = api.joinWinnerMatchRoom(m.toRequestBody())
                    if (res.isSuccess) { listener?.onResult(true, pkInviteBean); dismiss() }
                    else if (res.code == 5005) showRoleDialog(1)
                    else { ToastUtils2.show(res.msg); dismiss() }
                } catch (t: Throwable) { ToastUtils2.show("网络请求失败"); dismiss() }
            }
        }
    }

    /**
     * 根据 secondMsgType 走具体加入逻辑。
     *  900 → 按邀请方角色处理
     *  905 → 按 is_voice / 银币余额判断, 可能弹出角色弹窗
     */
    private fun handleSecondType() {
        when (secondMsgType) {
            900 -> handleFromRole()
            905 -> {
                // With is_voice 0 only the silver ticket matters. For ticket 50 and balance 30 the
                // insufficient dialog shows; a balance of 50 is enough, because the test is
                // strictly greater.
                if (pkInviteBean.is_voice == 0) {
                    if (pkInviteBean.ticket > 0) {
                        if (pkInviteBean.ticket > AppSession.getUserInfo().getCommon().getYin_blance()) {
                            PaySilverInsufficientDialog.show(getContext(), pkInviteBean.ticket,
                                object : PaySilverInsufficientDialog.Listener {
                                    override fun onRefuse() { listener?.onResult(false, pkInviteBean); dismiss() }
                                })
                        } else {
                            PaySilverDialog.show(getContext(), pkInviteBean.ticket,
                                object : PaySilverDialog.Listener {
                                    override fun onChoice(isConfirm: Boolean) {
                                        if (isConfirm) joinByTmpType()
                                        else { listener?.onResult(false, pkInviteBean); dismiss() }
                                    }
                                })
                        }
                    } else {
                        joinByTmpType()
                    }
                } else {
                    val m = HashMap<String, Any>().apply {
                        put("invite_uid", pkInviteBean.creator); put("fleet_id", pkInviteBean.fleet_id)
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val res = api.createIsVoice(ApiService.createJsonBody(JsonUtils.toJson(m)))
                            if (res.isSuccess) {
                                // The server's is_voice overrides the invite's own flag; 0 here
                                // joins without any voice card check.
                                if ((res.res as CreateIsVoiceBean).is_voice == 0) {
                                    joinByTmpType(); return@launch
                                }
                                // Maps the server role to a recharge sub-index and a role dialog
                                // type, e.g. role 1 gives recharge index 2 or dialog 3. Role 2
                                // uses the same pair as the from_daren branch, (1, 2).
                                when ((res.res as CreateIsVoiceBean).role) {
                                    1 -> if (!rechargeIfNoValneTro(2)) showRoleDialog(3)
                                    2 -> if (!rechargeIfNoValneTro(1)) showRoleDialog(2)
                                    3 -> if (!rechargeIfNoValneTro(3)) showRoleDialog(4)
                                    4 -> if (!rechargeIfNoValneTro(4)) showRoleDialog(6)
                                    else -> if (!rechargeIfNoValneTro(-1)) showRoleDialog(5)
                                }
                            } else ToastUtils2.show(res.msg)
                        } catch (t: Throwable) { ToastUtils2.show("请求失败") }
                    }
                }
            }
        }
    }

    /** 根据邀请方角色处理加入 */
    private fun handleFromRole() {
        // Order decides the role: from_daren wins over family owner, which wins over group right.
        // Group right counts only at value 2. isFromLeader uses the same three tests.
        when {
            pkInviteBean.from_daren == 1 -> {
                if (joinRoleWithRecharge(1)) return
                showRoleDialog(2)
            }
            pkInviteBean.from_family_owner == 1 -> {
                if (joinRoleWithRecharge(2)) return
                showRoleDialog(3)
            }
            pkInviteBean.from_group_right == 2 -> {
                if (joinRoleWithRecharge(3)) return
                showRoleDialog(4)
            }
            else -> joinByTmpType()
        }
    }

    private fun refuseInvite() {
        val m = HashMap<String, Any>().apply {
            put("fleet_id", pkInviteBean.fleet_id)
            put("play_site_id", pkInviteBean.play_site_id)
            put("match_id", pkInviteBean.match_id)
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val res = api.refuseMatchRoom(ApiService.createJsonBody(JsonUtils.toJson(m)))
                if (res.isSuccess) listener?.onResult(false, pkInviteBean)
                else TextUtils.isEmpty(res.msg).let {
                    if (it) ToastUtils2.show("网络请求失败") else ToastUtils2.show(res.msg)
                }
            } catch (t: Throwable) { ToastUtils2.show("网络请求失败") }
            finally { dismiss() }
        }
    }

    fun isFromLeader(): Boolean =
        pkInviteBean.from_daren == 1 ||
                pkInviteBean.from_family_owner == 1 ||
                pkInviteBean.from_group_right == 2

    fun isToLeader(): Boolean =
        pkInviteBean.to_daren == 1 ||
                pkInviteBean.to_family_owner == 1 ||
                pkInviteBean.to_group_right == 2

    /**
     * @return true 当前需要先充值 (已弹充值窗)
     */
    private fun rechargeIfNoValneTro(subType: Int): Boolean {
        // Unlike joinRoleWithRecharge, this sends no lock request before opening the recharge
        // dialog.
        if (AppSession.getUserInfo().getCommon().getVoice_card() > 0) return false
        RechargeDialog.showWithIndex(
            ActivityStackManager.getInstance().getTopActivity(),
            10, subType
        )
        return true
    }

    /** 弹出语音卡付费/角色弹窗 */
    private fun showRoleDialog(roleType: Int) {
        val dialog = PayValneTroDialog(getContext(), roleType, pkInviteBean)
        dialog.setListener(object : PayValneTroDialog.OnValneTroListener {
            override fun onAction(type: Int, isConfirm: Boolean, pkInviteBean: PKInviteBean) {
                // Declining closes the invite dialog at once. The refusal request still runs and
                // reports to the listener when it returns.
                if (isConfirm) joinByTmpType() else { refuseInvite(); dismiss() }
            }
        })
        dialog.show()
    }

    // ---------- 事件总线回调 ----------

    @Subscribe
    fun onEvent(evenBus: RechargeEventBus) {
        try {
            // A recharge retries the join only when from_daren is nonzero. If the cached card
            // count is still 0, user info is refreshed first, and the join is retried only if the
            // count turned positive.
            if (!evenBus.isSuccess) return
            if (pkInviteBean.from_daren != 0) {
                if (AppSession.getUserInfo().getCommon().getVoice_card() <= 0) {
                    UserInfoLoader.refreshUserInfo(object : UserInfoLoader.UserInfoCallback {
                        override fun onSuccess() {
                            if (AppSession.getUserInfo().getCommon().getVoice_card() > 0) handleSecondType()
                        }
                        override fun onFinish() {}
                        override fun onFail() {}
                    })
                } else handleSecondType()
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    @Subscribe
    fun onEvent(evenBus: CommonObjectEvenBus) {
        try {
            when (evenBus.getEvenBusEnum()) {
                CommonEvenBusEnum.Common_WEBVIEW_CLOSE_PAGE -> {
                    if (pkInviteBean.from_daren != 0) {
                        UserInfoLoader.refreshUserInfo(object : UserInfoLoader.UserInfoCallback {
                            override fun onSuccess() {
                                // After the web page closes, this retries when the silver balance
                                // is positive at all, not when it covers the ticket.
                                if (AppSession.getUserInfo().getCommon().getYin_blance() > 0) handleSecondType()
                            }
                            override fun onFinish() {}
                            override fun onFail() {}
                        })
                    }
                }
                // Returning from payment counts as a refusal and closes the dialog.
                CommonEvenBusEnum.Common_Pay_Back -> { refuseInvite() }
                else -> {}
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    // ---------- 监听器 ----------

    interface Listener {
        fun onResult(isJoin: Boolean, invite: PKInviteBean)
    }

    fun setOnInviteResultListener(listener: Listener) { this.listener = listener }
}
