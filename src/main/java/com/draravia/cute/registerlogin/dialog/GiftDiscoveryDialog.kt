/*
 * A non-cancelable dialog that lists the given items in a two-column grid, showing each one's
 * nickname, avatar and a marker view. onCreateView builds the frame and wires the two buttons.
 * setUiBeforShow then binds the same items list to the grid. The confirm button hands that
 * unchanged list to onConfirmListener and dismisses. The close icon only dismisses. The listener
 * must be set before confirm is tapped; while it is null, confirm just closes the dialog.
 */
package com.draravia.cute.registerlogin.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiService
import api.AppConfig
import app.network.ApiClient
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.cute.registerlogin.bean.GiftDiscovery
import com.draravia.ydd.R
import network.setOnClickDelay

class GiftDiscoveryDialog(context: Context?, private var items: List<GiftDiscovery.ResBean.ItemBean>?) : BaseDialog<GiftDiscoveryDialog>(context) {
    private val apiService by lazy { ApiClient.createService(AppApiService::class.java, AppConfig.URL) }
    override fun onCreateView(): View {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_discovery, null)
        // Back press and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The dialog takes 85% of the screen width.
        widthScale(0.85f)
        // The listener is called before dismiss, so it receives the list while the dialog is still
        // showing.
        inflate.findViewById<RadiusTextView>(R.id.gift_discovery_ok).setOnClickDelay { onConfirmListener?.onConfirm(items); dismiss() }
        inflate.findViewById<ImageView>(R.id.gift_discovery_close).setOnClickListener { dismiss() }
        return inflate
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        val adapter = object : BaseQuickAdapter<GiftDiscovery.ResBean.ItemBean?, BaseViewHolder>(
                R.layout.gift_discovery_item) {
            override fun convert(holder: BaseViewHolder?, item: GiftDiscovery.ResBean.ItemBean?) {
                // Each item is read null-safely. A null item leaves the name unset, and its avatar
                // load gets a null URL, so it falls back to the head_portrait drawable.
                holder?.setText(R.id.gift_discovery_item_name, item?.nickname)
                ImageLoader2.load(holder?.getView(R.id.gift_discovery_item_avatar),
                        item?.avatar,
                        R.drawable.head_portrait,
                        R.drawable.head_portrait,
                        25)
                // The marker is shown only when isZhenren() is true and is skipped entirely for
                // null items.
                item?.let { holder?.setVisible(R.id.gift_discovery_item_zhengren, it.isZhenren()) }
            }
        }
        adapter.setOnItemClickListener { _, _, _ -> }
        findViewById<RecyclerView>(R.id.gift_discovery_recyclerview).apply {
            // The grid has two columns filled row by row; for example, 5 items give 3 rows, with
            // the last row half full.
            layoutManager = GridLayoutManager(this@GiftDiscoveryDialog.context, 2).apply { orientation = GridLayoutManager.VERTICAL }
            this.adapter = adapter
        }
        adapter.setNewData(items)
    }

    // 确认按钮回调，回传当前列表数据
    var onConfirmListener: OnConfirmListener? = null

    /**
     * This does the same as assigning onConfirmListener directly.
     */
    fun setListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    interface OnConfirmListener {
        fun onConfirm(data: List<GiftDiscovery.ResBean.ItemBean>?)
    }

}
