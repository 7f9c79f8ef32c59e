/*
 * Supplies default behaviour for a loading dialog that the implementer owns. showLoadingDialog
 * sets the layout, centres the window, sizes it as a fraction of the screen, blocks back presses
 * and outside taps, then shows it. setLoadingText and dismissDialog act on that same dialog
 * afterward. setLoadingText relies on the layout set by showLoadingDialog to find its text view.
 */
package ui.loading

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.draravia.commlib.R
import com.draravia.commlib.utils.EmptyUtils

interface LoadingDialog {

    /**
     * When this is null, dismissDialog and setLoadingText do nothing, but showLoadingDialog fails
     * at its non-null assertions.
     */
    val dialog: Dialog?

    /**
     * 关闭Dialog
     */
    fun dismissDialog() {
        // Dismisses only while showing, so repeated calls are harmless.
        if (dialog?.isShowing == true)
            dialog?.dismiss()
    }

    /**
     * 设置显示文字
     */
    fun setLoadingText(text: String) {
        if (dialog != null) {
            val tv = dialog?.findViewById<View>(R.id.tv_loading_text) as TextView
            // If EmptyUtils reports the text as empty, the layout's current text stays.
            if (!EmptyUtils.isEmpty(text)) {
                tv.text = text
            }
        }
    }

    /**
     * 显示Dialog
     */
    fun showLoadingDialog(activity: Activity, text: String = "加载中") {
        val dm = DisplayMetrics()
        /* 获取窗口尺寸接口 */
        val windowManager = activity.windowManager
        // Fills dm with the default display's pixel size, which the dialog's width and height
        // fractions are taken from.
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels

        /* 设置提示对话框的布局样式 */
        dialog?.setContentView(R.layout.dialog_loading_layout)

        /* 获取对话框的窗口 */
        val window = dialog?.window
        // Changes to lParams take effect through the window.attributes assignment further down.
        val lParams = window!!.attributes
        window.setGravity(Gravity.CENTER)
        /* 点击空白处，不取消该对话框 */
        dialog?.setCanceledOnTouchOutside(false)
        /* 拦截back键，不取消该对话框 */
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        /* 提示文本 */
        val textView = dialog!!.findViewById<View>(R.id.tv_loading_text) as TextView
        if (!EmptyUtils.isEmpty(text)) {
            textView.text = text
        }

        /* // 获取当前屏幕方向 */
        val resources = activity.resources
        val dlDirect = resources.configuration.orientation
        /*  // 指定该对话框在不同的屏幕方向下的尺寸 */
        if (dlDirect == Configuration.ORIENTATION_PORTRAIT) {
            /* // (竖屏) */
            lParams.height = (screenHeight * 0.3).toInt()
            // For example, a 1080x1920 portrait screen gives a dialog 648 wide and 576 high.
            lParams.width = (screenWidth * 0.6).toInt()
        } else {
            /* // (横屏) */
            lParams.height = (screenHeight * 0.45).toInt()
            // For example, a 1920x1080 landscape screen gives a dialog 768 wide and 486 high.
            lParams.width = (screenWidth * 0.4).toInt()
        }
        /* 应用对话框尺寸 */
        window.attributes = lParams

        /* 展示该对话框 */
        dialog?.show()
    }
}
