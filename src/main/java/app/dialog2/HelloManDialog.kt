/*
 * A bottom-aligned sheet for switching an automatic greeting on or off and editing its two texts.
 * A companion flag allows only one visible instance per process: show() checks and sets it, and
 * the DismissListener registered in onCreateView clears it whenever the dialog closes. The
 * data-bound layout is built lazily from the config and fills in the texts when the greeting is
 * already on. Its toggle button passes the new state to toggleHello, which posts it to the server
 * and changes the button label only when the server reports success.
 */
package app.dialog2

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.draravia.fruit.bean.HelloConfig
import com.draravia.fruit.bean.HelloUsersBean3
import com.draravia.ydd.R
import com.draravia.ydd.databinding.DialogHelloManBinding
import extensions.onTextChanged
import com.flyco.dialog.widget.base.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.NetworkClient
import app.network.ApiService
import toast.ToastUtils2

class HelloManDialog(
    val activity: Activity,
    helloUsersBean: HelloUsersBean3,
    config: HelloConfig
) : BaseDialog<HelloManDialog>(activity) {

    companion object {

        // Keeps a second instance from being shown while one is visible
        private var shown = false

    }
    /**
     * As an object it holds no reference to any dialog instance; its only job is to reset the
     * shared flag.
     */
    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            shown = false
        }
    }

    private val dismissListener: DialogInterface.OnDismissListener = DismissListener

    /**
     * While another instance is still showing, this call does nothing; the flag is set only after
     * super.show() returns.
     */
    override fun show() {
        if (shown) {
            return
        }
        setCanceledOnTouchOutside(true)
        super.show()
        shown = true
    }


    override fun setUiBeforShow() {

    }

    override fun onCreateView(): View {
        // The base class's containers and the window are all aligned to the bottom, so the content
        // sits at the lower edge of the screen.
        mLlTop.gravity = Gravity.BOTTOM
        mLlControlHeight.gravity = Gravity.BOTTOM
        window!!.setGravity(Gravity.BOTTOM)
        setOnDismissListener(dismissListener)
        return binding.root
    }

    /**
     * Created on first access, from onCreateView. The constructor's config is read only at that
     * moment.
     */
    val binding by lazy {
        DataBindingUtil.inflate<DialogHelloManBinding>(layoutInflater, R.layout.dialog_hello_man, null, false).apply {
            if (config.hello_stat == 1) {
                tvSayHello.text = "关闭"
                helloTextRet.setText(config.txt)
                helloWindowTextRet.setText(config.fu_txt)
            } else {
                tvSayHello.text = "开启"
            }
            helloTextRet.onTextChanged {
                // Shows the current length against 20, so seven characters display as "7/20".
                helloTextLength.text = "${it.length}/20"
            }
            helloWindowTextRet.onTextChanged {
                helloWindowTextLength.text = "${it.length}/20"
            }
            closeImg.setOnClickListener {
                dismiss()
            }
            tvSayHello.setOnClickListener {
                val helloText = helloTextRet.text.toString().trim()
                val helloWindowText = helloWindowTextRet.text.toString().trim()
                // The button shows the action to take: "关闭" means greeting is on, so switch it off
                val open = if (tvSayHello.text.equals("关闭")) 0 else 1
                toggleHello(open, helloText, helloWindowText)
            }
        }
    }

    private fun toggleHello(open: Int, text: String, textWindow: String) {
        // A new scope on the main dispatcher, so both the request and the view updates after it
        // run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val param = HashMap<String, Any>()
                param["hello_stat"] = open
                // The texts are sent only when enabling; switching off sends just hello_stat with
                // the value 0.
                if (open == 1) {
                    param["txt"] = text
                    param["fu_txt"] = textWindow
                }
                val resp = NetworkClient.apiService.setHello(ApiService.toRequestBody(param))
                if (resp.isSuccess) {
                    ToastUtils2.show(if (open == 1) "已开启" else "已关闭")
                    binding.apply {
                        // The label flips to the opposite action. After enabling (open = 1) it
                        // reads "关闭", so the next tap sends 0.
                        tvSayHello.text = if (open == 1) "关闭" else "开启"
                    }
                } else {
                    ToastUtils2.show(resp.msg)
                }
            } catch (e: Exception) {
                // Any exception thrown by the request, such as a network failure, ends up here,
                // and its message is shown as a toast.
                ToastUtils2.show(e.message)
            }
        }
    }


}
