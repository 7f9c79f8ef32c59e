/*
 * A bottom dialog that lists ways to earn peas, built locally as a single row, and hands the
 * tapped bean to a listener the caller supplies. onCreateView inflates the layout and stores the
 * list and close button. setUiBeforShow then builds the adapter, wires the item and close clicks,
 * and loads the row. It reads the views that onCreateView stored, so that method must run first.
 * show2 just builds an instance and shows it.
 */
package com.draravia.fruit.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.fruit.bean.PeaGetBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BottomBaseDialog

class GetPeaDialog(
    context: Context,
    private var listener: OnPeaClickListener
) : BottomBaseDialog<GetPeaDialog>(context) {

    /**
     * Assigned in onCreateView. Reading these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var closeButton: ImageView

    companion object {
        fun show2(context: Context, listener: OnPeaClickListener): Unit {
            var dialog = GetPeaDialog(context, listener)
            dialog.show()
        }
    }

    /**
     * Created in setUiBeforShow. loadData relies on it, so it must not be called before then.
     */
    lateinit var adapter: BaseQuickAdapter<PeaGetBean, BaseViewHolder>

    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_get_pea, null)
        recyclerView = view.findViewById(R.id.recyclerViewPeaGet)
        closeButton = view.findViewById(R.id.ivClose)
        return view
    }

    fun loadData() {
        var list = ArrayList<PeaGetBean>()
        val bean = PeaGetBean()
        bean.desc = "合成水果赚大量聊豆"
        bean.title = "农场赚聊天豆"
        list.add(bean)
        // setNewData replaces the adapter's contents, so the list holds exactly this one bean
        // after each load.
        adapter.setNewData(list)
    }

    override fun setUiBeforShow() {

        adapter =
            object : BaseQuickAdapter<PeaGetBean, BaseViewHolder>(R.layout.item_get_pea) {
                override fun convert(helper: BaseViewHolder?, item: PeaGetBean?) {
                    helper?.setText(R.id.tvTitle, item?.title)
                    helper?.setText(R.id.tvDesc, item?.desc)
                }
            }

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                 // Looks up the item through this dialog's adapter field by position. With the
                 // single row, position is 0.
                 listener?.onItemClicked(this@GetPeaDialog.adapter.data[position])
            }
        })

        var layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter  =adapter

        closeButton.setOnClickListener(object :  View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        loadData()
    }

    /**
     * The click handler reads the field when a click happens, so clicks after this call go to the
     * new listener.
     */
    fun setListener(listener: OnPeaClickListener): Unit {
        this.listener = listener
    }

    interface OnPeaClickListener {
        fun onItemClicked(bean: PeaGetBean): Unit
    }


}
