/*
 * Shows a bottom sheet whose save button label depends on the type passed at construction, and
 * whose cancel button dismisses it. Register the save action with setOnSaveListener before the
 * save button can be tapped, because the lateinit listener is invoked directly. Tapping save does
 * not close the sheet.
 */
package com.tencent.qcloud.tim.uikit.component.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.qcloud.tim.uikit.R

class SaveFileDialog(
    val activity: Activity,
    val type: Int
) : BottomSheetDialog(activity) {

    companion object {
        const val TYPE_IMAGE = 0 // 保存图片
        const val TYPE_VIDEO = 1 // 保存视频
    }

    private lateinit var onSaveListener: () -> Unit

    private fun initSaveText() {
        val tvSave = findViewById<TextView>(R.id.tv_save)
        // Any type other than these two constants gives the save button an empty label.
        val text = when(type) {
            TYPE_IMAGE -> "保存图片"
            TYPE_VIDEO -> "保存视频"
            else -> ""
        }
        tvSave?.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = View.inflate(context, R.layout.dialog_save_file, null)
        setContentView(view)
        // The sheet takes the full width and fits its content's height. The parent container is
        // then made transparent so that only the layout's own background shows.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // This runs after setContentView because tv_save can only be found once the content is
        // set.
        initSaveText()
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            onSaveListener()
        }
    }

    fun setOnSaveListener(listener: () -> Unit) {
        this.onSaveListener = listener
    }
}
