/*
 * A bottom sheet that shows the signed-in user's nickname, formatted ID and avatar, lets the user
 * copy the ID, and asks the server whether that user is blocked in the game. onCreate inflates the
 * layout, makes the window full width, fills the views and then starts the status check. The views
 * are looked up on every access, so both filling methods only work once setContentView has run.
 * The check can only reveal the no-permission notice. A failed request is logged and leaves the
 * notice as the layout defines it.
 */
package com.draravia.fruit.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.LogUtils
import app.network.NetworkClient
import app.ui.AppSession
import toast.ToastUtils2

class GameBlockUserInfoDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Each getter calls findViewById on every access, and the !! throws a NullPointerException if
     * the view is not in the current content, for example before onCreate has set it.
     */
    private val tv_nick_name: TextView get() = findViewById<TextView>(R.id.tv_nick_name)!!
    private val tv_user_id: TextView get() = findViewById<TextView>(R.id.tv_user_id)!!
    private val tv_copy: View get() = findViewById<View>(R.id.tv_copy)!!
    private val iv_close_dialog: View get() = findViewById<View>(R.id.iv_close_dialog)!!
    private val iv_avatar: ImageView get() = findViewById<ImageView>(R.id.iv_avatar)!!
    private val tv_no_permission: View get() = findViewById<View>(R.id.tv_no_permission)!!

    private val apiService by lazy { NetworkClient.apiService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = View.inflate(context, R.layout.dialog_block_game_user_info, null)
        setContentView(contentView)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        bindUserInfo()
        checkBlockStatus()
    }

    fun bindUserInfo() {
        tv_nick_name.text = AppSession.getNickname2()
        // The game_block_uid resource is used as a format pattern, with the UID string as its only
        // argument.
        tv_user_id.text =
            String.format(context.getText(R.string.game_block_uid).toString(), AppSession.getUidString())
        tv_copy.setOnClickListener {
            AppSession.copyToClipboard(AppSession.getUidString())
            ToastUtils2.show("复制成功")
        }
        iv_close_dialog.setOnClickListener { dismiss() }
        ImageLoader2.loadImage(
            iv_avatar,
            AppSession.getAvatarUrl(),
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )
    }

    /**
     * 检查用户在该游戏是否被封
     */
    fun checkBlockStatus() {
        // Runs on the main dispatcher, so the visibility change after the suspending call happens
        // on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = apiService.getBlockGameInfo()
                // The notice is shown only when the call succeeds and block equals 1. Any other
                // result leaves its visibility unchanged, because nothing here hides it again.
                if (response.isSuccess && response.res.block == 1) {
                    tv_no_permission.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // 请求失败不阻断流程
                LogUtils.logError(e)
            }
        }
    }
}
