/*
 * Non-cancellable yes/no dialog for removing an item. Confirm calls DeleteWordsListener.onConfirm
 * and then closes, and cancel only closes. Back and outside taps are disabled, so the dialog stays
 * up until one of the two buttons is pressed.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import network.setOnClickDelay

class DeleteWordsDialog : BaseDialog<DeleteWordsDialog> {
    private val api by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    private var listener: DeleteWordsListener?=null

    interface DeleteWordsListener {
        fun onConfirm()
    }

    companion object {
        fun show(context: Context, listener: DeleteWordsListener) {
            DeleteWordsDialog(context,listener).show()
        }
    }

    constructor(
            context: Context?,
            listener: DeleteWordsListener?
    ) : super(context) {
        this.listener=listener
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {}
    override fun onCreateView(): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commonwords_del, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Sets the dialog width to 0.85 of the screen width, the same ratio the sibling dialogs
        // use.
        widthScale(0.85F)
        view.findViewById<RadiusTextView>(R.id.commonwords_del_cancel).setOnClickDelay{
            dismiss()
        }
        // onConfirm takes no argument, so the caller must already know which item this dialog
        // refers to.
        view.findViewById<RadiusTextView>(R.id.commonwords_del_confirm).setOnClickDelay{
            listener?.onConfirm()
            dismiss()
        }
        return view
    }
}
