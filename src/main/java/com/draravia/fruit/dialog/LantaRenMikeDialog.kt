/*
 * Shows a bottom sheet for the current user's own mic seat: leave the seat, mute or unmute.
 * setupDialog inflates the layout and binds it to the shared view model and to a MikeActions
 * handler. The layout's controls call the handler. Each action delegates to the view model with
 * the current uid and reports the outcome with toasts.
 */
package com.draravia.fruit.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogLantaRenMikeBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import toast.ToastUtils2
import app.ui.AppSession
import lantaren.SeatStatus

class LantaRenMikeDialog : BottomSheetDialogFragment() {
    // 定义内部类MikeActions在VoiceRoomMikeDialog中
    inner class MikeActions() {
        /**
         * 离开麦位
         */
        fun leaveMic() {
            // 调用视图模型中的leave方法，传递成功回调和错误回调
            viewModel.exitPlayRoom({
                // 弹出提示框，提示下麦成功
                ToastUtils2.show("下麦成功")
                // 对话框消失
                dismiss()
            }, { _, msg ->
                // 弹出提示框，提示错误信息
                ToastUtils2.show(msg)
                // 对话框消失
                dismiss()
            })
        }

        /**
         * 麦位自己静音
         */
        fun muteMic() {
            // Only acts when the seat is currently open. In any other state nothing happens and
            // the dialog stays open.
            if (viewModel.seatStatus.value is SeatStatus.MicOpenStatus) {
                viewModel.closeMikeUser(AppSession.getUidString(),{
                    ToastUtils2.show("关麦成功")
                },{_,msg ->
                    ToastUtils2.show(msg)
                }){
                    // Dismissal is passed to the view model as a separate last block, not called
                    // from the success or error callbacks.
                    dismiss()
                }
            }
        }

        /**
         * 麦位自己开麦
         */
        fun unmuteMic() {
            // Mirror of muteMic: only acts when the seat's mic is currently closed.
            if (viewModel.seatStatus.value is SeatStatus.MicClosedStatus) {
                viewModel.openMikeUser(AppSession.getUidString(), {
                    ToastUtils2.show("开麦成功")
                }, { _, msg ->
                    ToastUtils2.show(msg)
                }) {
                    dismiss()
                }
            }
        }
    }

    private lateinit var mBinding: DialogLantaRenMikeBinding
    /**
     * Shared with the host activity's scope, so this dialog sees the same seat state as the room
     * screen.
     */
    private val viewModel: LantaRenViewModel by sharedViewModel()

    override fun setupDialog(dialog: Dialog, style: Int) {
        var view = View.inflate(context, R.layout.dialog_voice_room_mike, null)
        dialog.setContentView(view)
        mBinding = DialogLantaRenMikeBinding.bindView(view)
        mBinding.viewModel = this.viewModel
        mBinding.handler = MikeActions()
        // Lets the layout's bindings observe view model state for this fragment's lifetime.
        mBinding.lifecycleOwner = this

        (view.parent as View).run {
            // The parent is the sheet container. Clearing its color lets the layout's own
            // background show at the corners.
            setBackgroundColor(Color.TRANSPARENT)
        }

        var layoutParams = view.layoutParams
        // The content is set to 60% of the screen height, for example 2000 px becomes 1200 px.
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.6).toInt()
        view.layoutParams = layoutParams
    }

}
