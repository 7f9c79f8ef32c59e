/*
 * Shows a prompt to complete profile information, built through data binding. The close and cancel
 * actions in the layout both go through ClickHandler, which dismisses the dialog.
 */
package dialog

import android.app.Activity
import android.text.Html
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.RouteHelper
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogInfoCompleteGetcoinBinding
import com.flyco.dialog.widget.base.BaseDialog

class CompleteGetcoinDialog(val activity: Activity) :
    BaseDialog<CompleteGetcoinDialog>(activity) {
    /**
     * Lazy inflation attaches the handler once, on the first read of binding, which onCreateView
     * triggers.
     */
    private val bindingLazy = lazy {
        val v = DataBindingUtil.inflate<DialogInfoCompleteGetcoinBinding>(
            layoutInflater,
            R.layout.dialog_info_complete_getcoin, null, false
        )
        v.handler = ClickHandler()
        return@lazy v
    }

    val binding: DialogInfoCompleteGetcoinBinding by bindingLazy

    override fun onCreateView(): View {
        // Html.fromHtml parses the strong and font tags, so only the middle clause is shown bold
        // and colored.
        binding.descText.text =
            Html.fromHtml("完善资料可让你更受欢迎，还可以<strong><font color=#F8A25C>让你赚 大量金币，金币可以提现哦</font></strong>金币")
        return binding.root
    }

    override fun setUiBeforShow() {
        widthScale(0.9f)
        RouteHelper.saveCompleteInfoTime()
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
