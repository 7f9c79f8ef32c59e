/*
 * Shows a bottom dialog listing day items in a three-column grid, lets the user pick one, and
 * reports the pick when the confirm button is tapped. The companion show builds and shows the
 * dialog, onCreateView wires the close and confirm buttons, and setUiBeforShow builds the adapter
 * and preselects the first item. Selection lives in two places kept in step: the selectedItem
 * field and the isSelect flags on the item objects passed in, which are changed in place. itemList
 * must hold at least one item.
 */
package com.draravia.cute.chat.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.cute.chat.bean.ZhaohuDayBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BottomBaseDialog
import network.setOnClickDelay

class SayHelloOnlineSelectTimeDialog(context: Context?, private var itemList:List<ZhaohuDayBean.Item>, private var listener: OnTimeSelectedListener?):BottomBaseDialog<SayHelloOnlineSelectTimeDialog>(context){

    companion object{
        fun show(context: Context, itemList:List<ZhaohuDayBean.Item>,listener: OnTimeSelectedListener) {

            SayHelloOnlineSelectTimeDialog(context, itemList,listener).show()
        }
    }

    /**
     * The item the confirm button reports; it is set to the first item during setup and replaced
     * on every cell tap.
     */
    private var selectedItem: ZhaohuDayBean.Item? = null

    override fun onCreateView(): View {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_sayhello_online_selecttime, null)
        setCancelable(true)
        // Closing by back press or an outside tap dismisses without calling the listener.
        setCanceledOnTouchOutside(true)

        view.findViewById<ImageView>(R.id.sayhello_online_close)
            .setOnClickDelay {
            dismiss()
        }
        view.findViewById<TextView>(R.id.sayhello_online_time_btn).setOnClickDelay {
            // With no listener the confirm button only dismisses; selectedItem is already set by
            // setup, so the null check matters only for the listener.
            if (selectedItem!=null && listener!=null) {
                listener!!.onTimeSelected(selectedItem!!)
            }
            dismiss()
        }
        return view
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun setUiBeforShow() {

        val timeAdapter = object :BaseQuickAdapter<ZhaohuDayBean.Item, BaseViewHolder>(R.layout.sayhello_online_selecttime_item){
            // Selected cells get the color_FF3F56 stroke and text, all others color_9F9F9F, so
            // redrawing is what moves the highlight.
            override fun convert(helper: BaseViewHolder?, item: ZhaohuDayBean.Item?) {
                helper?.setText(R.id.selecttime_item_time,item?.day)
                // Registering the child id sends taps on the cell's rounded layout to the
                // child-click listener below.
                helper?.addOnClickListener(R.id.selecttime_item_radius)
                val llStatus = helper?.getView<RadiusLinearLayout>(R.id.selecttime_item_radius)
                val tvSelectTime = helper?.getView<TextView>(R.id.selecttime_item_time)
                if (item?.isSelect==true){
                    llStatus?.delegate?.setStrokeColor(ContextCompat.getColor(context,R.color.color_FF3F56))
                    tvSelectTime?.setTextColor(ContextCompat.getColor(context,R.color.color_FF3F56))
                }else{
                    llStatus?.delegate?.setStrokeColor(ContextCompat.getColor(context, R.color.color_9F9F9F))
                    tvSelectTime?.setTextColor(ContextCompat.getColor(context,R.color.color_9F9F9F))

                }
            }
        }
        timeAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                when (view?.id) {
                    R.id.selecttime_item_radius -> {
                        selectedItem = adapter.getItem(position) as ZhaohuDayBean.Item
                        // Tapping position 2 of three items sets selectedItem to the third and the
                        // flags to false, false, true, so exactly one item stays selected.
                        adapter.data.forEachIndexed { index, item -> (item as ZhaohuDayBean.Item).isSelect = index == position }
                        // A full refresh is needed because the previously selected cell must also
                        // be redrawn in gray.
                        timeAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // RecyclerView 的布局管理和适配器设置
        val itemDecoration = GridLayoutManager(context,3)
        // Cells fill rows of three top to bottom, so seven days lay out as rows of 3, 3 and 1.
        itemDecoration.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.sayhello_online_recyclerview).layoutManager = itemDecoration
        findViewById<RecyclerView>(R.id.sayhello_online_recyclerview).adapter = timeAdapter


        // Clearing every flag first drops any selection left on these item objects from earlier
        // use, then the first item becomes the default; an empty list throws here.
        itemList.forEach { it.isSelect = false }
        itemList[0].isSelect = true
        selectedItem = itemList[0]

        timeAdapter.setNewData(itemList)
    }

    /**
     * Called with the chosen item only when the confirm button is tapped.
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(dayInfo:ZhaohuDayBean.Item)
    }
}
