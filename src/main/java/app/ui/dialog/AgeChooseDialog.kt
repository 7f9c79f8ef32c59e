/*
 * Shows a bottom sheet where the user scrolls a horizontal list of ages 18 to 65 and confirms one.
 * onCreateView fills ages and wires the confirm button. setUiBeforShow then hands that list to the
 * adapter and records each position change in selectedAge. Confirm passes selectedAge to the
 * listener and closes the dialog.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.cute.custom.AutoLocateHorizontalView
import com.draravia.cute.registerlogin.adapter.LoginAgeAdapter
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BottomBaseDialog
import network.setOnClickDelay

//自定义年龄选择器
class AgeChooseDialog(
    context: Context?,
    listener: OnAgeSelectedListener
) : BottomBaseDialog<AgeChooseDialog>(context) {
    private var listener: OnAgeSelectedListener? = listener
    /**
     * Stays 0 until the position callback parses an age, so confirming before any callback has run
     * reports 0.
     */
    private var selectedAge = 0
    private var ages: List<String> = ArrayList()
    private val apiService: AppApiService by lazy {
        CacheConfig.apiClient.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }

    /**
     * 年龄选择监听器
     */
    interface OnAgeSelectedListener {
        fun onAgeSelected(age: Int?)
    }

    companion object {
        /**
         * 显示弹窗
         */
        fun show(context: Context, listener: OnAgeSelectedListener) {
            AgeChooseDialog(context, listener).show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        val adapter = LoginAgeAdapter(context, ages)
        val linearLayoutManager =
            LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<AutoLocateHorizontalView>(R.id.age_choose_view).layoutManager =
            linearLayoutManager
        findViewById<AutoLocateHorizontalView>(R.id.age_choose_view).setOnSelectedPositionChangedListener(
            object : AutoLocateHorizontalView.OnSelectedPositionChangedListener {
                override fun onSelectedPositionChanged(pos: Int) {
                    // pos indexes ages directly, so position 0 is "18" and position 47 is "65".
                    val age = ages[pos]
                    if (TextUtils.isEmpty(age)) {
                        return
                    }
                    // A string that fails to parse leaves the previous selectedAge in place.
                    try {
                        selectedAge = age.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        // Starts at index 6, which is age 24 because the list begins at 18.
        findViewById<AutoLocateHorizontalView>(R.id.age_choose_view).setInitPos(6)
        findViewById<AutoLocateHorizontalView>(R.id.age_choose_view).adapter = adapter
    }

    override fun onCreateView(): View {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.dialog_age_choose, null)
        // Each + builds a new list, ending with 48 entries. setUiBeforShow must run after this, so
        // that the adapter gets the filled list and not the empty initial one.
        for (i in 18..65) {
            ages = ages + i.toString()
        }
        //确定
        view.findViewById<RadiusTextView>(R.id.age_choose_confirm).setOnClickDelay {
            listener?.onAgeSelected(selectedAge)
            dismiss()
        }
        return view
    }
}
