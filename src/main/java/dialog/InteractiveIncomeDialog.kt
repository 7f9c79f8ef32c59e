/*
 * Shows a daily interaction income prompt whose text first uses the total passed in and can later
 * be refreshed from the server. setUiBeforShow writes the text from total. loadIncome launches a
 * request and, on a successful response with a non-null total field, rewrites the same text view,
 * so whichever write runs last decides what is shown. The close and cancel actions in the layout
 * both dismiss through ClickHandler.
 */
package dialog

import android.app.Activity
import android.text.Html
import android.view.View
import androidx.databinding.DataBindingUtil
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import app.ui.RouteHelper
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogInteractiveIncomeBinding
import com.flyco.dialog.widget.base.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import toast.ToastUtils2

class InteractiveIncomeDialog(val activity: Activity, val total: Int) :
    BaseDialog<InteractiveIncomeDialog>(activity) {
    private val apiLazy = lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    val api: AppApiService by apiLazy
    /**
     * Lazy inflation lets loadIncome touch binding before onCreateView runs; the first access
     * creates the binding and attaches the handler.
     */
    private val bindingLazy = lazy {
        val v = DataBindingUtil.inflate<DialogInteractiveIncomeBinding>(
            layoutInflater,
            R.layout.dialog_interactive_income, null, false
        )
        v.handler = ClickHandler()
        return@lazy v
    }

    val binding: DialogInteractiveIncomeBinding by bindingLazy

    /**
     * Launches on the main dispatcher, so the binding is updated on the UI thread once the
     * response arrives. A failed request shows a toast and closes the dialog.
     */
    fun loadIncome(){
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val rsp = api.getInteractionLength()
                    // A response that is not successful is ignored, which leaves the text built
                    // from the constructor total.
                    if (rsp.isSuccess) {
                        try {
                            // For example, a res of {"total":4} shows 4/10. A missing or null
                            // total leaves the text unchanged, and a res that is not a JSON object
                            // throws and dismisses the dialog.
                            val jb = JSONObject(rsp.res.toString())
                            if (!jb.isNull("total")) {
                                val t = jb.optInt("total")
                                binding.descText.text =
                                    Html.fromHtml("每日与<font color=#FF0600>$t</font>/10位男性互动，<font color=#FF0600>可获得保底30元收益</font>")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismiss()
                        }
                    }
                } catch (e: Throwable) {
                    ToastUtils2.showToast("网络请求失败")
                    dismiss()
                }
            }

    }

    override fun onCreateView(): View {
        return binding.root
    }

    override fun setUiBeforShow() {
        widthScale(0.9f)
        RouteHelper.saveInteractiveTime()
        binding.descText.text =
            Html.fromHtml("每日与<font color=#FF0600>$total</font>/10位男性互动，<font color=#FF0600>可获得保底30元收益</font>")
    }

    inner class ClickHandler {
        fun onClose() {
            dismiss()
        }

        fun onCancel() {
            dismiss()
        }
    }
}
