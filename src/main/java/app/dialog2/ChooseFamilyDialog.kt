/*
 * Lets the user pick one family from a list and reports the pick through FamilySelectListener when
 * confirmed. onCreateView wires the cancel and confirm buttons. setUiBeforShow fills a
 * RecyclerView capped at four visible lines and tracks the chosen row in selectedPosition, which
 * confirm later reads. The dialog cannot be cancelled by back or by an outside touch, so cancel or
 * confirm are the only ways out, and cancel reports nothing.
 */
package app.dialog2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.fruit.adapter.ChooseFamilyAdapter
import com.draravia.fruit.adapter.manager.MaxLineLinearLayoutManager
import com.draravia.fruit.bean.MyFamilyListBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class ChooseFamilyDialog(
        private val activity: Activity,
        private val familyList: List<MyFamilyListBean.ResBean.MoreBean>,
        listener: FamilySelectListener
) : BaseDialog<ChooseFamilyDialog>(activity) {

    private var listener: FamilySelectListener? = listener

    /**
     * Index into familyList, starting on the first entry; the list must be non-empty because index
     * 0 is read before any click.
     */
    private var selectedPosition = 0

    private lateinit var chooseFamilyAdapter: ChooseFamilyAdapter


    override fun onCreateView(): View {
        val inflate =
                LayoutInflater.from(context).inflate(R.layout.dialog_choose_family, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //取消
        inflate.findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener {
                    dismiss()
                }
        //确认
        inflate.findViewById<RadiusTextView>(R.id.choose_family_confirm)
                .setOnClickListener {
                    // The adapter data is familyList itself, so the row position maps straight to
                    // the same list entry.
                    listener?.onFamilySelected(familyList[selectedPosition])
                    dismiss()
                }
        return inflate
    }


    override fun setUiBeforShow() {
        chooseFamilyAdapter = ChooseFamilyAdapter()
        findViewById<RecyclerView>(R.id.rv_choose_family).apply {
            layoutManager = MaxLineLinearLayoutManager(activity,4)
            adapter = chooseFamilyAdapter
        }
        chooseFamilyAdapter.apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.rb_family_item) {
                    val item = adapter.data[position] as MyFamilyListBean.ResBean.MoreBean
                    // The old selectedPosition is passed before it is overwritten; e.g. moving
                    // from row 0 to row 2 calls refreshSelection(id, 0, 2).
                    chooseFamilyAdapter.refreshSelection(item.family_id, selectedPosition, position)
                    selectedPosition = position
                }
            }
            setNewData(familyList)
            chooseFamilyAdapter.refreshSelection(familyList[selectedPosition].family_id, selectedPosition, selectedPosition)
        }
    }

    companion object {
        fun show(activity: Activity, data: List<MyFamilyListBean.ResBean.MoreBean>, listener: FamilySelectListener) {
            ChooseFamilyDialog(activity, data, listener).show()
        }
    }

    interface FamilySelectListener {
        fun onFamilySelected(moreBean: MyFamilyListBean.ResBean.MoreBean)
    }
}
