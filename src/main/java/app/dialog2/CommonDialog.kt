/*
 * A two-button confirmation dialog. The setters only store the title, message, button labels and
 * callbacks in fields, and setUiBeforShow copies them onto the inflated views. Set them before the
 * dialog is shown, because a change made while it is visible is not shown until setUiBeforShow
 * runs again.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class CommonDialog(activity: Activity) : BaseDialog<CommonDialog>(activity) {

    /**
     * Optional. When it is null, the confirm button only dismisses the dialog, and the same holds
     * for cancelListener.
     */
    private var confirmListener: (() -> Unit)? = null

    private var cancelListener: (() -> Unit)? = null

    private var title: String = "温馨提示"
    private var content: String = ""

    private var cancelText: String = "取消"

    private var confirmText: String = "确定"

    fun setCancelButtonText(text: String) {
        cancelText = text
    }

    fun setConfirmButtonText(text: String) {
        confirmText = text
    }

    fun setContentText(text: String) {
        content = text
    }

    fun setOnCancelClick(listener: () -> Unit) {
        cancelListener = listener
    }

    fun setOnConfirmClick(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setTitleText(text: String) {
        title = text
    }

    override fun setUiBeforShow() {
        // The dialog's width is set with a scale of 0.85 through BaseDialog.
        widthScale(0.85f)

        findViewById<TextView>(R.id.tv_title).text = title

        findViewById<TextView>(R.id.tv_content).text = content

        findViewById<MaterialButton>(R.id.btn_cancel).text = cancelText

        findViewById<MaterialButton>(R.id.btn_confirm).text = confirmText


        // Each handler runs its callback first and then calls dismiss, so the callback runs while
        // the dialog is still showing.
        findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
        findViewById<MaterialButton>(R.id.btn_confirm).setOnClickListener {
            confirmListener?.invoke()
            dismiss()
        }

    }

    override fun onCreateView(): View {
        return View.inflate(context, R.layout.dialog_voice_room_common, null)
    }


}
