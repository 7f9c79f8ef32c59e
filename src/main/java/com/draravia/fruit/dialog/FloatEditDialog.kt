/*
 * Bottom sheet with one text field for typing and sending a message. onCreate makes the window
 * full width and content height, dims what is behind it, asks for the keyboard to stay visible and
 * focuses the field. When the keyboard's send action fires, non-empty text goes to the callback
 * given to setOnSendListener, the keyboard is toggled and the dialog closes; empty text closes it
 * without sending.
 */
package com.draravia.fruit.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.draravia.commlib.widget.ClearEditText
import com.draravia.ydd.R

//输入框
class FloatEditDialog(ctx: Context, val uid: String = "") : BottomSheetDialog(ctx) {
    /**
     * Null until setOnSendListener is called; a send before then is dropped.
     */
    private var onSendListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置布局
        setContentView(R.layout.dialog_float_edit)
        //设置窗体相关属性
        val window = window
        val lp: WindowManager.LayoutParams? = window?.attributes
        //宽度充满
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        //高度自适应
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        //背景变暗
        lp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        //键盘显示模式
        lp?.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // Writes width and height straight to the window in addition to the attributes above.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        //布局相关属性
        val etINerv = findViewById<ClearEditText>(R.id.et_input)
        // The layout must contain et_input, or this throws.
        etINerv!!.isFocusable = true
        etINerv.isFocusableInTouchMode = true
        //请求获得焦点
        findViewById<ClearEditText>(R.id.et_input)!!.requestFocus()
        //输入法动作监听
        findViewById<ClearEditText>(R.id.et_input)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // isEmpty treats null or zero-length text as empty; whitespace-only text is still
                // sent.
                if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_input)!!.text)) {
                    onSendListener?.invoke(findViewById<ClearEditText>(R.id.et_input)!!.text.toString())
                }
                val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flips the keyboard's current visibility rather than forcing a state.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                dismiss()
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs.
            false
        }
    }

    fun setOnSendListener(onSend: ((String) -> Unit)) {
        onSendListener = onSend
    }
}
