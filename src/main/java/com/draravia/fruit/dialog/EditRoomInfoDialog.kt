/*
 * Bottom sheet that edits a room's notice and posts it to the server. The layout is data-bound to
 * noticeData, and save reads the notice from it: empty text only shows a toast, otherwise
 * submitRoomInfo sends notice, room id and current room name through setRoomInfo behind a loading
 * dialog. It then toasts success or failure and closes the sheet.
 */
package com.draravia.fruit.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.View
import androidx.lifecycle.MutableLiveData
import api.AppApiService
import api.AppConfig
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogEditRoomInfoBinding
import app.network.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog5.LoadingDialog
import app.network.CacheConfig
import toast.ToastUtils2
import lantaren.RoomManager
import java.util.HashMap

class EditRoomInfoDialog() : BottomSheetDialogFragment() {

    lateinit var mBinding: DialogEditRoomInfoBinding

    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireActivity())
    }

    val apiService: AppApiService by lazy {
        CacheConfig.client.createService(AppApiService::class.java, AppConfig.URL)
    }

    /**
     * Starts as an empty string rather than null, so saving before typing hits the empty check in
     * the save handler.
     */
    val noticeData: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply {
            value = ""
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.dialog_edit_room_info, null)
        dialog.setContentView(contentView)
        mBinding = DialogEditRoomInfoBinding.bind(contentView)
        mBinding.setNotice(noticeData)
        // Needed for LiveData changes to reach the bound views.
        mBinding.setLifecycleOwner(this)

        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)

        mBinding.btnSave.setOnClickListener {
            if (EmptyUtils.isEmpty(noticeData.value)) {
                ToastUtils2.show("请填写房间信息")
            } else {
                submitRoomInfo()
            }
        }
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    private fun submitRoomInfo() {
        // Runs on the main dispatcher because the loading dialog, toasts and dismiss all touch the
        // UI.
        CoroutineScope(Dispatchers.Main).launch {
            val params = HashMap<String, Any?>()
            params["notice"] = noticeData.value
            params["room_id"] = RoomManager.getRoomId()
            // The current name is resent from RoomManager so only the notice changes; it is null
            // when no room info is held.
            params["room_name"] = RoomManager.getRoomInfo()?.room_name
            loadingDialog.showWithText("资料修改中")
            val updateRoomInfoBody = ApiService.toRequestBody(params)
            val response = apiService.setRoomInfo(updateRoomInfoBody)
            // Closed before checking the result, so it hides on both success and failure.
            loadingDialog.dismiss2()
            if (response.isSuccess) {
                ToastUtils2.show("资料修改成功")
            } else {
                ToastUtils2.show("资料修改失败")
            }
            // The sheet closes whatever the outcome, so a failed save needs the user to reopen it.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
