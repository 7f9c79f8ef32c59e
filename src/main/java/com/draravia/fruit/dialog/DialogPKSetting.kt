/*
 * Bottom sheet that lets the user pick a duration from four fixed values in a four-column grid and
 * save it. The adapter owns the selected index: tapping a cell changes it and redraws the grid.
 * Save writes the chosen value to RoomManager and to the shared view model's pkTime, shows a toast
 * and closes.
 */
package com.draravia.fruit.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.ydd.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import toast.ToastUtils2
import lantaren.RoomManager

class DialogPKSetting() : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so other screens sharing it see the new pkTime; NONE skips
     * locking and suits main-thread-only access.
     */
    val viewModel: LantaRenViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<LantaRenViewModel>()
    }

    /**
     * Built on first use in setupDialog; its initializer reads viewModel and durations from this
     * fragment, so it needs the fragment attached to its activity.
     */
    val pkAdapter: PkSettingAdapter by lazy {
        PkSettingAdapter(this, R.layout.item_voice_room_pk)
    }

    val durations: List<Int> by lazy {
        listOf(30, 60, 90, 120)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.dialog_voice_room_pk_setting, null)
        dialog.setContentView(contentView)

        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)

        val rvPkList: RecyclerView = contentView.findViewById(R.id.rv_pk_list)
        rvPkList.layoutManager = GridLayoutManager(rvPkList.context, 4)
        rvPkList.adapter = pkAdapter
        rvPkList.isNestedScrollingEnabled = false

        contentView.findViewById<ConstraintLayout>(R.id.iv_close).setOnClickListener { dismiss() }
        contentView.findViewById<MaterialButton>(R.id.btn_save).setOnClickListener {
            // The index maps to a value, e.g. tapping the third cell sets selectedIndex 2, saving
            // 90.
            RoomManager.setPkTime(durations[pkAdapter.selectedIndex])
            viewModel.pkTime.value = durations[pkAdapter.selectedIndex]
            ToastUtils2.show("修改成功")
            dismiss()
        }

        pkAdapter.setNewData(durations)
        pkAdapter.setOnItemClickListener { _, _, position ->
            pkAdapter.selectedIndex = position
            // A full refresh rebinds both the old and new cell so only one shows as selected.
            pkAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
