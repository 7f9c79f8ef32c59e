/*
 * Shows a confirm/cancel dialog that, on confirm, tells one listener whether the notice checkbox
 * was ticked and then closes.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.android.material.button.MaterialButton
import com.draravia.ydd.R

class ConfirmDialog(context: Context) : com.flyco.dialog.widget.base.BaseDialog<ConfirmDialog>(context) {

    /**
     * Only one listener is kept; a later setOnConfirmListener replaces the earlier one, and with
     * none set the confirm button still dismisses.
     */
    private var listener: ((Boolean) -> Unit)? = null
    fun setOnConfirmListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(): View {
        val rootView: View = View.inflate(context, R.layout.dialog_anchor_up, null)
        return rootView
    }

    override fun setUiBeforShow() {
        widthScale(0.85f)
        findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            this.dismiss()
        }
        findViewById<MaterialButton>(R.id.btn_confirm).setOnClickListener {
            // The checkbox is read when confirm is clicked, so the listener gets its state at that
            // moment; cancel never calls the listener.
            val ck: CheckBox = findViewById<AppCompatCheckBox>(R.id.ck_notice)
            if (ck.isChecked) {
                this.listener?.invoke(true)
            } else {
                this.listener?.invoke(false)
            }
            this.dismiss()
        }
    }
}
