/*
 * Shows a dialog confirming that a two-player game invitation was accepted. The dialog is built
 * from a custom chat message whose bytes hold JSON, with a second JSON string nested inside it.
 * The lazy binding parses that message, works out which side the current user is on, fills both
 * player panels and the tip, and records the opponent's id. On any dismissal the listener sends
 * finishOrNot 2 to the order service, unless finishInvitation has set its flag first; in that case
 * a gomoku game sends finishOrNot 1 instead and opens the free-charge match screen.
 */
package app.dialog2

import android.app.Activity
import android.content.DialogInterface
import android.view.View

import androidx.databinding.DataBindingUtil

import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.activity.GameMatchFreeChargeActivity
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogGameChatInvitationBinding
import com.tencent.imsdk.TIMCustomElem
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import app.dialog5.LoadingDialog
import com.flyco.dialog.widget.base.BaseDialog
import app.json.JsonUtils
import app.log.LogFilter
import app.activity.ActivityStackManager
import app.network.CacheConfig
import app.network.ApiFactory
import app.ui.AppSession
import api.AppConfig
import api.AppApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameChatInvitationDialog(val activity: Activity, val messageInfo: MessageInfo) :
    BaseDialog<GameChatInvitationDialog>(activity) {

    val logTag = GameChatInvitationDialog::class.simpleName

    private val dialogHelper = LoadingDialog(context)

    /**
     * Filled only when binding is first accessed.
     */
    private var messageBean: CustomMsgStringBean? = null

    private var pending = false
    /**
     * Set by finishInvitation; while true, the dismiss listener sends no finishOrNot 2 report.
     */
    private var finished = false

    /**
     * Set while inflating binding: userId2 when the current user is userId1, otherwise userId1.
     */
    private var oppositeUserId: String? = null

    val binding by lazy {
        DataBindingUtil.inflate<DialogGameChatInvitationBinding>(
            layoutInflater,
            R.layout.dialog_game_chat_invitation,
            null,
            false
        ).apply {
            // The element data is decoded as UTF-8 JSON, and the cast requires the message to
            // carry a custom element.
            messageBean = parseMessage((messageInfo.element as TIMCustomElem).data.toString(Charsets.UTF_8))

            var isSelfInvite = false
            setGameType(messageBean!!.messageDataBean.extraMessage.gameType)
            // A match with the session uid means the current user sent the invitation, so slot 1
            // fills the self panel and slot 2 the other panel. Gender code 1 picks the man icon
            // and any other value picks the woman icon.
            if (messageBean!!.messageDataBean?.extraMessage?.userId1 == AppSession.getUidString()) {
                ImageLoader2.loadImage(avatarSelfIv, messageBean!!.messageDataBean.extraMessage.userAvatar1, 0, -1)
                ImageLoader2.loadImage(avatarOtherIv, messageBean!!.messageDataBean.extraMessage.userAvatar2, 0, -1)
                nameSelfTv.text = messageBean!!.messageDataBean?.extraMessage?.userNickName1
                nameOtherTv.text = messageBean!!.messageDataBean?.extraMessage?.userNickName2
                genderSelfIv.setImageResource(if (messageBean!!.messageDataBean.extraMessage.gender1 == 1) R.drawable.icon_man else R.drawable.icon_woman)
                genderOtherIv.setImageResource(if (messageBean!!.messageDataBean.extraMessage.gender2 == 1) R.drawable.icon_man else R.drawable.icon_woman)

                oppositeUserId = messageBean!!.messageDataBean?.extraMessage?.userId2

                isSelfInvite = true
            } else {
                ImageLoader2.loadImage(avatarSelfIv, messageBean!!.messageDataBean.extraMessage.userAvatar2, 0, -1)
                ImageLoader2.loadImage(avatarOtherIv, messageBean!!.messageDataBean.extraMessage.userAvatar1, 0, -1)
                nameSelfTv.text = messageBean!!.messageDataBean?.extraMessage?.userNickName2
                nameOtherTv.text = messageBean!!.messageDataBean?.extraMessage?.userNickName1
                genderSelfIv.setImageResource(if (messageBean!!.messageDataBean.extraMessage.gender2 == 1) R.drawable.icon_man else R.drawable.icon_woman)
                genderOtherIv.setImageResource(if (messageBean!!.messageDataBean.extraMessage.gender1 == 1) R.drawable.icon_man else R.drawable.icon_woman)

                oppositeUserId = messageBean!!.messageDataBean?.extraMessage?.userId1
            }

            // The tip depends on who invited and on the game type; types other than 1 and 2 leave
            // it unset.
            if (isSelfInvite) {
                when (getGameType()) {
                    1 -> {
                        setTip("对方已接受你的五子棋邀请")
                    }
                    2 -> {
                        setTip("对方已接受你的贪吃蛇邀请")
                    }
                }
            } else {
                when (getGameType()) {
                    1 -> {
                        setTip("已接受对方的五子棋邀请")
                    }
                    2 -> {
                        setTip("已接受对方的贪吃蛇邀请")
                    }
                }
            }
            // Lets the layout dismiss the dialog through the handler.
            setHandler(InvitationHandler())
        }
    }

    private val dismissListener = DismissListener()

    /**
     * Registers the dismiss listener, then returns the root view. Reading the root triggers the
     * lazy binding, which parses the message and sets oppositeUserId.
     */
    override fun onCreateView(): View {
        LogFilter.logError(logTag, "onCreateView()")

        setOnDismissListener(dismissListener)

        return binding.root
    }

    /**
     * Two-stage parse: the outer JSON is read first, then its msg_data string, itself JSON, is
     * parsed into messageDataBean.
     */
    private fun parseMessage(json: String): CustomMsgStringBean {
        val r = JsonUtils.fromJson(json, CustomMsgStringBean::class.java)
        r.messageDataBean = JsonUtils.fromJson(r.msg_data, CustomMsgStringBean.MessageDataBean::class.java)
        return r
    }

    /**
     * Asks BaseDialog for a width scale of 0.9.
     */
    override fun setUiBeforShow() {
        widthScale(0.9f)
    }

    private fun onCleared() {
    }

    private inner class DismissListener : DialogInterface.OnDismissListener {

        /**
         * Runs on every dismissal, including one made through InvitationHandler.dismissDialog. It
         * builds the order request on the main dispatcher in a new scope that is not tied to the
         * dialog.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            if (!finished) {
                CoroutineScope(Dispatchers.Main).launch {
                    val map = HashMap<String, Any>()
                    val token = AppSession.getToken()
                    map.put("token", token)
                    map.put("oppositeUserId", oppositeUserId.toString())
                    map.put("finishOrNot", 2)
                    map.put("orderId", messageBean?.messageDataBean?.extraMessage?.orderId.toString())
                    val body = ApiFactory.getInstance().createBody(JsonUtils.toJson(map))

                    val res =
                    CacheConfig.client.createService(AppApiService::class.java, AppConfig.ORDER_URL)
                    res.noticeAdFinish(body)
                }
            }
        }
    }

    /**
     * Sends finishOrNot 1 for the same order, then opens the match screen on the top activity with
     * that orderId. The screen is started only after the noticeAdFinish call in the same block.
     */
    suspend fun openFreeChargeOrder() {
        withContext(Dispatchers.Main) {
            val map = HashMap<String, Any>()

            val token = AppSession.getToken()
            map.put("token", token)
            map.put("oppositeUserId", oppositeUserId.toString())
            map.put("finishOrNot", 1)
            val orderId = messageBean?.messageDataBean?.extraMessage?.orderId
            map.put("orderId", orderId.toString())
            val body = ApiFactory.getInstance().createBody(JsonUtils.toJson(map))

            val res =
            CacheConfig.client.createService(AppApiService::class.java, AppConfig.ORDER_URL)
            res.noticeAdFinish(body)

            GameMatchFreeChargeActivity.startWithSynchronization(ActivityStackManager.getInstance().getTopActivity(), messageBean?.messageDataBean?.extraMessage?.orderId, true)
        }
    }

    inner class InvitationHandler {
        /**
         * Independent of the dialog's own oppositeUserId.
         */
        var oppositeUserId: Long = 0

        fun dismissDialog() {
            this@GameChatInvitationDialog.dismiss()
        }

        fun reset() {
        }
    }

    fun finishInvitation() {
        // Must be set before the dialog is dismissed so the listener skips the finishOrNot 2
        // report.
        finished = true

        CoroutineScope(Dispatchers.Main).launch {
            // Gomoku reports completion and opens the match screen. Snake calls the empty
            // onCleared, so only the flag changes. Any other type does nothing more.
            when (messageBean?.messageDataBean?.extraMessage?.gameType) {
                GAME_TYPE_GOMOKU -> {
                    openFreeChargeOrder()
                }
                GAME_TYPE_SNAKE -> {
                    onCleared()
                }
            }
        }
    }

    /**
     * These codes are compared against extraMessage.gameType; the tip branches use the same values
     * 1 and 2 as literals.
     */
    companion object {
        const val GAME_TYPE_GOMOKU = 1
        const val GAME_TYPE_SNAKE = 2
    }
}
