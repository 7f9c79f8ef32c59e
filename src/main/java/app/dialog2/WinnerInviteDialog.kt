/*
 * Asks the server for the winner match room tied to a fleet and a sharing user, and shows a dialog
 * describing that room. launch posts fleet_id and share_uid, and only a successful response
 * produces a dialog, built from its room_info. setUiBeforShow fills in the texts and badges and
 * then attaches the button listeners. The apply button calls the receive endpoint; when the room's
 * stat is 1, it also joins the room and opens the fleet invite page.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.AppApiService
import log.LogUtils
import app.network.NetworkClient
import toast.ToastUtils2
import app.ui.RouteHelper
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.WinnerRoomBean
import com.draravia.ydd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.toRequestBody

class WinnerInviteDialog(context: Context, val roomInfo: WinnerRoomBean.RoomInfo) : BaseDialog<WinnerInviteDialog>(context) {

    companion object WinnerDialogLauncher {

        /**
         * This runs on the main dispatcher, and the suspending search call does not block it. A
         * failed response shows nothing, and any exception is only logged, so the caller gets no
         * signal either way.
         */
        fun launch(context: Context, fleetId: Long, shareUid: Long) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val shareCodeBody = HashMap<String, Any>().apply {
                        put("fleet_id", fleetId)
                        put("share_uid", shareUid)
                    }.toRequestBody()
                    val response = NetworkClient.apiService.searchWinnerMatchRoom(shareCodeBody)
                    if (response.isSuccess) {
                        WinnerInviteDialog(context, response.res.room_info).show()
                    }
                } catch (e: Exception) {
                    LogUtils.logException(e)
                }
            }
        }
    }

    /**
     * Resolved on first use by ApplyClickListener, which reaches it through its dialog reference.
     */
    private val apiService: AppApiService by lazy { NetworkClient.apiService }

    /**
     * Called from setUiBeforShow, after the layout is inflated, so the lookups find both buttons.
     */
    fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<RadiusTextView>(R.id.tv_apply).setOnClickListener(ApplyClickListener(this))
    }

    override fun onCreateView(): View {
        val contentView = layoutInflater.inflate(R.layout.dialog_winner_invite, null, false)
        return contentView
    }

    override fun setUiBeforShow() {
        widthScale(0.85f)
        findViewById<TextView>(R.id.tv_name).text = roomInfo.nickname
        // Each count, score and rate is passed as a format argument to its string resource.
        findViewById<TextView>(R.id.tv_content).text = context.getString(R.string.winner_content, roomInfo.people_num)
        findViewById<TextView>(R.id.tv_top_fen).text = context.getString(R.string.winner_top_fen, roomInfo.capped_score)
        findViewById<TextView>(R.id.tv_yin_rate).text = context.getString(R.string.winner_rate, roomInfo.rate_yin)
        ImageLoader2.loadImage(roomInfo.avatar, findViewById<ImageView>(R.id.iv_avatar), R.drawable.head_portrait, R.drawable.head_portrait)
        // The not-double badge appears only when is_double is exactly 0, and the voice badge only
        // when is_voice is exactly 1. Otherwise each badge keeps the visibility set in the layout.
        if (roomInfo.is_double == 0) {
            findViewById<RadiusTextView>(R.id.tv_not_double).visibility = View.VISIBLE
        }
        if (roomInfo.is_voice == 1) {
            findViewById<RadiusTextView>(R.id.tv_voice).visibility = View.VISIBLE
        }
        // A stat of 1 selects the label used for the click path that also joins the room.
        findViewById<RadiusTextView>(R.id.tv_apply).text = if (roomInfo.stat == 1) "领取本金开始打牌" else "领取本金"
        initListener()
    }


    /**
     * Holds the dialog so that the click can reach its apiService, roomInfo and context.
     */
    private class ApplyClickListener(private val dialog: WinnerInviteDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The receive call is made on every click, before stat is checked.
                    val response = dialog.apiService.receiveWinnerMatchRoom()
                    // For any stat other than 1, the receive result decides the toast: the success
                    // text or the server's msg. The dialog closes either way.
                    if (dialog.roomInfo.stat != 1) {
                        if (response.isSuccess) {
                            ToastUtils2.show(dialog.context, "领取成功")
                        } else {
                            ToastUtils2.show(dialog.context, response.msg)
                        }
                        dialog.dismiss()
                    } else if (dialog.roomInfo.stat == 1) {
                        // After receiving, join the room with an empty password
                        val joinBody = HashMap<String, Any>().apply {
                            put("fleet_id", dialog.roomInfo.fleet_id)
                            put("password", "")
                        }.toRequestBody()
                        // On this path the join is sent whatever the receive call returned. On
                        // success, the ids from the join response, not those in roomInfo, open the
                        // invite page, with 0 as the last argument.
                        val joinResponse = dialog.apiService.joinWinnerMatchRoom(joinBody)
                        if (joinResponse.isSuccess) {
                            RouteHelper.openFleetInvitePage(dialog.context, joinResponse.res.fleet_room_id, joinResponse.res.fleet_id, 0)
                        } else {
                            ToastUtils2.show(dialog.context, joinResponse.msg)
                        }
                        // The dialog closes after both outcomes. An exception skips this dismiss
                        // and is only printed, which leaves the dialog open.
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    LogUtils.printException(e)
                }
            }
        }
    }
}
