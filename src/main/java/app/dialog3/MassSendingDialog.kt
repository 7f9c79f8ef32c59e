/*
 * Input dialog for a short greeting message. A text watcher keeps a live "length/20" counter, and
 * the send button validates the text before handing it to MassSendingListener.onSend and
 * dismissing. The watcher only warns about overlong input, while the send button actually blocks
 * it, so the 20-character limit is enforced at send time. Unlike the sibling dialogs, this one can
 * be cancelled by back or an outside tap, which closes it without any callback.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.aries.ui.view.radius.RadiusEditText
import com.draravia.ydd.R
import network.setOnClickDelay
import toast.ToastUtils2

class MassSendingDialog : BaseDialog<MassSendingDialog> {
    private val api by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    private var listener: MassSendingListener?=null

    interface MassSendingListener {
        fun onSend(content: String)
    }

    companion object {
        fun show(context: Context, listener: MassSendingListener) {
            MassSendingDialog(context,listener).show()
        }
    }

    constructor(
            context: Context?,
            listener: MassSendingListener?
    ) : super(context) {
        this.listener=listener
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // Looks the field up through the dialog rather than the inflated view, so the view from
        // onCreateView must already be set as the dialog's content when this runs.
        findViewById<RadiusEditText>(R.id.mass_sending_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {}
            override fun afterTextChanged(editable: Editable) {
                var content = findViewById<RadiusEditText>(R.id.mass_sending_edit).text.toString()
                if(!TextUtils.isEmpty(content)) {
                    // Length counts UTF-16 chars. For example, 21 characters show "21/20" and
                    // raise the warning toast, but the text is not trimmed.
                    findViewById<TextView>(R.id.mass_sending_edit_num).text = "${content.length}/20"
                    if(content.length > 20){
                        ToastUtils2.show("最长只能输入20个字")
                    }
                } else {
                    // Empty text resets the counter to "0/20" without any toast.
                    findViewById<TextView>(R.id.mass_sending_edit_num).text = "0/20"
                }
            }
        })
    }

    override fun onCreateView(): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mass_sending_msg, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        view.findViewById<ImageView>(R.id.mass_sending_close).setOnClickDelay{
            dismiss()
        }
        view.findViewById<TextView>(R.id.mass_sending_btn).setOnClickDelay{
            // Checks empty text first, then length over 20. Either failure shows a toast and
            // returns early, leaving the dialog open with its text intact.
            var content = findViewById<RadiusEditText>(R.id.mass_sending_edit).text.toString()
            if(TextUtils.isEmpty(content)){
                ToastUtils2.show("打招呼内容不能为空")
                return@setOnClickDelay
            }
            if(content.length > 20){
                ToastUtils2.show("打招呼内容太长")
                return@setOnClickDelay
            }
            listener?.onSend(content)
            dismiss()
        }
        return view
    }
}
