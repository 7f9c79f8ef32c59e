/*
 * Shows a bottom sheet with a grid of room action tiles, chosen by the seat status in the shared
 * view model. setupDialog inflates the layout, sets it to 40% of the screen height, attaches a
 * four-column grid and fills it through refreshSettingItems. refreshSettingItems picks one of two
 * lazily built tile lists. Each tile holds a click lambda: edit notice and PK open another dialog
 * and dismiss this one, while share starts a web view activity with JSON parameters. The lists,
 * unread count and config flag are read once, on first use, per dialog instance.
 */
package com.draravia.fruit.dialog

import app.json.JsonUtils
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog2.ConversationDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.ydd.R
import com.draravia.ydd.activity.CommonLocalWebviewAct
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.ui.AppSession
import lantaren.SeatStatus

class LantaRenSettingDialog : BottomSheetDialogFragment() {

  /**
   * Scoped to the host activity through Koin's sharedViewModel, so seatStatus matches the room
   * screen's own state.
   */
  private val viewModel by sharedViewModel<LantaRenViewModel>()

  private val settingAdapter by lazy { SettingAdapter(R.layout.item_voice_room_setting) }

  /**
   * Shows the next dialog before dismissing this one; requireFragmentManager throws if this
   * fragment is no longer attached.
   */
  private val editNoticeAction: () -> Unit = {
    EditRoomInfoDialog().show(requireFragmentManager(), "")
    dismiss()
  }
  private val pkAction: () -> Unit = {
    DialogPKSetting().show(requireFragmentManager(), "")
    dismiss()
  }
  private val shareAction: () -> Unit = {
    // role sent to the share page: 1 = connect request, 2 = on mic, 3 = other
    val role = when(viewModel.seatStatus.value){
      is SeatStatus.ConnectRequestStatus->1
      is SeatStatus.MicOpenStatus,
      is SeatStatus.MicClosedStatus->2
      else->3
    }
    val params = mapOf("uid" to AppSession.getUidString(), "type" to 2, "role" to role)
    val bundle = AppSession.getUserPosterBundle().apply {
      // For a user on an open or closed mic this becomes JSON such as {"uid":…,"type":2,"role":2}.
      putString("extras.params", JsonUtils.toJson(params))
    }
    val intent = Intent(requireContext(), CommonLocalWebviewAct::class.java).apply { putExtras(bundle) }
    startActivity(intent)
  }
  private val messageAction: () -> Unit = {
    ConversationDialog()
    dismiss()
  }
  /**
   * Read only once; later unread changes do not update the badge while this dialog instance lives.
   */
  private val unreadCount by lazy { ConversationManagerKit.getInstance().unreadTotal }
  private val fullSettingItems by lazy {
    mutableListOf(
      SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_voice_room_msg), "消息", unreadCount, messageAction),
      SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_voice_room_pk), "王者PK", 0, pkAction),
      SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_voice_room_share), "分享", 0, shareAction)
    ).apply {
      // Inserting at index 0 puts the notice tile first. With the flag set, the list has four
      // tiles, one full row of the grid.
      if (AppSession.getDictRes().fruitConfig.isEditChatRoomNotice) {
        add(0, SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit_notice), "编辑公告", 0, editNoticeAction))
      }
    }
  }
  private val basicSettingItems by lazy {
    mutableListOf(
      SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_voice_room_msg), "消息", unreadCount, messageAction),
      SettingItem(ContextCompat.getDrawable(requireContext(), R.drawable.ic_voice_room_share), "分享", 0, shareAction)
    )
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    val v = View.inflate(context, R.layout.dialog_voice_room_setting, null)
    dialog.setContentView(v)
    (v.parent as View).setBackgroundColor(Color.TRANSPARENT)
    with(v.layoutParams) {
      // For example, a screen 2000 pixels tall gives a sheet height of 800.
      height = (resources.displayMetrics.heightPixels * 0.4).toInt()
      v.layoutParams = this
    }
    v.findViewById<RecyclerView>(R.id.rv_setting).apply {
      layoutManager = GridLayoutManager(context, 4)
      adapter = settingAdapter
      isNestedScrollingEnabled = false
    }
    v.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    refreshSettingItems()
  }

  private fun refreshSettingItems() {
    // Only a connect-request status gets the PK and notice tiles; a null or any other status gets
    // only messages and share.
    if (viewModel.seatStatus.value is SeatStatus.ConnectRequestStatus) settingAdapter.setNewData(fullSettingItems)
    else settingAdapter.setNewData(basicSettingItems)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  data class SettingItem(val icon: Drawable?, val text: String, val num: Int, val clickListener: (() -> Unit)?)
}
