/*
 * Shows a dialog that back press and outside touch cannot cancel. Its OK button calls
 * AppSession.logout2 with the activity on top of ActivityStackManager's stack.
 */
package app.dialog2

import app.activity.ActivityStackManager
import android.content.Context
import android.view.View
import android.widget.Button
import com.draravia.ydd.R
import app.ui.AppSession

class UnderAgeDialog(context: Context) : com.flyco.dialog.widget.base.BaseDialog<UnderAgeDialog>(context) {

    override fun onCreateView(): View {
        val rootView: View = View.inflate(context, R.layout.dialog_under_age, null)
        return rootView
    }

    override fun setUiBeforShow() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        widthScale(0.85f)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            AppSession.logout2(ActivityStackManager.getInstance().topActivity)
        }
    }
}
