/*
 * Shows a closable prompt whose tip text and button label depend on type, choosing between the
 * real-name and real-avatar string resources. The layout is inflated in onCreateView and filled in
 * setUiBeforShow. Both the close icon and the button just dismiss the dialog, so no result is
 * reported to the caller.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class CheckUserDialog(context: Context, val type: Int) : BaseDialog<CheckUserDialog>(context) {

    companion object {
        /**实人认证 */
        const val TYPE_REAL_NAME = 1

        /**实头像认证 */
        const val TYPE_REAL_AVATAR = 2
    }

    override fun onCreateView(): View {
        return View.inflate(context, R.layout.dialog_check_user, null)
    }

    override fun setUiBeforShow() {
        widthScale(0.85f)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Only TYPE_REAL_NAME takes this branch; any other type, including values other than 1 or
        // 2, gets the real-avatar texts.
        if (type ==
                TYPE_REAL_NAME) {
            findViewById<TextView>(R.id.tv_tips).text =
                    context.getString(R.string.check_user_real_name_tips)

            findViewById<MaterialButton>(R.id.btn_ok).apply {
                text = context.getString(R.string.real_name_auth)
                setOnClickListener {
                    dismiss()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_tips).text =
                    context.getString(R.string.check_user_real_avatar_tips)

            findViewById<MaterialButton>(R.id.btn_ok).apply {
                text = context.getString(R.string.real_avatar_auth)
                setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
