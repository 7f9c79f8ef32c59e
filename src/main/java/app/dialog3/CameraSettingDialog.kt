/*
 * Modal prompt with cancel and confirm buttons plus a toggleable "no hint" row. Either button
 * reports two things to CameraSettingListener, which button was tapped and the current toggle
 * state, and then dismisses. The toggle lives only in this dialog instance, so it starts false
 * each time a new dialog is shown. Back presses and outside taps are disabled, so in the shown
 * code the two buttons are the only ways to close it.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.ydd.R
import network.setOnClickDelay

class CameraSettingDialog : BaseDialog<CameraSettingDialog> {
    private val api by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    private var listener: CameraSettingListener?=null
    /**
     * Flipped by the no-hint row and sent with both button results. For example, one tap on the
     * row and then confirm gives onConfirm(true, true).
     */
    private var selected: Boolean = false

    interface CameraSettingListener {
        fun onConfirm(confirm: Boolean, selected: Boolean)
    }

    companion object {
        fun show(context: Context, listener: CameraSettingListener) {
            CameraSettingDialog(context,listener).show()
        }
    }

    constructor(
            context: Context?,
            listener: CameraSettingListener?
    ) : super(context) {
        this.listener=listener
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {}
    override fun onCreateView(): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_setting, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        widthScale(0.85F)
        view.findViewById<RadiusTextView>(R.id.camera_setting_cancel).setOnClickDelay{
            listener?.onConfirm(false,selected)
            dismiss()
        }
        view.findViewById<RadiusTextView>(R.id.camera_setting_confirm).setOnClickDelay{
            listener?.onConfirm(true,selected)
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.camera_setting_nohint).setOnClickDelay{
            // Flips the flag and swaps the icon to match, so a second tap returns both to the
            // unselected state.
            selected=!selected
            if(selected) {
                view.findViewById<ImageView>(R.id.camera_setting_nohint_img).setImageResource(
                        R.mipmap.camera_setting_selected)
            }else{
                view.findViewById<ImageView>(R.id.camera_setting_nohint_img).setImageResource(
                        R.mipmap.camera_setting_unselected)
            }
        }
        return view
    }
}
