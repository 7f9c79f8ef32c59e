/*
 * A bottom sheet lists the users queued for a seat and lets the current user join or leave that
 * queue, working through the shared view model. setupDialog inflates and binds the layout, then
 * initViews wires the list adapter and the LiveData observers before onStart attaches the drag
 * callback. Each player-list update refreshes the adapter and recomputes the user's own position
 * in seatIndex, which the layout reads through data binding. A seat status of mic open or mic
 * closed shows a toast and closes the sheet.
 */
package com.draravia.fruit.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.view.View
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.fruit.adapter.VoiceWaitListAdapter
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.fruit.lantaren.TRTCLantaRenDef
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogLantaRenWaitMikeBinding
import app.dialog2.CommonDialog
import app.ui.AppSession
import toast.ToastUtils2
import lantaren.SeatStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LantaRenWaitMikeDialog : BottomSheetDialogFragment() {

    private val viewModel: LantaRenViewModel by sharedViewModel()

    private lateinit var mBinding: DialogLantaRenWaitMikeBinding

    /**
     * Stays null until onStart looks up the sheet view, so the callback's null-safe call does
     * nothing before then.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    // Keeps the sheet expanded instead of letting the user drag it down.
    private val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any drag is answered by forcing the expanded state, so the sheet cannot be swiped
            // shut.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

    }

    /**
     * Created on first use in initViews and filled with the list cached in the view model at that
     * moment; later updates come from the playerList observer.
     */
    private val adapter by lazy {
        val adapter = VoiceWaitListAdapter()
        adapter.setNewData(viewModel.playerList.value?.list)
        adapter
    }

    /**
     * Bound into the layout and holds the user's index in the player list; it keeps its old value
     * (0 at first) when the user is not in the list.
     */
    private val seatIndex: ObservableInt = ObservableInt(0)

    private fun initViews() {
        mBinding.rvWaitList.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvWaitList.adapter = adapter
        mBinding.rvWaitList.isNestedScrollingEnabled = false

        // Computes the index once from the cached value, because the observer below only fires
        // when LiveData delivers a value.
        updateSelfSeatIndex(viewModel.playerList.value?.list)

        viewModel.playerList.observe(this, Observer {
            adapter.setNewData(it?.list)
            updateSelfSeatIndex(it?.list)
        })

        viewModel.seatStatus.observe(this, Observer {
            if (it is SeatStatus.MicOpenStatus || it is SeatStatus.MicClosedStatus) {
                ToastUtils2.show("上麦成功")
                dismiss()
            }
        })
    }

    private fun updateSelfSeatIndex(list: List<TRTCLantaRenDef.SeatInfo>?) {
        list ?:return
        // Every entry is checked, so if the uid appears twice the later index wins; for example,
        // matches at 1 and 3 leave seatIndex at 3.
        list.forEachIndexed { index, seatInfo ->
            if (seatInfo.uid == AppSession.getUidString()) {
                seatIndex.set(index)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The bottom sheet view is looked up from the dialog window here, after setupDialog has
        // already set the content view.
        behavior = BottomSheetBehavior.from((dialog as BottomSheetDialog).window!!.findViewById<View>(R.id.design_bottom_sheet))
        behavior?.setBottomSheetCallback(sheetCallback)
    }
    /**
     * mBinding is assigned here, so initViews must run after the bind call and never before.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {

        val view =
            View.inflate(context, R.layout.dialog_voice_room_wait_mike, null)
        dialog.setContentView(view)

        mBinding = DialogLantaRenWaitMikeBinding.bind(view)
        mBinding.viewModel = viewModel
        mBinding.clickHandler = ClickHandler()
        mBinding.seatIndex = seatIndex
        // Setting a lifecycle owner lets LiveData expressions in the layout update themselves.
        mBinding.lifecycleOwner = this

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        val layoutParams = view.layoutParams
        // The content takes 60 percent of the screen height; a 2000 px screen gives 1200 px.
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.6).toInt()
        view.layoutParams = layoutParams
        initViews()


    }

    inner class ClickHandler {

        /**
         * Only the request and waiting states do anything; any other status makes a click do
         * nothing.
         */
        fun onMikeClick() {
            val seatStatus = viewModel.seatStatus.value
            if (seatStatus is SeatStatus.RequestMicStatus) {
                viewModel.joinWaitRoom({
                    ToastUtils2.show("上麦邀请发送成功")
                    // On success the status is set to waiting locally, so a second click offers to
                    // leave the queue.
                    viewModel.seatStatus.value = SeatStatus.WaitingStatus()
                    dismiss()
                }, { errorCode, errorMsg -> ToastUtils2.show(errorMsg)
                    dismiss()
                })
            }else if(seatStatus is SeatStatus.WaitingStatus){
                val dialog = CommonDialog(requireActivity())
                dialog.setTitleText("是否放弃排麦？")
                dialog.setContentText("放弃后，需要重新列队等候哦！")
                // Only a confirmed dialog calls exitWaitAndApply; success puts the status back to
                // request so the user can queue again.
                dialog.setOnConfirmClick {
                    viewModel.exitWaitAndApply({
                        ToastUtils2.show("取消排麦成功")
                        viewModel.seatStatus.value = SeatStatus.RequestMicStatus()
                    }, { errorCode, errorMsg ->
                        ToastUtils2.show("取消排麦失败")
                        dialog.dismiss()
                    })
                }
                dialog.show()

            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
