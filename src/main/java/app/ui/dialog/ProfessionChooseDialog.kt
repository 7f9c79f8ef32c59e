/*
 * Shows a non-cancelable bottom sheet with a four-column grid of fixed professions and a confirm
 * button. setUiBeforShow builds the adapter and feeds it the list. A click on an item marks that
 * entry selected in the adapter and stores it in profession, and confirm hands that string to the
 * listener. Back presses and outside touches are disabled, so the dialog closes only through
 * confirm, which will not close until a profession has been picked.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draravia.cute.registerlogin.adapter.ChooseProfessionAdapter
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BottomBaseDialog
import toast.ToastUtils2

class ProfessionChooseDialog(activity: Activity, listener: OnProfessionSelectedListener) :
    BottomBaseDialog<ProfessionChooseDialog>(activity) {
    private var listener: OnProfessionSelectedListener? = listener
    private var activity: Activity = activity
    /**
     * Empty means nothing has been picked yet, and the confirm handler checks for that before
     * notifying.
     */
    private var profession: String = ""
    private lateinit var chooseProfessionAdapter: ChooseProfessionAdapter
    private val apiService: AppApiService by lazy {
        CacheConfig.apiClient.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }


    /**
     * 职业选择监听器
     */
    interface OnProfessionSelectedListener {
        fun onProfessionSelected(profession: String)
    }

    companion object {
        /**
         * 显示弹窗
         */
        fun show(activity: Activity, listener: OnProfessionSelectedListener) {
            ProfessionChooseDialog(activity, listener).show()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(): View {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_choose_profession, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //确定
        view.findViewById<RadiusTextView>(R.id.choose_profession_confirm)
            .setOnClickListener {
                // Shows a prompt and keeps the dialog open when no item has been clicked yet.
                if (TextUtils.isEmpty(profession)) {
                    ToastUtils2.show(activity, "请选择职业")
                    return@setOnClickListener
                }
                listener?.onProfessionSelected(profession)
                dismiss()
            }
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        chooseProfessionAdapter = ChooseProfessionAdapter()
        findViewById<RecyclerView>(R.id.choose_profession_rv).layoutManager =
            GridLayoutManager(activity, 4)
        findViewById<RecyclerView>(R.id.choose_profession_rv).adapter = chooseProfessionAdapter
        chooseProfessionAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = adapter.data[position] as String
                // Clicks on child views with any other id are ignored, so only this view changes
                // the choice.
                if (view.id == R.id.choose_profession_item) {
                    // 进行单选
                    chooseProfessionAdapter.setSelected(item)
                    // Kept alongside the adapter's own selection, so confirm can read it without
                    // querying the adapter.
                    profession = item
                }
            }
        })
        val newData: MutableList<String> = ArrayList()
        newData.add("销售")
        newData.add("人事")
        newData.add("服务业")
        newData.add("个体")
        newData.add("自由职业")
        newData.add("IT")
        newData.add("广告传媒")
        // The entries are fixed here, and their order sets their positions in the grid.
        chooseProfessionAdapter.setNewData(newData)
    }
}
